package com.erp.mobile.ui.create

/** One line item being built in a create/edit form. Quantity and price are held as the strings
 * the user is typing. A line can target a whole product ([variantId] = null) or one of its
 * variants, in which case [variantName] is shown alongside the product name. */
data class LineItemDraft(
    val productId: Long,
    val productName: String,
    val quantity: String = "1",
    val price: String = "0",
    val variantId: Long? = null,
    val variantName: String? = null,
    /** Retail price for the line, 0 by default. */
    val retail: Double = 0.0,
) {
    /** How the line is labelled in the UI: "Widget" or "Widget · Red". */
    val displayName: String get() = if (variantName != null) "$productName · $variantName" else productName
}
