/*
 * Carries the details of a cash account as a serializable record, with multi-word and
 * translated-name properties mapped to snake_case serial names.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and type are required when decoding. Every other property falls back to its default
 * when absent, and under default settings values equal to their defaults are omitted when
 * encoding.
 */
@Serializable
data class CashAccountInput(
    val name: String,
    @SerialName("name_ar")  val nameAr: String? = null,
    @SerialName("name_zh")  val nameZh: String? = null,
    val type: String,
    @SerialName("account_number") val accountNumber: String? = null,
    @SerialName("bank_name")      val bankName: String? = null,
    val currency: String? = null,
    @SerialName("opening_balance") val openingBalance: Double = 0.0,
    @SerialName("is_default") val isDefault: Boolean = false,
    @SerialName("is_active")  val isActive: Boolean? = null,
    val notes: String? = null
)
