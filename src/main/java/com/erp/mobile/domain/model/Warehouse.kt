/*
 * Holds a warehouse with an optional code; isDefaultRetail is false unless set.
 */
package com.erp.mobile.domain.model

data class Warehouse(
    val id: Long,
    val name: String,
    val code: String?,
    val isDefaultRetail: Boolean = false
)
