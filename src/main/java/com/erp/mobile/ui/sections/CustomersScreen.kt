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
import com.erp.mobile.domain.model.Customer

/**
 * The customer list under the shell's top bar: pull to refresh, a retry on a failed load, and a
 * button that adds a customer. Tapping a customer opens it for editing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomersScreen(
    onAddCustomer: () -> Unit,
    onOpenCustomer: (Long) -> Unit,
    vm: CustomersViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    val refresh = remember(vm) { RefreshCustomersAction(vm) }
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
                        Text(stringResource(R.string.customers_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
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
                    items(state.items, key = { it.id }) { customer ->
                        CustomerRow(customer, onClick = { onOpenCustomer(customer.id) })
                    }
                }
            }
        }
        FloatingActionButton(
            onClick = onAddCustomer,
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
        ) {
            Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.new_customer))
        }
    }
}

@Composable
private fun CustomerRow(customer: Customer, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(customer.name, fontWeight = FontWeight.SemiBold)
                // Phone and email on one line; the line is left out when the customer has neither.
                val contact = listOfNotNull(customer.phone?.takeIf { it.isNotBlank() }, customer.email?.takeIf { it.isNotBlank() })
                if (contact.isNotEmpty()) {
                    Text(
                        contact.joinToString(" · "),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                if (customer.isDefaultRetail) {
                    Text(
                        stringResource(R.string.walk_in_customer),
                        style = MaterialTheme.typography.labelSmall,
                        color = Color(0xFF0369A1),
                    )
                }
            }
            Text("›", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
