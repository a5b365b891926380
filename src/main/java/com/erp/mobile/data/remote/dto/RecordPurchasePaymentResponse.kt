/*
 * Pairs the recorded payment's summary with the purchase summary sent back alongside it.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecordPurchasePaymentResponse(
    val payment: PurchasePaymentSummaryDto,
    val purchase: PurchaseSummaryDto,
)
