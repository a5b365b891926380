package com.erp.mobile.ui.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.CreateSaleItem
import com.erp.mobile.data.remote.dto.CreateSaleRequest
import com.erp.mobile.util.formatMoney

/**
 * Records a sale: warehouse, pricing tier, customer (walk-in by default), line items and notes.
 * With "collect payment now" ticked, the sale's detail opens on its payment form.
 */
@Composable
fun SaleCreateScreen(
    onNavigateBack: () -> Unit,
    onSaleCreated: (Long, Boolean) -> Unit,
    onRequestAddCustomer: () -> Unit,
    vm: CreateSaleVm = hiltViewModel(),
) {
    val prereqs by vm.prereqs.collectAsStateWithLifecycle()
    val save by vm.save.collectAsStateWithLifecycle()

    var warehouseId by rememberSaveable { mutableStateOf<Long?>(null) }
    var customerId by rememberSaveable { mutableStateOf<Long?>(null) }
    var tier by rememberSaveable { mutableStateOf("retail") }
    var notes by rememberSaveable { mutableStateOf("") }
    var collectNow by rememberSaveable { mutableStateOf(false) }
    var picking by remember { mutableStateOf(false) }
    var validation by remember { mutableStateOf<Int?>(null) }
    val lines = remember { mutableStateListOf<LineItemDraft>() }

    // The default retail warehouse, else the default one, else the first, once the list arrives.
    LaunchedEffect(prereqs.warehouses) {
        if (warehouseId == null) {
            warehouseId = (prereqs.warehouses.firstOrNull { it.isDefaultRetail }
                ?: prereqs.warehouses.firstOrNull { it.isDefault }
                ?: prereqs.warehouses.firstOrNull())?.id
        }
    }
    LaunchedEffect(save.done, save.savedId) {
        val id = save.savedId
        if (save.done && id != null) onSaleCreated(id, collectNow)
    }

    if (prereqs.loading && prereqs.warehouses.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        prereqs.error?.let {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                TextButton(onClick = { vm.refresh() }) { Text(stringResource(R.string.common_retry)) }
            }
        }
        PickerField(
            label = stringResource(R.string.common_warehouse),
            options = prereqs.warehouses.map { it.id to it.name },
            selected = warehouseId,
            onSelect = { warehouseId = it },
        )

        Text(stringResource(R.string.pricing_tier), style = MaterialTheme.typography.labelMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("retail" to R.string.retail, "wholesale" to R.string.wholesale).forEach { (key, label) ->
                FilterChip(
                    selected = tier == key,
                    onClick = {
                        tier = key
                        // Lines are re-priced at the new tier.
                        for (i in lines.indices) lines[i] = repriced(lines[i], prereqs, key)
                    },
                    label = { Text(stringResource(label)) },
                )
            }
        }
        Text(
            stringResource(if (tier == "wholesale") R.string.wholesale_tier_hint_short else R.string.retail_tier_hint_short),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                PickerField(
                    label = stringResource(R.string.customer),
                    options = listOf<Pair<Long?, String>>(null to stringResource(R.string.walk_in_customer)) +
                        prereqs.customers.map { it.id to it.name },
                    selected = customerId,
                    onSelect = { customerId = it },
                    isError = validation == R.string.wholesale_requires_customer,
                )
            }
            TextButton(onClick = onRequestAddCustomer) { Text("+ " + stringResource(R.string.new_customer)) }
        }

        Text(stringResource(R.string.items), style = MaterialTheme.typography.titleSmall)
        lines.forEachIndexed { index, line ->
            LineItemRow(
                line = line,
                priceLabel = stringResource(R.string.unit_price),
                onChange = { lines[index] = it },
                onRemove = { lines.removeAt(index) },
            )
        }
        OutlinedButton(onClick = { picking = true }, modifier = Modifier.fillMaxWidth()) {
            Text("+ " + stringResource(R.string.add_item))
        }
        Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.fillMaxWidth()) {
            Row(Modifier.padding(12.dp)) {
                Text(stringResource(R.string.estimated_total), modifier = Modifier.weight(1f))
                Text(formatMoney(lines.sumOf { it.lineTotal }), fontWeight = FontWeight.Bold)
            }
        }

        OutlinedTextField(
            value = notes,
            onValueChange = { notes = it },
            label = { Text(stringResource(R.string.common_notes_optional)) },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = collectNow, onCheckedChange = { collectNow = it })
            Column {
                Text(stringResource(R.string.collect_payment_now), fontWeight = FontWeight.SemiBold)
                Text(
                    stringResource(R.string.collect_payment_hint),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        (validation?.let { stringResource(it) } ?: save.error)?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
        }
        Button(
            onClick = {
                validation = when {
                    lines.isEmpty() -> R.string.at_least_one_product_required
                    lines.any { (it.quantity.toDoubleOrNull() ?: 0.0) <= 0.0 || it.price.toDoubleOrNull() == null } ->
                        R.string.common_must_be_positive
                    tier == "wholesale" && customerId == null -> R.string.wholesale_requires_customer
                    else -> null
                }
                val selectedWarehouseId = warehouseId
                if (validation == null && selectedWarehouseId != null) {
                    vm.submit(
                        CreateSaleRequest(
                            customer_id = customerId,
                            warehouse_id = selectedWarehouseId,
                            pricing_tier = tier,
                            notes = notes.ifBlank { null },
                            items = lines.map {
                                CreateSaleItem(
                                    product_id = it.productId,
                                    variant_id = it.variantId,
                                    quantity = it.quantity.toDouble(),
                                    unit_price = it.price.toDouble(),
                                    price_tier = tier,
                                )
                            },
                        ),
                    )
                }
            },
            enabled = !save.saving && warehouseId != null,
            modifier = Modifier.fillMaxWidth().height(52.dp),
        ) {
            Text(stringResource(if (save.saving) R.string.saving else R.string.create_invoice))
        }
        TextButton(onClick = onNavigateBack, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.common_cancel)) }
    }

    if (picking) {
        ProductPickerDialog(
            products = prereqs.products,
            priceOf = { p, v -> v?.priceFor(tier) ?: p.priceFor(tier) },
            onPick = { p, v ->
                picking = false
                validation = null
                lines.add(
                    LineItemDraft(
                        productId = p.id,
                        productName = p.name,
                        price = (v?.priceFor(tier) ?: p.priceFor(tier)).toString(),
                        variantId = v?.id,
                        variantName = v?.name,
                        retail = v?.priceFor("retail") ?: p.priceFor("retail"),
                    ),
                )
            },
            onDismiss = { picking = false },
        )
    }
}

/** The line at [tier]'s price of its product or variant; a product no longer listed keeps its price. */
private fun repriced(line: LineItemDraft, prereqs: FormPrereqs, tier: String): LineItemDraft {
    val p = prereqs.products.firstOrNull { it.id == line.productId } ?: return line
    val v = p.variants?.firstOrNull { it.id == line.variantId }
    return line.copy(price = (v?.priceFor(tier) ?: p.priceFor(tier)).toString())
}
