package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One line of a new transfer. */
@Serializable
data class CreateTransferItem(
    @SerialName("product_id") val productId: Long,
    val quantity: Double,
)
