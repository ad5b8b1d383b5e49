package app.repository

import com.priletia.status.data.api.Resource

suspend fun AuthRepository.login(username: String, password: String): Resource<ResponseBody> {
    // Returns whatever Resource execute yields for the authApi.login call.
    return execute {
        authApi.login(username, password)
    }
}
