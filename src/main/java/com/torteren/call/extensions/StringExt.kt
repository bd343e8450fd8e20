/*
 * String helpers for search and matching. Accents are stripped through canonical decomposition,
 * and phone numbers are normalized by the platform, with the raw string returned below API 21.
 */
package com.torteren.call.extensions

import android.annotation.SuppressLint
import android.os.Build
import android.telephony.PhoneNumberUtils
import java.text.Normalizer
import java.util.regex.Pattern

fun String.removeAccent() :String {
    val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
    val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    // For example, é decomposes into e plus a combining mark, and the mark is removed. Đ has no
    // decomposition, so it and đ are replaced by hand with a lowercase d.
    val s = pattern.matcher(temp).replaceAll("")
    return s.replace("Đ", "d").replace("đ", "d")
}

@SuppressLint("NewApi")
fun String.normalizePhoneNumber(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        PhoneNumberUtils.normalizeNumber(this)
    else
        this
}
