package com.evdeno.admoblib.exceptions

/** Thrown by a BannerAd declared without its banner_ad_id attribute. */
class BannerAdIdRequiredException : IllegalStateException("BannerAd needs the banner_ad_id attribute")
