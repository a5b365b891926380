/*
 * Routes an entity type and source id to the matching open callback for sale payments, purchase
 * payments, expenses or transfers. Any other type falls through the when and does nothing.
 */
package com.erp.mobile.ui.accounting

internal class TreasuryEntityOpener(
    private val onOpenSale: (Long) -> Unit,
    private val onOpenPurchase: (Long) -> Unit,
    private val onOpenExpense: (Long) -> Unit,
    private val onOpenTransfer: (Long) -> Unit
) : Function2<String, Long, Unit> {
    override fun invoke(entityType: String, sourceId: Long) {
        when (entityType) {
            "sale_payment" -> onOpenSale(sourceId)
            "transfer"     -> onOpenTransfer(sourceId)
            "expense" -> onOpenExpense(sourceId)
            "purchase_payment" -> onOpenPurchase(sourceId)
        }
    }
}
