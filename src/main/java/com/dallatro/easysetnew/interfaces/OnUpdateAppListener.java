/*
 * Single-method callback interface, so a lambda can supply it.
 */
package com.dallatro.easysetnew.interfaces;

public interface OnUpdateAppListener {

    void downApk();
}
