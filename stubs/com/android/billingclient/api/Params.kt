// Stand-ins for Google Play Billing's request parameters (com.android.billingclient.api), which
// no served package offers: plain records built by their builders.
package com.android.billingclient.api

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var productType = BillingClient.ProductType.INAPP
        fun setProductType(type: String): Builder = apply { productType = type }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var productId = ""
            private var productType = BillingClient.ProductType.INAPP
            fun setProductId(id: String): Builder = apply { productId = id }
            fun setProductType(type: String): Builder = apply { productType = type }
            /**
             * Builds with an empty id and an INAPP type when neither was set, whereas the
             * library's builder throws IllegalArgumentException unless both the product id and the
             * product type are given.
             */
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productList: List<Product> = emptyList()
        fun setProductList(list: List<Product>): Builder = apply { productList = list.toList() }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?) {
        class Builder {
            private var productDetails: ProductDetails? = null
            fun setProductDetails(details: ProductDetails): Builder = apply { productDetails = details }
            /**
             * Builds with a null ProductDetails when none was set, whereas the library's builder
             * throws in that case.
             */
            fun build() = ProductDetailsParams(productDetails)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list: List<ProductDetailsParams> = emptyList()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list.toList() }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

/** Builds a record that holds only a purchase token. */
class PurchaseTokenParamsBuilder<T> internal constructor(private val make: (String) -> T) {
    private var token = ""
    fun setPurchaseToken(token: String): PurchaseTokenParamsBuilder<T> = apply { this.token = token }
    fun build(): T = make(token)
}

class ConsumeParams private constructor(val purchaseToken: String) {
    companion object {
        @JvmStatic
        fun newBuilder() = PurchaseTokenParamsBuilder(::ConsumeParams)
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    companion object {
        @JvmStatic
        fun newBuilder() = PurchaseTokenParamsBuilder(::AcknowledgePurchaseParams)
    }
}
