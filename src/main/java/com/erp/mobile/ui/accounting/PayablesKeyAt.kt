package com.erp.mobile.ui.accounting

import kotlin.jvm.functions.Function1

/** Maps an index to the key of the item at that position. */
class PayablesKeyAt(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    /**
     * index must be within items, and keys must be unique across items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
