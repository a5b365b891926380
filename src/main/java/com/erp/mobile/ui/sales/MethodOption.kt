package com.erp.mobile.ui.sales

import androidx.compose.ui.graphics.Color

/**
 * Private to this file, so only code here can construct options.
 */
private data class MethodOption(
    val value: String,
    val emoji: String,
    val label: String,
    val accentColor: Color,
    val needsBank: Boolean,
)
