package com.erp.mobile.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Only route, labelRes and icon are required; the other fields have defaults.
 */
internal data class NavItem(
    val route: String, val labelRes: Int, val icon: ImageVector,
    val permission: String? = null, val emoji: String = "•",
    // Drawer section grouping; null = not grouped.
    val section: Int? = null
)
