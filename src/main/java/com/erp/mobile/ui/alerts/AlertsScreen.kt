package com.erp.mobile.ui.alerts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.sections.AlertCardContent
import com.erp.mobile.ui.sections.AlertsViewModel

/** Open alerts, most severe colours first in each card; empty and error states with a retry. */
@Composable
fun AlertsScreen(vm: AlertsViewModel = hiltViewModel()) {
    val state by vm.state.collectAsStateWithLifecycle()
    when {
        state.items.isEmpty() && state.isLoading ->
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        state.items.isEmpty() && state.error != null ->
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                TextButton(onClick = vm::refresh) { Text(state.error + " · " + stringResource(R.string.retry)) }
            }
        state.items.isEmpty() ->
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.alerts_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        else -> LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(state.items, key = { it.id }) { alert ->
                val (fg, bg) = when (alert.severity.lowercase()) {
                    "critical", "high" -> Color(0xFF991B1B) to Color(0xFFFEE2E2)
                    "warning", "medium" -> Color(0xFFB45309) to Color(0xFFFEF3C7)
                    else -> Color(0xFF1E40AF) to Color(0xFFDBEAFE)
                }
                val emoji = when (alert.type) {
                    "low_stock", "out_of_stock", "negative_stock", "overstock" -> "📦"
                    "expired_product", "expiring_soon" -> "⏳"
                    "unpaid_overdue", "large_payment" -> "💰"
                    else -> "🔔"
                }
                Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    AlertCardContent(fg = fg, bg = bg, alert = alert, emoji = emoji)
                }
            }
        }
    }
}
