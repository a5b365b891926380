package com.erp.mobile.ui.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.ProductVariantDto
import com.erp.mobile.util.formatMoney

/**
 * One product as the server holds it: main picture, codes, prices and margin, stock on hand
 * against the low-stock threshold, and its variants with their own stock. [onEdit] opens the edit
 * screen.
 */
@Composable
fun ProductDetailScreen(
    productId: Long,
    onEdit: () -> Unit,
    vm: ProductDetailViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    // Loaded again each time the screen is shown, so returning from the edit screen shows the
    // saved values.
    LaunchedEffect(productId) { vm.load(productId) }
    val p = state.product

    Box(Modifier.fillMaxSize()) {
        when {
            p == null && state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            p == null -> Column(Modifier.padding(16.dp)) {
                Text("⚠ ${state.error.orEmpty()}", color = MaterialTheme.colorScheme.error)
                TextButton(onClick = { vm.load(productId) }) { Text(stringResource(R.string.retry)) }
            }
            else -> ProductDetailBody(p, productImageUrl(state.baseUrl, p.image))
        }
        if (p != null) {
            ExtendedFloatingActionButton(
                onClick = onEdit,
                icon = { Icon(Icons.Filled.Edit, contentDescription = stringResource(R.string.edit_product)) },
                text = { Text(stringResource(R.string.edit_product)) },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
            )
        }
    }
}

@Composable
private fun ProductDetailBody(p: ProductDto, imageUrl: String?) {
    val cost = p.costPrice.toDoubleOrNull() ?: 0.0
    val selling = p.sellingPrice.toDoubleOrNull() ?: 0.0
    val stock = p.totalStock ?: 0.0
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (imageUrl != null) {
            AsyncImage(
                model = imageUrl,
                contentDescription = p.name,
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(14.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        Text(p.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text("${stringResource(R.string.sku)}: ${p.sku}", color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (!p.isActive) Text(stringResource(R.string.pdt_inactive), color = MaterialTheme.colorScheme.error)
        p.description?.takeIf { it.isNotBlank() }?.let { Text(it) }

        DetailCard(stringResource(R.string.pdt_stock)) {
            Text(
                stringResource(R.string.pdt_on_hand_format, formatQty(stock)),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = if (stock <= p.lowStockThreshold) Color(0xFFB91C1C) else Color.Unspecified,
            )
            Text(stringResource(R.string.pdt_low_stock_threshold_format, p.lowStockThreshold), style = MaterialTheme.typography.bodySmall)
        }
        DetailCard(stringResource(R.string.pdt_pricing)) {
            DetailLine(stringResource(R.string.pdt_selling_price), formatMoney(selling))
            p.retailPrice.toDoubleOrNull()?.takeIf { it > 0 }?.let { DetailLine(stringResource(R.string.retail_price), formatMoney(it)) }
            p.wholesalePrice.toDoubleOrNull()?.takeIf { it > 0 }?.let { DetailLine(stringResource(R.string.wholesale_price), formatMoney(it)) }
            DetailLine(stringResource(R.string.pdt_cost), formatMoney(cost))
            DetailLine(stringResource(R.string.landed_cost), formatMoney(p.landedCost.toDoubleOrNull() ?: 0.0))
            // Margin over the landed cost when there is one, otherwise over the cost price.
            val base = p.landedCost.toDoubleOrNull()?.takeIf { it > 0 } ?: cost
            if (selling > 0) {
                DetailLine(stringResource(R.string.pdt_margin), String.format(java.util.Locale.US, "%.1f%%", (selling - base) / selling * 100))
            }
            p.taxRate.toDoubleOrNull()?.takeIf { it > 0 }?.let {
                Text(stringResource(R.string.pdt_tax_rate_format, formatQty(it)), style = MaterialTheme.typography.bodySmall)
            }
        }
        if (!p.barcode.isNullOrBlank() || !p.qrCode.isNullOrBlank()) {
            DetailCard(stringResource(R.string.pdt_codes)) {
                p.barcode?.takeIf { it.isNotBlank() }?.let { DetailLine(stringResource(R.string.pdt_barcode), it) }
                p.qrCode?.takeIf { it.isNotBlank() }?.let { DetailLine(stringResource(R.string.pdt_qr), it) }
            }
        }
        val variants = p.variants.orEmpty()
        if (variants.isNotEmpty()) {
            DetailCard(stringResource(R.string.variants_title)) {
                variants.forEachIndexed { i, v ->
                    if (i > 0) HorizontalDivider()
                    VariantLine(v)
                }
            }
        }
        // Room for the floating edit button below the last card.
        Box(Modifier.padding(bottom = 72.dp))
    }
}

@Composable
private fun VariantLine(v: ProductVariantDto) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(v.name, fontWeight = FontWeight.SemiBold)
            val codes = listOfNotNull(v.sku.takeIf { it.isNotBlank() }, v.barcode?.takeIf { it.isNotBlank() })
            if (codes.isNotEmpty()) Text(codes.joinToString(" · "), style = MaterialTheme.typography.labelSmall)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(formatMoney(v.priceFor("retail")), fontWeight = FontWeight.Bold)
            Text(stringResource(R.string.variant_in_stock, formatQty(v.totalStock ?: 0.0)), style = MaterialTheme.typography.labelSmall)
        }
    }
}

@Composable
private fun DetailCard(title: String, content: @Composable () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(title, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
            content()
        }
    }
}

@Composable
private fun DetailLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.Medium)
    }
}
