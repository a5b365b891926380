package com.erp.mobile.domain.model

data class Sale(
    val id: Long,
    val orderNumber: String,
    val invoiceNumber: String?,
    val status: String,
    val paymentStatus: String?,
    val pricingTier: String = "retail",
    val orderDate: String,
    // Timestamp when the order was placed.
    val createdAt: String? = null,
    val totalAmount: Double,
    val paidAmount: Double,
    val customerName: String?,
    val warehouseName: String?,
) {
    /** What the customer still owes on this sale. */
    val balanceDue: Double get() = (totalAmount - paidAmount).coerceAtLeast(0.0)

    /**
     * Exact, case-sensitive match; a null paymentStatus makes isPaid false.
     */
    val isPaid: Boolean get() = paymentStatus == "paid"
    /**
     * Both spellings count as partial; a null status matches neither.
     */
    val isPartial: Boolean get() = paymentStatus == "partial" || paymentStatus == "partially_paid"
}
