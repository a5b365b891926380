package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request naming the cash account that receives a transfer.
 */
@Serializable
data class TransferOutRequest(
    @SerialName("target_account_id") val targetAccountId: Long,
)
