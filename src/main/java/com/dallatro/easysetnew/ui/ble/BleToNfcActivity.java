/*
 * An activity with no members of its own; it relies wholly on AppCompatActivity and sets no
 * content view.
 */
package com.dallatro.easysetnew.ui.ble;

import androidx.appcompat.app.AppCompatActivity;

public class BleToNfcActivity extends AppCompatActivity {

}
