package com.erp.mobile.ui.categories

/**
 * Gives null as the key for every item, whatever it is.
 */
object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
