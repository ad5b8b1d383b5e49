/*
 * Builds one Retrofit instance on a default OkHttp client and creates the API interfaces from it
 * at construction. The whole app shares a single lazily made ApiClient through getInstance.
 * searchApi creates nothing new and returns the statusesApi instance.
 */
package network

import android.content.Context
import api.AuthApi
import api.StatusesApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The one client of the app's API server: Retrofit with Gson over OkHttp. Plain strings go out as
 * text, everything else as JSON.
 */
class ApiClient private constructor() {

    /**
     * Retrofit asks converter factories in the order they are added. Scalars must come before
     * Gson, or Gson would also claim String bodies.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(OkHttpClient.Builder().build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val statusesApi: StatusesApi = retrofit.create(StatusesApi::class.java)

    // Listing and search go through the same statuses API.
    val searchApi: StatusesApi get() = statusesApi

    val authApi: AuthApi = retrofit.create(AuthApi::class.java)

    companion object {
        const val BASE_URL = "https://api.pixaroo.example/api/"

        @Volatile
        private var instance: ApiClient? = null

        @JvmStatic
        fun getInstance(context: Context): ApiClient =
            instance ?: synchronized(this) { instance ?: ApiClient().also { instance = it } }
    }
}
