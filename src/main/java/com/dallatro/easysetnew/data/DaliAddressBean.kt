/*
 * A named entry whose mutable isSelect flag records its selection state.
 */
package com.dallatro.easysetnew.data

data class DaliAddressBean(
    var name: String,
    var isSelect: Boolean
)
