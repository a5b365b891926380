/*
 * Holds one unit record decoded from JSON, mapping the short_name key to shortName.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class UnitDto(
    val id:        Long,
    val name:      String,
    @SerialName("short_name") val shortName: String,
    val type:      String,
)
