/*
 * Unit update body requiring all three fields; shortName serializes as short_name.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUnitRequest(
    val name: String,
    @SerialName("short_name") val shortName: String,
    val type: String,
)
