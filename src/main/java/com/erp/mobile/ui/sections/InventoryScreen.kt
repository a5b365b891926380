/*
 * Shows stock rows from InventoryViewModel under two buttons that start a stock-in or stock-out
 * flow. When the screen enters composition it asks for a refresh unless a load is already running.
 * It then picks one of four bodies in order: a spinner, an error with retry, empty text, or a lazy
 * list of cards each drawn by InventoryRowContent.
 */
package com.erp.mobile.ui.sections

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
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R

/**
 * Stock levels, one row per product and warehouse, with the stock-in and stock-out actions on
 * top. The list reloads each time the screen is shown again (e.g. back from a stock movement).
 */
@Composable
fun InventoryScreen(
    onStockIn: () -> Unit,
    onStockOut: () -> Unit,
    vm: InventoryViewModel = hiltViewModel(),
) {
    // State is collected only while the lifecycle is at least STARTED.
    val state by vm.state.collectAsStateWithLifecycle()
    // Keyed on vm, so it runs each time the screen enters composition; skipping while isLoading
    // avoids starting a second load while one is already running.
    LaunchedEffect(vm) { if (!state.isLoading) vm.refresh() }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onStockIn, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.stock_in_title)) }
            OutlinedButton(onClick = onStockOut, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.stock_out_title)) }
        }
        when {
            // The spinner replaces the list only when there is nothing to show, so a reload keeps
            // the old rows visible.
            state.isLoading && state.items.isEmpty() ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            // An error replaces the body only when there are no rows; with rows present, the error
            // is not shown.
            state.error != null && state.items.isEmpty() -> Column(Modifier.padding(16.dp)) {
                Text(state.error.orEmpty(), color = MaterialTheme.colorScheme.error)
                TextButton(onClick = vm::refresh) { Text(stringResource(R.string.retry)) }
            }
            // Reached only when not loading, with no error and no rows.
            state.items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.sec_no_stock), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            else -> LazyColumn(
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The row id keys each card, so cards keep their identity across reloads.
                items(state.items, key = { it.id }) { row ->
                    Card(Modifier.fillMaxWidth()) { InventoryRowContent(row) }
                }
            }
        }
    }
}
