package com.dallatro.easysetnew.ui

import com.dallatro.easysetnew.data.VersionBean
import rxhttp.wrapper.parse.SimpleParser

// 在需要处使用 VersionBeanParser() 替代 object : SimpleParser<VersionBean>()
class VersionBeanParser : SimpleParser<VersionBean>()
