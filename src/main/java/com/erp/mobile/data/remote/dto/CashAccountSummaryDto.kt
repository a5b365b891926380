/*
 * Holds one cash or bank account summary for kotlinx.serialization, mapping snake_case JSON keys
 * to camelCase properties.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys with defaults may be absent from the JSON: a missing currency becomes USD, balance 0.0,
 * isDefault false and isActive true. nameEn has no backing field, so it is never serialized.
 */
@Serializable
data class CashAccountSummaryDto(
    val id: Long,
    val name: String,
    @SerialName("name_ar") val nameAr: String? = null,
    @SerialName("name_zh") val nameZh: String? = null,
    val type: String,
    @SerialName("bank_name") val bankName: String? = null,
    @SerialName("account_number") val accountNumber: String? = null,
    @SerialName("account_number_masked") val accountNumberMasked: String? = null,
    val icon: String? = null,
    val currency: String = "USD",
    val balance: Double = 0.0,
    @SerialName("is_default") val isDefault: Boolean = false,
    @SerialName("is_active") val isActive: Boolean = true,
    val notes: String? = null
) {
    /** The English name, which is [name]. */
    val nameEn get() = name
}
