package com.erp.mobile.ui.products

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.erp.mobile.R
import com.erp.mobile.domain.model.Product
import com.erp.mobile.util.formatMoney

/**
 * The product catalogue from the local cache (it still shows when the server cannot be reached),
 * searched by name, SKU or code; pull to refresh from the server. Links to categories and units,
 * and a button for a new product.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductsScreen(
    onProductClick: (Long) -> Unit,
    onCreate: () -> Unit,
    onCategories: () -> Unit,
    onUnits: () -> Unit,
    vm: ProductsViewModel = hiltViewModel(),
) {
    val products by vm.products.collectAsStateWithLifecycle()
    val query by vm.currentQuery.collectAsStateWithLifecycle()
    val state by vm.state.collectAsStateWithLifecycle()
    val baseUrl = vm.getBaseUrl()
    LaunchedEffect(vm) { if (!state.isRefreshing) vm.refresh() }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            OutlinedTextField(
                value = query,
                onValueChange = vm::onQueryChange,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                placeholder = { Text(stringResource(R.string.products_search_placeholder)) },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = if (query.isNotEmpty()) {
                    {
                        IconButton(onClick = { vm.onQueryChange("") }) {
                            Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.cancel))
                        }
                    }
                } else null,
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
            )
            Row(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AssistChip(
                    onClick = onCategories,
                    label = { Text(stringResource(R.string.manage_categories)) },
                    leadingIcon = { Icon(Icons.Filled.Category, contentDescription = null) },
                )
                AssistChip(
                    onClick = onUnits,
                    label = { Text(stringResource(R.string.manage_units)) },
                    leadingIcon = { Icon(Icons.Filled.Straighten, contentDescription = null) },
                )
            }
            // A failed refresh keeps the cached list and says so above it.
            state.error?.let {
                Text(
                    it,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                )
            }
            PullToRefreshBox(
                isRefreshing = state.isRefreshing,
                onRefresh = vm::refresh,
                modifier = Modifier.fillMaxSize(),
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp, top = 4.dp, bottom = 88.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    if (products.isEmpty() && !state.isRefreshing) {
                        item {
                            Text(
                                stringResource(if (query.isBlank()) R.string.products_none_pull_to_refresh else R.string.no_products_found),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                modifier = Modifier.fillMaxWidth().padding(32.dp),
                            )
                        }
                    }
                    items(products, key = { it.id }) { p ->
                        ProductRow(p, productImageUrl(baseUrl, p.imagePath), onClick = { onProductClick(p.id) })
                    }
                }
            }
        }
        // The extended button keeps its text out of the semantics, so the icon carries the label.
        ExtendedFloatingActionButton(
            onClick = onCreate,
            icon = { Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.add_product)) },
            text = { Text(stringResource(R.string.add_product)) },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
        )
    }
}

@Composable
private fun ProductRow(p: Product, imageUrl: String?, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        tonalElevation = 1.dp,
    ) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)).background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.Center,
            ) {
                if (imageUrl != null) {
                    AsyncImage(model = imageUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    Text("📦")
                }
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(p.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
                Text(
                    "${stringResource(R.string.sku)}: ${p.sku}" + (p.barcode?.let { " · $it" } ?: ""),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                )
                if (!p.isActive) {
                    Text(stringResource(R.string.inactive), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error)
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(formatMoney(p.priceFor("retail")), fontWeight = FontWeight.Bold)
                Text(
                    stringResource(R.string.pdt_on_hand_format, formatQty(p.totalStock)),
                    style = MaterialTheme.typography.labelSmall,
                    // Low stock (at or under the threshold) shows in red.
                    color = if (p.isLowStock) Color(0xFFB91C1C) else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/**
 * The address Coil loads a product image from: a full URL as given, a server path under the
 * server's base URL. Null without an image or without a server.
 */
internal fun productImageUrl(baseUrl: String?, path: String?): String? {
    val p = path?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    if (p.startsWith("http://") || p.startsWith("https://")) return p
    val base = baseUrl?.trimEnd('/') ?: return null
    return "$base/${p.trimStart('/')}"
}

/** 5.0 as "5", 2.5 as "2.5". */
internal fun formatQty(v: Double): String =
    if (v == Math.floor(v) && !v.isInfinite()) v.toLong().toString() else v.toString()
