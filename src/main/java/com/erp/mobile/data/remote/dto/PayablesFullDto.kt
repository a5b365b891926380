/*
 * Holds a decoded payables summary: the overall total, the invoice count, aging buckets keyed by
 * string, and per-supplier breakdowns.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks a key still decodes, giving zero or an empty
 * collection.
 */
@Serializable
data class PayablesFullDto(
    val total: Double = 0.0,
    @SerialName("invoice_count") val invoiceCount: Int = 0,
    val buckets: Map<String, AgingBucketDto> = emptyMap(),
    @SerialName("by_supplier") val bySupplier: List<PayablesBySupplierDto> = emptyList(),
)
