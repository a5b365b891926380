package com.erp.mobile.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.InventoryRowDto
import kotlinx.coroutines.delay

/**
 * One warehouse: its stock rows (searchable by product), edit in the top bar, and a tap on a row
 * opens the product.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WarehouseDetailScreen(
    id: Long,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    onProductClick: (Long) -> Unit,
    vm: WarehouseDetailVm = hiltViewModel(),
) {
    val st by vm.s.collectAsStateWithLifecycle()
    var search by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(id, search) {
        // Typing waits for a short pause before asking the server again.
        if (search.isNotEmpty()) delay(300)
        vm.load(id, search)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(st.warehouse?.name ?: stringResource(R.string.warehouse), maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    IconButton(onClick = onEdit) {
                        Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.edit_warehouse))
                    }
                },
            )
        },
    ) { inner ->
        Column(Modifier.fillMaxSize().padding(inner)) {
            st.warehouse?.code?.let {
                Text(it, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 16.dp))
            }
            OutlinedTextField(
                value = search,
                onValueChange = { search = it },
                placeholder = { Text(stringResource(R.string.search)) },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
            )
            when {
                st.loading && st.items.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                st.error != null && st.items.isEmpty() ->
                    Text(st.error.orEmpty(), color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp))
                st.items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.sec_no_stock), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item {
                        Text(stringResource(R.string.common_items_count, st.items.size),
                            style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    items(st.items, key = { it.id }) { row ->
                        val qty = row.quantity.toDoubleOrNull() ?: 0.0
                        // Out of stock, at or under the product's low-stock threshold, or in stock.
                        val (color, emoji) = when {
                            qty <= 0.0 -> Color(0xFF991B1B) to "❌"
                            qty <= (row.product?.lowStockThreshold ?: 0) -> Color(0xFFB45309) to "⚠️"
                            else -> Color(0xFF065F46) to "📦"
                        }
                        Card(Modifier.fillMaxWidth().clickable { onProductClick(row.productId) }) {
                            WarehouseDetailRow(imageUrl(st.baseUrl, row), row, qty, color, emoji)
                        }
                    }
                }
            }
        }
    }
}

/** The product picture's address: absolute as given, or a storage path on the server. */
private fun imageUrl(baseUrl: String?, row: InventoryRowDto): String? {
    val image = row.product?.image?.takeIf { it.isNotBlank() } ?: return null
    if (image.startsWith("http://") || image.startsWith("https://")) return image
    val base = baseUrl?.trimEnd('/') ?: return null
    return "$base/storage/${image.trimStart('/')}"
}
