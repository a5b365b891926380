/*
 * Holds a supplier's name plus an optional email, phone and contact person.
 */
package com.erp.mobile.domain.model

data class Supplier(
    val id: Long,
    val name: String,
    val email: String?,
    val phone: String?,
    val contactPerson: String?
)
