/*
 * Declares the account endpoints as Retrofit suspend calls. Login and signup post form fields and
 * are parsed into AuthResponse. Logout, password, profile and image calls carry the Authorization
 * header. Every call that changes a resource is sent as POST. The HTTP method the server should
 * apply travels in _method, as a form field for form calls and as a multipart part for the image
 * upload. A non-2xx reply surfaces as an exception thrown from the suspend function.
 */
package api

import com.priletia.status.data.api.response.AuthResponse
import com.priletia.status.data.model.User
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The account calls. authHeader is "Bearer <token>"; method is sent as the form field _method.
 */
interface AuthApi {
    @FormUrlEncoded
    @POST("auth/login")
    suspend fun login(@Field("email") email: String, @Field("password") password: String): AuthResponse

    @FormUrlEncoded
    @POST("auth/signup")
    suspend fun signup(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("password") password: String
    ): AuthResponse

    /**
     * Logout sends no body, only the header, and returns the raw ResponseBody unparsed.
     */
    @POST("auth/logout")
    suspend fun logout(@Header("Authorization") authHeader: String): ResponseBody

    @FormUrlEncoded
    @POST("user/password")
    suspend fun updatePassword(
        @Header("Authorization") authHeader: String,
        @Field("old_password") oldPassword: String,
        @Field("new_password") newPassword: String,
        @Field("_method") method: String
    ): ResponseBody

    /**
     * Unlike the other updates, the reply is parsed as the updated User.
     */
    @FormUrlEncoded
    @POST("user/profile")
    suspend fun updateProfile(
        @Header("Authorization") authHeader: String,
        @Field("name") name: String,
        @Field("_method") method: String
    ): User

    @Multipart
    @POST("user/image")
    suspend fun updateProfileImage(
        @Part image: MultipartBody.Part,
        @Header("Authorization") authHeader: String,
        @Part("_method") method: RequestBody
    ): ResponseBody
}
