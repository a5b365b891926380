package com.erp.mobile.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.UnpaidInvoiceDto
import com.erp.mobile.util.formatMoney

/**
 * One customer's unpaid and partly paid invoices with the total due. Tapping an invoice opens
 * its sale; the collect button shows only when [onPayOutstanding] is given and something is due.
 */
@Composable
fun CustomerReceivablesScreen(
    customerId: Long,
    onBack: () -> Unit,
    onSaleClick: (Long) -> Unit,
    onPayOutstanding: ((Long) -> Unit)?,
    vm: CustomerReceivablesVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    LaunchedEffect(customerId) { vm.load(customerId) }
    val data = state.data
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            Text(
                data?.customer?.name ?: stringResource(R.string.acc_unpaid_invoices),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
            )
        }
        when {
            data == null && state.loading ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            data == null ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    TextButton(onClick = { vm.load(customerId) }) { Text("⚠ ${state.error.orEmpty()} · " + stringResource(R.string.retry)) }
                }
            else -> {
                val invoices: List<UnpaidInvoiceDto> = data.invoices
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item {
                        Surface(shape = RoundedCornerShape(16.dp), color = Color(0xFFFFF1F2), modifier = Modifier.fillMaxWidth()) {
                            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text(stringResource(R.string.total_due), style = MaterialTheme.typography.labelMedium, color = Color(0xFF9F1239))
                                Text(
                                    formatMoney(data.totalDue.toDoubleOrNull() ?: 0.0),
                                    style = MaterialTheme.typography.headlineSmall,
                                    fontWeight = FontWeight.Bold,
                                    color = Color(0xFFE11D48),
                                )
                                Text(
                                    stringResource(R.string.acc_unpaid_count, data.count),
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                    if (onPayOutstanding != null && invoices.isNotEmpty()) {
                        item {
                            Button(
                                onClick = { onPayOutstanding(customerId) },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981)),
                            ) { Text("💰 " + stringResource(R.string.collect_payment)) }
                        }
                    }
                    state.error?.let { msg -> item { Text("⚠ $msg", color = MaterialTheme.colorScheme.error) } }
                    if (invoices.isEmpty()) {
                        item {
                            Text(
                                "✅ " + stringResource(R.string.no_unpaid_invoices),
                                modifier = Modifier.padding(vertical = 24.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    items(
                        count = invoices.size,
                        key = CustomerReceivablesItemKey({ (it as UnpaidInvoiceDto).id }, invoices),
                        contentType = CustomerReceivablesItemContentType(CustomerReceivablesDefaultContentType, invoices),
                    ) { index ->
                        val invoice = invoices[index]
                        Card(
                            modifier = Modifier.fillMaxWidth().clickable { onSaleClick(invoice.id) },
                            colors = CardDefaults.cardColors(containerColor = Color.White),
                        ) {
                            UnpaidInvoiceRowContent(invoice)()
                        }
                    }
                }
            }
        }
    }
}
