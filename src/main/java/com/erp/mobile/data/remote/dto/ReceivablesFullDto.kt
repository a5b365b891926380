/*
 * Holds the full receivables response: the total, the count, aging buckets keyed by name,
 * per-customer rows and individual sales.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode to zero or empty values instead of
 * failing.
 */
@Serializable
data class ReceivablesFullDto(
    val total: Double = 0.0,
    val count: Int = 0,
    val buckets: Map<String, AgingBucketDto> = emptyMap(),
    @SerialName("by_customer") val byCustomer: List<ReceivablesByCustomerDto> = emptyList(),
    val sales: List<ReceivableSaleDto> = emptyList()
)
