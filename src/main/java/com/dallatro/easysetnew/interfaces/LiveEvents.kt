/*
 * Declares four accessors, each returning a LiveDataWrapper typed for strings, integers, a sticky
 * string or a function-item list.
 */
package com.dallatro.easysetnew.interfaces

import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.utils.livedatabus.LiveDataWrapper

interface LiveEvents {
    fun stringEvent(): LiveDataWrapper<String>

    fun integerEvent(): LiveDataWrapper<Int>

    fun stickyEvent(): LiveDataWrapper<String>


    fun funListEvent(): LiveDataWrapper<List<PowerFunctionItemBean>>
}
