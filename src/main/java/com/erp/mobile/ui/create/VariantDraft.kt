package com.erp.mobile.ui.create

/** A product variant as edited in the product form. Prices are the string the user is typing;
 * [id] is null for a variant that has no id yet. */
data class VariantDraft(
    val id: Long? = null,
    val name: String = "",
    val sku: String = "",
    val barcode: String = "",
    val qrCode: String = "",
    val retailPrice: String = "",
    val retailMinPrice: String = "",
    val wholesalePrice: String = "",
    val wholesaleMinPrice: String = "",
    val costPrice: String = "",
)
