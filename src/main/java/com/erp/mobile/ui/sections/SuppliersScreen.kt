package com.erp.mobile.ui.sections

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
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.domain.model.Supplier

/**
 * The supplier list under the shell's top bar: pull to refresh, a retry on a failed load, and a
 * button that adds a supplier. Tapping a supplier opens it for editing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SuppliersScreen(
    onCreateSupplier: () -> Unit,
    onOpenSupplierEdit: (Long) -> Unit,
    vm: SuppliersViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    val refresh = remember(vm) { suppliersRefreshAction(vm) }
    Box(Modifier.fillMaxSize()) {
        PullToRefreshBox(isRefreshing = state.isLoading && state.items.isNotEmpty(), onRefresh = refresh) {
            when {
                state.items.isEmpty() && state.isLoading ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                state.items.isEmpty() && state.error != null ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        TextButton(onClick = refresh) { Text("⚠ ${state.error} · " + stringResource(R.string.retry)) }
                    }
                state.items.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(stringResource(R.string.no_suppliers), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 88.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A failed refresh keeps the rows and shows the error above them.
                    state.error?.let { msg ->
                        item {
                            TextButton(onClick = refresh) {
                                Text("⚠ $msg · " + stringResource(R.string.retry), color = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                    items(state.items, key = { it.id }) { supplier ->
                        SupplierRow(supplier, onClick = { onOpenSupplierEdit(supplier.id) })
                    }
                }
            }
        }
        FloatingActionButton(
            onClick = onCreateSupplier,
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
        ) {
            Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.new_supplier))
        }
    }
}

@Composable
private fun SupplierRow(supplier: Supplier, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(supplier.name, fontWeight = FontWeight.SemiBold)
                supplier.contactPerson?.takeIf { it.isNotBlank() }?.let {
                    Text("👤 $it", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Phone and email on one line; the line is left out when the supplier has neither.
                val contact = listOfNotNull(supplier.phone?.takeIf { it.isNotBlank() }, supplier.email?.takeIf { it.isNotBlank() })
                if (contact.isNotEmpty()) {
                    Text(
                        contact.joinToString(" · "),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            Text("›", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
