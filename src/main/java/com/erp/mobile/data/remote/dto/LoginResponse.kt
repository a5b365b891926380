package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/** The bearer token and the signed-in user; both are required. */
@Serializable
data class LoginResponse(
    val token: String,
    val user: UserDto,
)
