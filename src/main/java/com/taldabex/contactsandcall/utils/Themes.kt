package com.taldabex.contactsandcall.utils

import com.taldabex.contactsandcall.R

/** The app's themes, indexed by AppSettings.themeIndex: light, amoled, dark, dark slate grey. */
val THEMES = intArrayOf(
    R.style.AppTheme,
    R.style.AppThemeAmoled,
    R.style.AppThemeDark,
    R.style.AppThemeDarkSlateGrey
)
