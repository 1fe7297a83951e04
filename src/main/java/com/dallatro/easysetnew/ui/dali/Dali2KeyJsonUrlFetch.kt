/*
 * Requests JSON describing a download and sends the outcome to a Dali2KeyJsonUrlListener. start
 * suspends, so it needs a coroutine.
 */
package com.dallatro.easysetnew.ui.dali

import com.dallatro.easysetnew.utils.DownFileUtil

class Dali2KeyJsonUrlFetch(private val url:String, private val activity: Dali2KeyActivity,private val name1:String,private val name:String) {
    suspend fun start(){
        DownFileUtil.getDownJson(url,Dali2KeyJsonUrlListener(activity,name1,name))
    }
}
