/*
 * Describes the JSON body of a supplier report for kotlinx.serialization: the supplier's profile,
 * the report's from and to bounds, aggregate totals, and lists of product, purchase and receipt
 * rows. Snake_case keys map onto camelCase properties through @SerialName. Money and quantity
 * values stay as strings, defaulting to "0", and each of the three lists defaults to empty, so a
 * response that leaves them out still decodes. The getter-only aliases in the nested classes have
 * no backing field, so they are not serialized.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The from and to values are kept as raw strings, with no date parsing at this layer.
 */
@Serializable
data class SupplierReportDetailDto(
    val supplier: SupplierProfile,
    val from: String,
    val to: String,
    val totals: SupplierTotals,
    val products: List<SupplierProductRow> = emptyList(),
    val purchases: List<SupplierPurchaseRow> = emptyList(),
    val receipts: List<ReceiptRow> = emptyList(),
) {

    /**
     * Only id is required; a receipt missing every other key decodes with an empty number and an
     * amount of "0".
     */
    @Serializable
    data class ReceiptRow(
        val id: Long,
        @SerialName("receipt_number") val receiptNumber: String = "",
        @SerialName("issued_at") val issuedAt: String? = null,
        val amount: String = "0",
        val method: String? = null,
        val reference: String? = null,
        val notes: String? = null,
        val creator: String? = null,
        @SerialName("account_name") val accountName: String? = null,
        @SerialName("account_type") val accountType: String? = null,
    )

    /**
     * Without purchase_count the profile reports 0.
     */
    @Serializable
    data class SupplierProfile(
        val id: Long,
        val name: String,
        val code: String? = null,
        val phone: String? = null,
        val email: String? = null,
        @SerialName("purchase_count") val purchaseCount: Int = 0,
    )

    /**
     * Here purchases is a count, not the purchase row list of the enclosing report.
     */
    @Serializable
    data class SupplierTotals(
        val purchases: Int = 0,
        val spent: String = "0",
        val paid: String = "0",
        val balance: String = "0",
        val outstanding: String = "0",
    ) {
        /** The detail screen's name for [paid]. */
        val totalPaid get() = paid
    }

    /**
     * Only product_id is required.
     */
    @Serializable
    data class SupplierProductRow(
        @SerialName("product_id") val productId: Long,
        @SerialName("product_name") val productName: String? = null,
        @SerialName("product_sku") val productSku: String? = null,
        @SerialName("total_quantity") val totalQuantity: String = "0",
        @SerialName("total_amount") val totalAmount: String = "0",
        @SerialName("purchase_count") val purchaseCount: Int = 0,
    ) {
        /** The detail screen's names for [productName], [totalQuantity] and [totalAmount]. */
        val name get() = productName
        val quantity get() = totalQuantity
        val totalSpent get() = totalAmount
    }

    /**
     * The id and order_number keys are required, so a purchase row missing either fails the whole
     * decode.
     */
    @Serializable
    data class SupplierPurchaseRow(
        val id: Long,
        @SerialName("order_number") val orderNumber: String,
        @SerialName("order_date") val orderDate: String? = null,
        @SerialName("total_amount") val totalAmount: String = "0",
        @SerialName("paid_amount") val paidAmount: String = "0",
        @SerialName("balance_due") val balanceDue: String = "0",
        @SerialName("payment_status") val paymentStatus: String? = null,
        val status: String? = null,
        @SerialName("items_count") val itemsCount: Int = 0,
    ) {
        /** The detail screen's name for [orderDate]. */
        val date get() = orderDate
    }
}
