package com.erp.mobile.ui.accounting

/** Maps a list index to the content type of the item at that index. */
class ReceivablesContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException; null types are allowed.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
