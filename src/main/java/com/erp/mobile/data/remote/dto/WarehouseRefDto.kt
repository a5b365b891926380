package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * No defaults here: decoding fails if id or name is missing.
 */
@Serializable
data class WarehouseRefDto(
    val id: Long,
    val name: String,
)
