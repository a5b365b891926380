package com.erp.mobile.ui.categories

/**
 * Gives null as the content type for every item, whatever it is.
 */
object DefaultItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
