/*
 * Holds a decoded invoice PDF link; expires_at and filename decode to null when the payload omits
 * them.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InvoicePdfDto(
    val url: String,
    @SerialName("expires_at") val expiresAt: String? = null,
    val filename: String? = null,
)
