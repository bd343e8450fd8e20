// Stand-in for Google Mobile Ads' RequestConfiguration (com.google.android.gms.ads): an empty
// settings record built by its Builder.
package com.google.android.gms.ads

class RequestConfiguration private constructor() {
    class Builder {
        fun build(): RequestConfiguration = RequestConfiguration()
    }
}
