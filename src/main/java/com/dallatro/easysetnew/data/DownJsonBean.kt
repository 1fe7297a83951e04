/*
 * An immutable record of four strings: name, ver and two URL fields.
 */
package com.dallatro.easysetnew.data

data class DownJsonBean(
    val download_url: String,
    val name: String,
    val ver: String,
    val url: String
)
