/*
 * Response to recording a payment, pairing the payment with a sale summary.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecordPaymentResponse(
    val payment: PaymentDto,
    val sale: PaymentSaleSummaryDto,
)
