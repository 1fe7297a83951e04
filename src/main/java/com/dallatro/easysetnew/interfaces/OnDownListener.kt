/*
 * Callbacks reporting progress with current and total sizes, a result path, or failure.
 */
package com.dallatro.easysetnew.interfaces

interface OnDownListener {
    fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long)
    fun downResult(path: String)
    fun downFail()
}
