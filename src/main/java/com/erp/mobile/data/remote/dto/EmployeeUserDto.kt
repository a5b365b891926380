/*
 * Serializable employee record; a missing roles field decodes as an empty list.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeUserDto(
    val id: Long,
    val name: String,
    val email: String,
    val roles: List<String> = emptyList(),
)
