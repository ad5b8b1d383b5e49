/*
 * Wraps a request's outcome in one of three states: a value, a failure that records whether it was
 * a network error along with an optional error code and body, or still loading.
 */
package com.priletia.status.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import okhttp3.ResponseBody

@Keep
sealed class Resource<out T> {

    @Keep
    data class Success<out T>(
        @SerializedName(value = "value")
        val value: T
    ) : Resource<T>()

    /**
     * Failure and Loading are Resource<Nothing>, and because T is covariant they fit any
     * Resource<T>.
     */
    @Keep
    data class Failure(
        @SerializedName(value = "isNetworkError")
        val isNetworkError: Boolean,
        @SerializedName(value = "errorCode")
        val errorCode: Int?,
        @SerializedName(value = "errorBody")
        val errorBody: ResponseBody?
    ) : Resource<Nothing>()

    @Keep
    object Loading : Resource<Nothing>()

}
