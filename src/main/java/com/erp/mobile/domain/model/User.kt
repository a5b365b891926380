package com.erp.mobile.domain.model

data class User(
    val id: Long,
    val name: String,
    val email: String,
    val roles: List<String>,
    val permissions: List<String>
) {
    /**
     * Role names match exactly and case-sensitively; admin does not imply super-admin.
     */
    val isSuperAdmin get() = roles.contains("super-admin")
    val isAdmin get() = roles.contains("admin")

    // Permission checks against the granted list; super-admin passes every check.
    fun can(permission: String): Boolean = isSuperAdmin || permissions.contains(permission)
    /**
     * Super-admins pass even without the view-dashboard grant.
     */
    val canSeeDashboard get() = can("view-dashboard")
    val canSeeAccounting get() = can("view-accounting")
    // Admins and super-admins see all sales; others need the view-all-sales grant.
    val canSeeAllSales get() = isAdmin || isSuperAdmin || can("view-all-sales")
}
