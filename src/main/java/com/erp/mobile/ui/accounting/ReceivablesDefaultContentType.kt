package com.erp.mobile.ui.accounting

/** Default content type for list items: none. */
object ReceivablesDefaultContentType : (Any?) -> Nothing? {
    /**
     * Every item gets null, so all items share one content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
