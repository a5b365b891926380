package com.erp.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.StockInRequest
import com.erp.mobile.data.remote.dto.StockOutRequest
import com.erp.mobile.data.remote.dto.WarehouseDto

/**
 * Stock in: a quantity of one product received into one warehouse at a unit cost (prefilled with
 * the product's cost price). Quantity must be above 0 and the cost a number of at least 0.
 */
@Composable
fun StockInScreen(
    onBack: () -> Unit,
    onDone: () -> Unit,
    vm: StockInVm = hiltViewModel(),
) {
    val st by vm.s.collectAsStateWithLifecycle()
    var warehouseId by rememberSaveable { mutableStateOf<Long?>(null) }
    var productId by rememberSaveable { mutableStateOf<Long?>(null) }
    var quantity by rememberSaveable { mutableStateOf("") }
    var unitCost by rememberSaveable { mutableStateOf("") }
    var notes by rememberSaveable { mutableStateOf("") }
    var showErrors by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(st.load.done) { if (st.load.done) onDone() }

    val qty = quantity.trim().toDoubleOrNull()
    val cost = unitCost.trim().toDoubleOrNull()
    val qtyError = qty == null || qty <= 0.0
    val costError = cost == null || cost < 0.0
    StockFormScaffold(stringResource(R.string.stock_in_title), onBack, st.load, vm::refresh) {
        WarehouseAndProductPickers(st.warehouses, warehouseId, { warehouseId = it }, st.products, productId) { p ->
            productId = p.id
            // The product's cost price is the starting unit cost; the user may change it.
            unitCost = p.costPrice
        }
        QuantityField(stringResource(R.string.quantity), quantity, showErrors && qtyError, R.string.common_must_be_positive) { quantity = it }
        QuantityField(stringResource(R.string.unit_cost), unitCost, showErrors && costError, R.string.invalid_amount) { unitCost = it }
        OutlinedTextField(notes, { notes = it }, label = { Text(stringResource(R.string.notes)) }, modifier = Modifier.fillMaxWidth())
        SaveButton(st.load.saving, enabled = warehouseId != null && productId != null) {
            showErrors = true
            if (!qtyError && !costError) {
                vm.submit(
                    StockInRequest(
                        productId = productId!!,
                        warehouseId = warehouseId!!,
                        quantity = qty!!,
                        unitCost = cost!!,
                        notes = notes.trim().ifEmpty { null },
                    ),
                )
            }
        }
    }
}

/**
 * Stock out: a quantity of one product taken out of one warehouse, as a regular issue or as
 * damaged goods. The server refuses it when the warehouse holds less; its answer shows as the
 * error.
 */
@Composable
fun StockOutScreen(
    onBack: () -> Unit,
    onClose: () -> Unit,
    vm: StockOutVm = hiltViewModel(),
) {
    val st by vm.s.collectAsStateWithLifecycle()
    var warehouseId by rememberSaveable { mutableStateOf<Long?>(null) }
    var productId by rememberSaveable { mutableStateOf<Long?>(null) }
    var quantity by rememberSaveable { mutableStateOf("") }
    var type by rememberSaveable { mutableStateOf("out") }
    var notes by rememberSaveable { mutableStateOf("") }
    var showErrors by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(st.load.done) { if (st.load.done) onClose() }

    val qty = quantity.trim().toDoubleOrNull()
    val qtyError = qty == null || qty <= 0.0
    StockFormScaffold(stringResource(R.string.stock_out_title), onBack, st.load, vm::refresh) {
        WarehouseAndProductPickers(st.warehouses, warehouseId, { warehouseId = it }, st.products, productId) { productId = it.id }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(selected = type == "out", onClick = { type = "out" }, label = { Text(stringResource(R.string.stock_out_regular)) })
            FilterChip(selected = type == "damaged", onClick = { type = "damaged" }, label = { Text(stringResource(R.string.stock_out_damaged)) })
        }
        QuantityField(stringResource(R.string.quantity), quantity, showErrors && qtyError, R.string.common_must_be_positive) { quantity = it }
        OutlinedTextField(notes, { notes = it }, label = { Text(stringResource(R.string.notes)) }, modifier = Modifier.fillMaxWidth())
        SaveButton(st.load.saving, enabled = warehouseId != null && productId != null) {
            showErrors = true
            if (!qtyError) {
                vm.submit(
                    StockOutRequest(
                        productId = productId!!,
                        warehouseId = warehouseId!!,
                        quantity = qty!!,
                        type = type,
                        notes = notes.trim().ifEmpty { null },
                    ),
                )
            }
        }
    }
}

/** Top bar with back, then the form; while the lists load a spinner, a failed load offers retry. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StockFormScaffold(
    title: String,
    onBack: () -> Unit,
    load: SaveUiState,
    onRetry: () -> Unit,
    content: @Composable () -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
    ) { inner ->
        if (load.loading) {
            Box(Modifier.fillMaxSize().padding(inner), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            return@Scaffold
        }
        Column(
            Modifier.fillMaxSize().padding(inner).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            load.error?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
                TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
            }
            content()
        }
    }
}

@Composable
private fun WarehouseAndProductPickers(
    warehouses: List<WarehouseDto>,
    warehouseId: Long?,
    onWarehouse: (Long) -> Unit,
    products: List<ProductDto>,
    productId: Long?,
    onProduct: (ProductDto) -> Unit,
) {
    val none = "— ${stringResource(R.string.select)} —"
    DropdownPicker(
        label = stringResource(R.string.warehouse),
        selectedDisplay = warehouses.firstOrNull { it.id == warehouseId }?.name ?: none,
        options = warehouses.map { it.id to it.name },
        onSelect = onWarehouse,
    )
    DropdownPicker(
        label = stringResource(R.string.product),
        selectedDisplay = products.firstOrNull { it.id == productId }?.name ?: none,
        options = products.map { it to "${it.name} (${it.sku})" },
        onSelect = onProduct,
    )
}

@Composable
internal fun QuantityField(label: String, value: String, isError: Boolean, errorRes: Int, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        isError = isError,
        supportingText = if (isError) { { Text(stringResource(errorRes)) } } else null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
internal fun SaveButton(saving: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Button(onClick = onClick, enabled = enabled && !saving, modifier = Modifier.fillMaxWidth()) {
        if (saving) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        else Text(stringResource(R.string.save))
    }
}
