package com.erp.mobile.ui.accounting

import kotlin.jvm.functions.Function1

/** Maps an index to the content type of the item at that position. */
class PayablesContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
