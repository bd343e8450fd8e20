package com.evdeno.admoblib.models

/** The native ad's layouts; the ordinals are the values of the ad_view_type attribute. */
enum class AdViewType {
    NATIVE_BANNER, NATIVE_BANNER_MEDIUM, NATIVE_BANNER_LARGE, NATIVE_GRID
}
