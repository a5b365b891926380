package com.erp.mobile.ui.reports

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.common.InAppPdfViewer
import com.erp.mobile.util.PdfOpener
import com.erp.mobile.util.formatMoney

/**
 * One customer's statement: totals, products bought, invoices and receipts, with the profile PDF.
 * [onPay] (null without permission) collects the outstanding balance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomerReportDetailScreen(
    customerId: Long,
    onBack: () -> Unit,
    onPay: ((Long) -> Unit)?,
    onSaleClick: (Long) -> Unit,
    onReceiptClick: (Long) -> Unit,
    vm: CustomerReportDetailVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    LaunchedEffect(customerId) { vm.load(customerId) }
    val context = LocalContext.current
    LaunchedEffect(state.printError) {
        state.printError?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            vm.consumePrintError()
        }
    }
    state.openedPdf?.let { file ->
        InAppPdfViewer(
            file = file,
            title = "🖨 ${state.data?.customer?.name ?: stringResource(R.string.customer)}",
            onClose = { vm.closePdf() },
            onShare = { context.startActivity(Intent.createChooser(PdfOpener.buildShareIntent(context, file), null)) },
        )
        return
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(state.data?.customer?.name ?: stringResource(R.string.customer))
                        state.data?.customer?.phone?.takeIf { it.isNotEmpty() }?.let {
                            Text("📞 $it", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                },
                navigationIcon = { BackButton(onBack) },
                actions = {
                    IconButton(enabled = !state.printing, onClick = { vm.openProfilePdf(customerId, context) }) {
                        if (state.printing) {
                            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                        } else {
                            Icon(Icons.Default.PictureAsPdf, contentDescription = stringResource(R.string.generate_pdf))
                        }
                    }
                },
            )
        },
    ) { inner ->
        val d = state.data
        when {
            d != null -> {
                val balance = d.totals.balance.toDoubleOrNull() ?: 0.0
                Column(
                    Modifier.padding(inner).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    if (onPay != null && balance > 0) {
                        Button(
                            onClick = { onPay(customerId) },
                            modifier = Modifier.fillMaxWidth().height(54.dp),
                            colors = ButtonDefaults.buttonColors(Color(0xFF059669)),
                        ) {
                            Icon(Icons.Default.AccountBalanceWallet, null)
                            Spacer(Modifier.width(8.dp))
                            Text("${stringResource(R.string.collect_payment_now)} · ${formatMoney(balance)}", fontWeight = FontWeight.ExtraBold)
                        }
                    }
                    Text("📅 ${d.from} → ${d.to}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Surface(shape = RoundedCornerShape(16.dp), color = Color(0xFFD1FAE5)) {
                        Row(Modifier.fillMaxWidth().padding(14.dp), horizontalArrangement = Arrangement.SpaceAround) {
                            StatBox(stringResource(R.string.total_revenue), formatMoney(d.totals.revenue.toDoubleOrNull() ?: 0.0))
                            StatBox(stringResource(R.string.paid_total), formatMoney(d.totals.paid.toDoubleOrNull() ?: 0.0))
                            StatBox(stringResource(R.string.balance_due), formatMoney(balance))
                        }
                    }
                    if (d.products.isNotEmpty()) {
                        Text("📦 ${stringResource(R.string.products_purchased)}", fontWeight = FontWeight.SemiBold)
                        d.products.take(30).forEach { p ->
                            Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), tonalElevation = 1.dp) { CustomerReportDetailProductRowContent(p)() }
                        }
                    }
                    if (d.invoices.isNotEmpty()) {
                        Text("🧾 ${stringResource(R.string.invoices_word)} (${d.totals.invoices})", fontWeight = FontWeight.SemiBold)
                        d.invoices.forEach { inv ->
                            Surface(onClick = { onSaleClick(inv.id) }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), tonalElevation = 1.dp) {
                                Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        Text(inv.invoiceNumber ?: "#${inv.id}", fontWeight = FontWeight.SemiBold)
                                        Text(
                                            "${inv.orderDate.orEmpty().take(10)} · ${(inv.paymentStatus ?: inv.status).orEmpty().uppercase()}",
                                            style = MaterialTheme.typography.labelSmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                    }
                                    Column(horizontalAlignment = Alignment.End) {
                                        Text(formatMoney(inv.totalAmount.toDoubleOrNull() ?: 0.0), fontWeight = FontWeight.Bold)
                                        val due = inv.balanceDue.toDoubleOrNull() ?: 0.0
                                        if (due > 0) Text("${stringResource(R.string.due_word)} ${formatMoney(due)}", color = Color(0xFFB91C1C), style = MaterialTheme.typography.labelSmall)
                                    }
                                }
                            }
                        }
                    }
                    if (d.receipts.isNotEmpty()) {
                        Text("💵 ${stringResource(R.string.payment_receipts)}", fontWeight = FontWeight.SemiBold)
                        d.receipts.forEach { r ->
                            Surface(onClick = { onReceiptClick(r.id) }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), tonalElevation = 1.dp) {
                                ReceiptRowContent(r)
                            }
                        }
                    }
                    Spacer(Modifier.height(20.dp))
                }
            }
            state.loading -> Box(Modifier.padding(inner).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            state.error != null -> Text("⚠ ${state.error}", color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(inner).padding(16.dp))
        }
    }
}
