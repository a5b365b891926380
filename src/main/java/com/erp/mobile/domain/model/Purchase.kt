/*
 * Holds a purchase order's amounts and status, and derives the unpaid balance and the status flags
 * from them.
 */
package com.erp.mobile.domain.model

data class Purchase(
    val id: Long,
    val referenceNumber: String,
    val status: String,          // e.g. ordered | received | cancelled
    val purchaseDate: String,
    val totalAmount: Double,
    val paidAmount: Double,
    val currency: String,
    val paymentStatus: String,
    val supplierName: String?,
    val warehouseName: String?
) {
    /**
     * Clamped at zero, so an overpayment such as total 100 and paid 120 yields 0, not -20.
     */
    val balanceDue: Double get() = (totalAmount - paidAmount).coerceAtLeast(0.0)
    val isReceived: Boolean get() = status == "received"
    val isOrdered: Boolean get() = status == "ordered"
    val isCancelled: Boolean get() = status == "cancelled"
}
