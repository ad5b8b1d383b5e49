package app.repository

import com.priletia.status.data.api.Resource

suspend fun AuthRepository.signup(
    username: String,
    email: String,
    password: String
): Resource<ResponseBody> {
    // Argument order must match authApi.signup: username, email, then password.
    return execute { authApi.signup(username, email, password) }
}
