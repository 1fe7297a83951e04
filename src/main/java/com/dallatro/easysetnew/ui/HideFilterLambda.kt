package com.dallatro.easysetnew.ui

import com.dallatro.easysetnew.data.PowerFunctionItemBean

// 过滤隐藏项条件 lambda 表达式
val hideGroupFilter: (PowerFunctionItemBean) -> Boolean = { it.isHide }
