package com.evdeno.admoblib.ads

/** Состояния ответа загрузки объявления.  */
sealed class OnAdListener {
    /*
             * Ошибка загрузки объявления.
             */
    data class OnAdFailedToLoad(
        val errorCode: Int,
        private val myNativeAd: MyNativeAd
    ) : OnAdListener() {

        /*
             * Повторная загрузка объявления.
             */
        fun loadAgain() {
            // Retries with the same MyNativeAd instead of creating a new one.
            myNativeAd.load()
        }
    }

    /**
     * The ad stays private, so receivers can only bind it.
     */
    data class OnAdLoaded(private val myNativeAd: MyNativeAd) : OnAdListener() {

        /** Установка ресурсов и отображения объявления, на основе загруженных данных.  */
        fun bindAdView() {
            myNativeAd.populateUnifiedNativeAdView()
        }
    }
}
