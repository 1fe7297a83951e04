package com.dallatro.easysetnew.ui

import com.dallatro.easysetnew.data.Lang
import com.google.gson.reflect.TypeToken

// 在需要处使用 NestedLangListTypeToken() 替代 object : TypeToken<List<Lang>>()
class NestedLangListTypeToken : TypeToken<List<Lang>>()
