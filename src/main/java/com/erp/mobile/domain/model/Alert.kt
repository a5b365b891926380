/*
 * Immutable alert record; both alertable fields default to null.
 */
package com.erp.mobile.domain.model

data class Alert(
    val id: Long,
    val type: String,
    val severity: String,
    val message: String,
    val createdAt: String,
    val alertableType: String? = null,
    val alertableId: Long? = null
)
