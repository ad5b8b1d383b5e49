/*
 * Declares the status endpoints as Retrofit suspend calls. The feed, most-liked, search and
 * per-category lists are paged by the page query value and parsed into StatusesResponse.
 * checkNewStatuses asks how many statuses follow a given id. like, visit and download only post
 * and return nothing, while upload sends a multipart form and returns the raw body.
 */
package api

import com.priletia.status.data.api.response.NewResults
import com.priletia.status.data.api.response.StatusesResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface StatusesApi {
    @GET("statuses")
    suspend fun get(@Query("page") page: Int): StatusesResponse

    @GET("statuses/most-liked")
    suspend fun getMostLike(@Query("page") page: Int): StatusesResponse

    @GET("statuses/search")
    suspend fun search(@Query("q") query: String, @Query("page") page: Int): StatusesResponse

    @GET("categories/{id}/statuses")
    suspend fun getByCategory(@Path("id") categoryId: Int, @Query("page") page: Int): StatusesResponse

    /**
     * The id goes as text in the than query value. HomeViewModel turns the reply's count into its
     * newer-statuses flag.
     */
    @GET("statuses/newer")
    suspend fun checkNewStatuses(@Query("than") lastStatusId: String): NewResults

    // The method travels as the form field _method, for servers that take PUT only over POST.
    @FormUrlEncoded
    @POST("statuses/{id}/like")
    suspend fun like(@Path("id") id: Int, @Field("_method") method: String)

    /**
     * visit and download post no body, and their Unit return means the reply is discarded.
     */
    @POST("statuses/{id}/visit")
    suspend fun visit(@Path("id") id: Int)

    @POST("statuses/{id}/download")
    suspend fun download(@Path("id") id: Int)

    // token names the uploading user; caption is sent as plain text.
    @Multipart
    @POST("statuses")
    suspend fun upload(
        @Part("token") token: RequestBody,
        @Part image: MultipartBody.Part,
        @Part("caption") caption: String
    ): ResponseBody
}
