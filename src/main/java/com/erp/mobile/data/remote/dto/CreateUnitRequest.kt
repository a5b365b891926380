/*
 * Request body for creating a unit; shortName is serialized under the JSON key short_name.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateUnitRequest(
    val name: String,
    @SerialName("short_name") val shortName: String,
    val type: String
)
