/*
 * Describes a cash adjustment request body that kotlinx.serialization encodes, with snake_case
 * keys taken from @SerialName.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unannotated properties keep their own names as keys.
 */
@Serializable
data class CashAdjustmentRequest(
    @SerialName("cash_account_id")   val cashAccountId: Long,
    val amount: Double,
    @SerialName("adjustment_date")   val adjustmentDate: String,
    val reason: String,
    val notes: String? = null
)
