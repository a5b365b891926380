package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.common.RefreshableContainer

/**
 * Purchases: search, status and payment-status filters, the spending summary, and one card per
 * purchase; the button adds a purchase.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PurchasesScreen(
    onPurchaseClick: (Long) -> Unit,
    onCreate: () -> Unit,
    vm: PurchasesViewModel = hiltViewModel(),
) {
    val sState = vm.state.collectAsStateWithLifecycle()
    val state = sState.value
    LaunchedEffect(vm) { if (!state.list.isLoading) { vm.refresh(); vm.loadSummary() } }
    val onSearch = remember(vm) { PurchasesSearchHandler(vm) }
    val statusOptions = listOf(
        "all" to stringResource(R.string.filter_all),
        "ordered" to stringResource(R.string.status_ordered),
        "received" to stringResource(R.string.pd_received),
        "cancelled" to stringResource(R.string.status_cancelled),
    )
    val paymentOptions = listOf(
        "all" to ("🧾" to stringResource(R.string.filter_all)),
        "unpaid" to ("⏳" to stringResource(R.string.filter_unpaid)),
        "partial" to ("💳" to stringResource(R.string.filter_partial)),
        "paid" to ("✅" to stringResource(R.string.filter_paid)),
    )

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            OutlinedTextField(
                value = state.filters.search,
                onValueChange = onSearch,
                placeholder = { Text(stringResource(R.string.search_purchases)) },
                leadingIcon = { Icon(Icons.Filled.Search, null) },
                trailingIcon = { if (state.filters.search.isNotEmpty()) PurchasesSearchClearButton(vm) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            )
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = Color(0xFFFFFBEB),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            ) {
                PurchasesSummaryRow(state.summary)
            }
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            ) {
                statusOptions.forEach { (key, label) ->
                    FilterChip(
                        selected = state.filters.status == key,
                        onClick = { vm.setStatus(key) },
                        label = { Text(label) },
                    )
                }
            }
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            ) {
                PaymentOptionChips(paymentOptions, vm, sState)
            }
            RefreshableContainer(
                refreshing = state.list.isLoading,
                onRefresh = purchasesRefreshAction(vm),
            ) {
                val items = state.list.items
                when {
                    state.list.isLoading && items.isEmpty() ->
                        CircularProgressIndicator(Modifier.align(Alignment.Center))
                    state.list.error != null && items.isEmpty() ->
                        Text(
                            state.list.error,
                            color = MaterialTheme.colorScheme.error,
                            modifier = Modifier.padding(16.dp),
                        )
                    items.isEmpty() ->
                        Text(
                            stringResource(R.string.sec_no_purchases),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.align(Alignment.Center),
                        )
                    else -> LazyColumn(
                        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 88.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        items(items, key = { it.id }) { p -> PurchaseCard(p, onPurchaseClick) }
                    }
                }
            }
        }
        FloatingActionButton(
            onClick = onCreate,
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
        ) {
            Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.new_purchase))
        }
    }
}
