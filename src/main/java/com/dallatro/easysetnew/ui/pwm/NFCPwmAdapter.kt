/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package com.dallatro.easysetnew.ui.pwm

class NFCPwmAdapter {
}
