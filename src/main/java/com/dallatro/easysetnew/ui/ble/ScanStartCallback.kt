/*
 * Scan-start callback that does nothing when scanning begins.
 */
package com.dallatro.easysetnew.ui.ble

internal object ScanStartCallback : () -> Unit {
    override fun invoke() {
    }
}
