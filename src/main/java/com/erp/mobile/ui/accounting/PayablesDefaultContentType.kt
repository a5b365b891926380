package com.erp.mobile.ui.accounting

import kotlin.jvm.functions.Function1

/** Default for LazyListScope.items' `contentType` parameter. */
object PayablesDefaultContentType : Function1<Any?, Any?> {
    /**
     * Every item gets the same null content type, so all items share one type.
     */
    override fun invoke(it: Any?): Any? = null
}
