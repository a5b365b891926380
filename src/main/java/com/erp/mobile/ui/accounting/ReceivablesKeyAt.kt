package com.erp.mobile.ui.accounting

/** Maps a list index to the key of the item at that index. */
class ReceivablesKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * The index must lie within items, and keys must be unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
