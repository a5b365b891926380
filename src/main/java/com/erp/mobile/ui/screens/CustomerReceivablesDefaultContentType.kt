/*
 * Content-type function for list items that returns null for every item.
 */
package com.erp.mobile.ui.screens

object CustomerReceivablesDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
