/*
 * Describes the JSON shape of one customer's report for a period, decoded with
 * kotlinx.serialization into one top-level class and four nested row types. The customer, from and
 * to fields have no defaults, so decoding fails if any is missing. Every other field has a
 * default, so an absent totals field or list decodes as zero, "0" or empty instead of failing.
 * Snake_case JSON keys map to camelCase properties through SerialName. Amounts and quantities stay
 * as strings, so any arithmetic or formatting is left to whoever reads these objects.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A per-customer report for a period: totals plus the product,
 * invoice and receipt rows.
 */
@Serializable
data class CustomerReportDetailDto(
    val customer: CustomerReportRowDto,
    val from: String,
    val to: String,
    val totals: Totals,
    val products: List<ProductRow> = emptyList(),
    val invoices: List<InvoiceRow> = emptyList(),
    val receipts: List<ReceiptRow> = emptyList(),
) {
    // Money arrives as decimal strings.
    @Serializable
    data class Totals(
        val invoices: Int = 0,
        val revenue: String = "0",
        val paid: String = "0",
        val balance: String = "0",
        val outstanding: String = "0",
    )

    // One line of the per-product mix for the period.
    @Serializable
    data class ProductRow(
        @SerialName("product_id") val productId: Long? = null,
        @SerialName("product_name") val productName: String = "",
        @SerialName("product_sku") val productSku: String? = null,
        @SerialName("total_quantity") val totalQuantity: String = "0",
        @SerialName("total_amount") val totalAmount: String = "0",
        @SerialName("invoice_count") val invoiceCount: Int = 0,
    )

    /**
     * One invoice issued to the customer in the period. Only id is required, so a row without it
     * fails the whole decode. The other fields fall back to "0", 0 or null when absent, so a
     * sparse row still decodes.
     */
    @Serializable
    data class InvoiceRow(
        val id: Long,
        @SerialName("invoice_number") val invoiceNumber: String? = null,
        @SerialName("order_date") val orderDate: String? = null,
        @SerialName("total_amount") val totalAmount: String = "0",
        @SerialName("paid_amount") val paidAmount: String = "0",
        @SerialName("balance_due") val balanceDue: String = "0",
        @SerialName("pricing_tier") val pricingTier: String? = null,
        @SerialName("payment_status") val paymentStatus: String? = null,
        val status: String? = null,
        @SerialName("items_count") val itemsCount: Int = 0,
    )

    // One receipt in the period's receipts ledger.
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
}
