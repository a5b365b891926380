/*
 * Holds one product line being edited, with its numeric fields kept as mutable text.
 */
package com.erp.mobile.ui.edit

data class EditLineState(
    val productId: Long,
    val productName: String,
    val productSku: String,
    var quantity: String,
    var price: String,
    var taxRate: String = "0",
    var discount: String = "0",
)
