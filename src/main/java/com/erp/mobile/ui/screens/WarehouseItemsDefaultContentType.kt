/*
 * Default content-type function that returns null for every item passed in.
 */
package com.erp.mobile.ui.screens

internal object WarehouseItemsDefaultContentType : (Any) -> Any? {
    override fun invoke(it: Any): Any? = null
}
