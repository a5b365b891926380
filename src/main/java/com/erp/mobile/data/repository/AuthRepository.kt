package com.erp.mobile.data.repository

import com.erp.mobile.data.toDomain
import com.erp.mobile.data.local.TokenStore
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.LoginRequest
import com.erp.mobile.data.remote.dto.UserDto
import com.erp.mobile.domain.model.User

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Authentication state exposed as [Flow]s, backed by the [TokenStore].
 */
@Singleton
class AuthRepository @Inject constructor(
    private val apiProvider: ApiProvider,
    private val tokenStore: TokenStore,
    private val json: Json,
) {
    /** True once a non-blank token has been persisted. */
    val isLoggedIn: Flow<Boolean> = tokenStore.tokenFlow.map { !it.isNullOrBlank() }

    /** True once a non-blank base URL has been configured. */
    val hasBaseUrl: Flow<Boolean> = tokenStore.baseUrlFlow.map { !it.isNullOrBlank() }

    /** The signed-in user as the domain model, decoded from the cached JSON; null if absent or undecodable. */
    val cachedUser: Flow<User?> = tokenStore.userJsonFlow.map { raw ->
        raw?.let {
            // Decode failure yields null rather than an exception, so a malformed cached user
            // never terminates collectors of this flow.
            runCatching { json.decodeFromString(UserDto.serializer(), it).toDomain() }.getOrNull()
        }
    }

    /**
     * Authenticate, persist the token and the user JSON, and return the
     * signed-in user on success or the failure otherwise.
     */
    suspend fun login(
        email: String,
        password: String,
        deviceName: String,
    ): Result<User> = runCatching {
        // Any request failure becomes Result.failure before anything is written, leaving the
        // stored session untouched.
        val response = apiProvider.api().login(LoginRequest(email, password, deviceName))
        tokenStore.setToken(response.token)
        tokenStore.setUserJson(json.encodeToString(UserDto.serializer(), response.user))
        response.user.toDomain()
    }

    /** Revoke the server-side token (best effort) and clear local session state. */
    suspend fun logout() {
        // A failed server call is ignored, so the local token is always cleared even when offline
        // or the token is already invalid.
        runCatching { apiProvider.api().logout() }
        tokenStore.clearToken()
    }
}
