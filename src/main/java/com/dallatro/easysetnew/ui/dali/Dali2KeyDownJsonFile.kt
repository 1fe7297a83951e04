/*
 * Starts a download of a named file from a URL, with a Dali2KeyDownFileListener so progress and
 * results reach the given dialog and activity. start suspends, so it must be called from a
 * coroutine.
 */
package com.dallatro.easysetnew.ui.dali

import android.content.Context
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.DownFileUtil

class Dali2KeyDownJsonFile(private val context: Context, private val name:String, private val url:String, private val downDialog: DownFileDialog, private val activity: Dali2KeyActivity) {
    suspend fun start(){
        DownFileUtil.downFile(context,name,url,Dali2KeyDownFileListener(downDialog,activity,name))
    }
}
