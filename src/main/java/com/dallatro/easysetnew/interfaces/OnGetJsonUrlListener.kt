/*
 * Callback giving a DownJsonBean on success or a nullable message on failure.
 */
package com.dallatro.easysetnew.interfaces

import com.dallatro.easysetnew.data.DownJsonBean

interface OnGetJsonUrlListener {

    fun onSuccess(bean: DownJsonBean)

    fun onFail(msg: String?)

}
