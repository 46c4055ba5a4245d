/*
 * Each read builds Retrofit on first use and casts its call factory to OkHttpClient.
 */
package com.drataza.pad.network

import okhttp3.OkHttpClient

/**
 * The OkHttpClient behind ApiClient's Retrofit (IndexedProvider 6), for plain calls such as the APK download.
 */
object NetworkClients {
    val okHttpClient: OkHttpClient
        get() = ApiClient.retrofitLazy.value.callFactory() as OkHttpClient
}
