/*
 * Distinguishes customer from supplier counterparties within the receipts package.
 */
package com.erp.mobile.ui.receipts

enum class Counterparty { CUSTOMER, SUPPLIER }
