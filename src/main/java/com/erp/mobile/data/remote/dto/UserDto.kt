package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A signed-in or referenced user. Roles and permissions default to empty lists when the key is
 * absent, as on nested users (assignee, payer).
 */
@Serializable
data class UserDto(
    val id: Long,
    val name: String,
    val email: String = "",
    val roles: List<String> = emptyList(),
    val permissions: List<String> = emptyList(),
)
