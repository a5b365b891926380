package com.erp.mobile.ui.create

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.ProductVariantDto
import com.erp.mobile.util.formatMoney

/**
 * Picks a product, or one of its variants, for a new line. The search matches name, SKU and
 * barcode; [priceOf] is the price the line would get, shown beside each row.
 */
@Composable
internal fun ProductPickerDialog(
    products: List<ProductDto>,
    priceOf: (ProductDto, ProductVariantDto?) -> Double,
    onPick: (ProductDto, ProductVariantDto?) -> Unit,
    onDismiss: () -> Unit,
) {
    var query by remember { mutableStateOf("") }
    val q = query.trim()
    // A product with variants is offered once per variant; the others once.
    val rows = products
        .filter { p ->
            q.isEmpty() || p.name.contains(q, ignoreCase = true) || p.sku.contains(q, ignoreCase = true) ||
                p.barcode?.contains(q) == true
        }
        .flatMap { p -> if (p.hasVariants) p.variants.orEmpty().map { p to it } else listOf(p to null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.pick_product)) },
        text = {
            Column {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    label = { Text(stringResource(R.string.search)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                if (rows.isEmpty()) {
                    Text(stringResource(R.string.no_products_found), modifier = Modifier.padding(top = 12.dp))
                }
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    items(rows) { (p, v) ->
                        Column(
                            Modifier.fillMaxWidth().clickable { onPick(p, v) }.padding(vertical = 10.dp),
                        ) {
                            Text(if (v != null) "${p.name} · ${v.name}" else p.name)
                            Text(
                                (v?.sku?.takeIf { it.isNotBlank() } ?: p.sku) + " · " +
                                    formatMoney(priceOf(p, v)) +
                                    ((v?.totalStock ?: p.totalStock)?.let { " · ${stringResource(R.string.stock_label)} ${qtyText(it)}" } ?: ""),
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        HorizontalDivider()
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
    )
}

/** A quantity without trailing zeros: 5.0 gives "5", 2.5 gives "2.5". */
internal fun qtyText(v: Double): String = v.toBigDecimal().stripTrailingZeros().toPlainString()
