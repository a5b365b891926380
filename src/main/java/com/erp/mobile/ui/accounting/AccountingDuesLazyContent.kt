/*
 * Builds a scrolling accounting dues screen as a callable composable object. Each composition
 * reads the current receivables and payables state, substitutes zero when data is missing, and
 * stacks three items: a receivables card, a payables summary card and a reports tile, each wired
 * to its own open callback.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.erp.mobile.R

/** Авлага, өглөгийн хураангуй карт болон тайлангийн хавтанг харуулах LazyColumn агуулга. */
internal class AccountingDuesLazyContent(
    private val onOpenReceivables: () -> Unit,
    private val onOpenPayables: () -> Unit,
    private val onOpenReports: () -> Unit,
    private val recvDelegate: State<AccountingViewModel.ReceivablesState>,
    private val payDelegate: State<AccountingViewModel.PayablesState>,
) : @Composable () -> Unit {
    /**
     * Because State.value is read inside this body, Compose recomposes it whenever either state
     * object changes.
     */
    @Composable
    override fun invoke() {
        // Null data shows a total of 0.0 instead of failing.
        val receivable = recvDelegate.value.data?.total ?: 0.0
        val payable = payDelegate.value.data?.total ?: 0.0
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The card is constructed and then invoked with (), so it is itself a composable
            // function object like this class.
            item { DuesReceivablesCard(receivable, recvDelegate.value.data?.count ?: 0, onOpenReceivables)() }
            // Payables show invoiceCount while receivables use count; each count falls back to 0
            // when data is null.
            item { DuesSummaryCard("🧾", stringResource(R.string.acc_payables), payable, payDelegate.value.data?.invoiceCount ?: 0, stringResource(R.string.acc_dues_invoices), Color(0xFFFFEDD5), Color(0xFFC2410C), onOpenPayables) }
            item { AccModuleTile("📊", stringResource(R.string.nav_reports), Color(0xFF4338CA), Color(0xFFE0E7FF), onOpenReports, Modifier.fillMaxWidth()) }
        }
    }
}
