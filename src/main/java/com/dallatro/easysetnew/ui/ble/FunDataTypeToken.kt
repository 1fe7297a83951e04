/*
 * Captures List<Int> as a Gson type so JSON arrays parse to integer lists.
 */
package com.dallatro.easysetnew.ui.ble

import com.google.gson.reflect.TypeToken

class FunDataTypeToken : TypeToken<List<Int>>()
