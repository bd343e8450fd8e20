/*
 * Holds a menu row's text and the drawable resource shown beside it.
 */
package com.orhanobut.dialogplus.adapter

internal data class SimpleMenuItem(
    val title: String,
    val iconRes: Int
)
