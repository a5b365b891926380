/*
 * Request body for moving an amount between two cash accounts, serialized by kotlinx.serialization
 * with snake_case keys.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Notes defaults to null, so callers may leave it out.
 */
@Serializable
data class CashTransferRequest(
    @SerialName("from_account_id")   val fromAccountId: Long,
    @SerialName("to_account_id")     val toAccountId: Long,
    val amount: Double,
    @SerialName("transfer_date")     val transferDate: String,
    val notes: String? = null
)
