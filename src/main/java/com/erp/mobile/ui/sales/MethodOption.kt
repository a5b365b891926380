package com.erp.mobile.ui.sales

import androidx.compose.ui.graphics.Color

/**
 * One payment method as the payment form offers it; [needsBank] methods are paid into a bank
 * account rather than a cash drawer.
 */
internal data class MethodOption(
    val value: String,
    val emoji: String,
    val label: String,
    val accentColor: Color,
    val needsBank: Boolean,
)
