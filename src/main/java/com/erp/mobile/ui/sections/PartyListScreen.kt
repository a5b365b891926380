package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.erp.mobile.R

/**
 * The list the customer and supplier screens share: pull to refresh, a retry on a failed load, an
 * [emptyText] when there are no rows, and a button labelled [newLabel] that calls [onAdd].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun <T> PartyListScreen(
    state: ListUiState<T>,
    id: (T) -> Long,
    refresh: () -> Unit,
    emptyText: String,
    newLabel: String,
    onAdd: () -> Unit,
    row: @Composable (T) -> Unit,
) {
    // Shown again after a create, edit or delete: reload (the first load is the view model's own).
    LaunchedEffect(refresh) { if (!state.isLoading) refresh() }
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
                        Text(emptyText, color = MaterialTheme.colorScheme.onSurfaceVariant)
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
                    items(state.items, key = id) { row(it) }
                }
            }
        }
        FloatingActionButton(
            onClick = onAdd,
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
        ) {
            Icon(Icons.Filled.Add, contentDescription = newLabel)
        }
    }
}
