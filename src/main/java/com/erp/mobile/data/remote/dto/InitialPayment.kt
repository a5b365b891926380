/*
 * Serializable payment record: amount and method required, cash account and reference optional.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Serialized keys match property names exactly, e.g. cash_account_id.
 */
@Serializable
data class InitialPayment(
    val amount: Double,
    val method: String,
    val cash_account_id: Long? = null,
    val reference: String? = null,
)
