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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.CreatePurchaseItem
import com.erp.mobile.data.remote.dto.CreatePurchaseRequest
import com.erp.mobile.util.formatMoney
import java.time.LocalDate

/**
 * Records a purchase from a supplier into a warehouse: purchase date, lines at unit cost, notes,
 * and whether the goods arrived already (received) or are still on order. With "pay supplier now"
 * ticked, the purchase's detail opens on its payment form.
 */
@Composable
fun PurchaseCreateScreen(
    onBack: () -> Unit,
    onOpenPurchaseDetail: (Long, Boolean) -> Unit,
    onOpenSupplierCreate: () -> Unit,
    vm: CreatePurchaseVm = hiltViewModel(),
) {
    val prereqs by vm.prereqs.collectAsStateWithLifecycle()
    val save by vm.save.collectAsStateWithLifecycle()

    var supplierId by rememberSaveable { mutableStateOf<Long?>(null) }
    var warehouseId by rememberSaveable { mutableStateOf<Long?>(null) }
    var purchaseDate by rememberSaveable { mutableStateOf(LocalDate.now().toString()) }
    var notes by rememberSaveable { mutableStateOf("") }
    val markReceived = rememberSaveable { mutableStateOf(false) }
    var payNow by rememberSaveable { mutableStateOf(false) }
    var picking by remember { mutableStateOf(false) }
    var validation by remember { mutableStateOf<Int?>(null) }
    val lines = remember { mutableStateListOf<LineItemDraft>() }

    LaunchedEffect(prereqs.warehouses) {
        if (warehouseId == null) {
            warehouseId = (prereqs.warehouses.firstOrNull { it.isDefault } ?: prereqs.warehouses.firstOrNull())?.id
        }
    }
    LaunchedEffect(save.done, save.savedId) {
        val id = save.savedId
        if (save.done && id != null) onOpenPurchaseDetail(id, payNow)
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
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                PickerField(
                    label = stringResource(R.string.supplier),
                    options = prereqs.suppliers.map { it.id to it.name },
                    selected = supplierId,
                    onSelect = { supplierId = it; validation = null },
                    isError = validation == R.string.supplier_required,
                )
            }
            TextButton(onClick = onOpenSupplierCreate) { Text("+ " + stringResource(R.string.new_supplier)) }
        }
        PickerField(
            label = stringResource(R.string.common_warehouse),
            options = prereqs.warehouses.map { it.id to it.name },
            selected = warehouseId,
            onSelect = { warehouseId = it },
        )
        OutlinedTextField(
            value = purchaseDate,
            onValueChange = { purchaseDate = it },
            label = { Text(stringResource(R.string.purchase_date)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )

        Text(stringResource(R.string.items), style = MaterialTheme.typography.titleSmall)
        lines.forEachIndexed { index, line ->
            LineItemRow(
                line = line,
                priceLabel = stringResource(R.string.unit_cost),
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

        Surface(
            shape = RoundedCornerShape(12.dp),
            color = if (markReceived.value) Color(0xFFD1FAE5) else MaterialTheme.colorScheme.surfaceVariant,
            modifier = Modifier.fillMaxWidth(),
        ) {
            PurchaseMarkReceivedRow(markReceived)
        }
        OutlinedTextField(
            value = notes,
            onValueChange = { notes = it },
            label = { Text(stringResource(R.string.common_notes_optional)) },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = payNow, onCheckedChange = { payNow = it })
            Column {
                Text(stringResource(R.string.pay_supplier_now), fontWeight = FontWeight.SemiBold)
                Text(
                    stringResource(R.string.pay_supplier_hint),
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
                    supplierId == null -> R.string.supplier_required
                    lines.isEmpty() -> R.string.at_least_one_product_required
                    lines.any { (it.quantity.toDoubleOrNull() ?: 0.0) <= 0.0 || it.price.toDoubleOrNull() == null } ->
                        R.string.common_must_be_positive
                    else -> null
                }
                val selectedSupplierId = supplierId
                val selectedWarehouseId = warehouseId
                if (validation == null && selectedSupplierId != null && selectedWarehouseId != null) {
                    vm.submit(
                        CreatePurchaseRequest(
                            supplier_id = selectedSupplierId,
                            warehouse_id = selectedWarehouseId,
                            status = if (markReceived.value) "received" else "ordered",
                            purchase_date = purchaseDate.ifBlank { null },
                            notes = notes.ifBlank { null },
                            items = lines.map {
                                CreatePurchaseItem(
                                    product_id = it.productId,
                                    variant_id = it.variantId,
                                    quantity = it.quantity.toDouble(),
                                    unit_cost = it.price.toDouble(),
                                )
                            },
                        ),
                    )
                }
            },
            enabled = !save.saving && warehouseId != null,
            modifier = Modifier.fillMaxWidth().height(52.dp),
        ) {
            Text(stringResource(if (save.saving) R.string.saving else R.string.create_purchase))
        }
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.common_cancel)) }
    }

    if (picking) {
        ProductPickerDialog(
            products = prereqs.products,
            priceOf = { p, v -> costOf(p, v) },
            onPick = { p, v ->
                picking = false
                validation = null
                lines.add(
                    LineItemDraft(
                        productId = p.id,
                        productName = p.name,
                        price = costOf(p, v).toString(),
                        variantId = v?.id,
                        variantName = v?.name,
                    ),
                )
            },
            onDismiss = { picking = false },
        )
    }
}

/** The cost a new purchase line starts at: the variant's cost price, else the product's. */
private fun costOf(p: com.erp.mobile.data.remote.dto.ProductDto, v: com.erp.mobile.data.remote.dto.ProductVariantDto?): Double =
    v?.costPrice?.toDoubleOrNull() ?: p.costPrice.toDoubleOrNull() ?: 0.0
