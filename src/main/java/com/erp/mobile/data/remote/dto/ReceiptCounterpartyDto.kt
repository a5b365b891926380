package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/** Lawan transaksi mini. */
@Serializable
data class ReceiptCounterpartyDto(
    val id: Long,
    val name: String,
    val phone: String? = null,
)
