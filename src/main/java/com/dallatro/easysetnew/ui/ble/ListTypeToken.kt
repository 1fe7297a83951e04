/*
 * Captures List<Int> as a Gson type for parsing JSON integer arrays.
 */
package com.dallatro.easysetnew.ui.ble

import com.google.gson.reflect.TypeToken

class ListTypeToken : TypeToken<List<Int>>()
