/*
 * Customer record with optional email and phone; isDefaultRetail defaults to false.
 */
package com.erp.mobile.domain.model

data class Customer(val id: Long, val name: String, val email: String?, val phone: String?, val isDefaultRetail: Boolean = false)
