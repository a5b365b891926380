/*
 * Notes update body; both fields are optional, referenceNumber serializing as reference_number.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateNotesRequest(
    val notes: String? = null,
    @SerialName("reference_number") val referenceNumber: String? = null,
)
