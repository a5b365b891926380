package com.erp.mobile.ui.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.CreateCustomerRequest
import com.erp.mobile.ui.create.PartyField
import com.erp.mobile.ui.create.PartyFormButtons

/**
 * Edits one customer (the id comes from the route through the view model) with its own top bar:
 * back, and delete behind a confirmation. A save calls [onSave]; a delete goes [onBack].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditCustomerScreen(
    onBack: () -> Unit,
    onSave: () -> Unit,
    vm: EditCustomerVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    LaunchedEffect(state.done) { if (state.done) onSave() }
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.edit_customer)) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                actions = {
                    if (state.customer != null) {
                        IconButton(onClick = { showDeleteConfirm.value = true }, enabled = !state.saving) {
                            Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete_customer), tint = Color(0xFFDC2626))
                        }
                    }
                },
            )
        },
    ) { pad ->
        val customer = state.customer
        when {
            customer == null && state.loading ->
                Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            customer == null ->
                Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) {
                    TextButton(onClick = vm::load) { Text("⚠ ${state.error.orEmpty()} · " + stringResource(R.string.retry)) }
                }
            else -> {
                // The fields start from the loaded customer and are reset when it is loaded again.
                var name by remember(customer) { mutableStateOf(customer.name) }
                var phone by remember(customer) { mutableStateOf(customer.phone.orEmpty()) }
                var email by remember(customer) { mutableStateOf(customer.email.orEmpty()) }
                var address by remember(customer) { mutableStateOf(customer.address.orEmpty()) }
                var notes by remember(customer) { mutableStateOf(customer.notes.orEmpty()) }
                Column(
                    Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    PartyField(name, { name = it }, stringResource(R.string.name) + " *")
                    PartyField(phone, { phone = it }, stringResource(R.string.phone), KeyboardType.Phone)
                    PartyField(email, { email = it }, stringResource(R.string.email), KeyboardType.Email)
                    PartyField(address, { address = it }, stringResource(R.string.address))
                    PartyField(notes, { notes = it }, stringResource(R.string.notes), singleLine = false)
                    state.error?.let { Text("⚠ $it", color = MaterialTheme.colorScheme.error) }
                    PartyFormButtons(
                        saving = state.saving,
                        canSave = name.isNotBlank(),
                        onCancel = onBack,
                        onSave = {
                            vm.submit(
                                CreateCustomerRequest(
                                    name = name.trim(),
                                    email = email.trim().ifBlank { null },
                                    phone = phone.trim().ifBlank { null },
                                    address = address.trim().ifBlank { null },
                                    notes = notes.trim().ifBlank { null },
                                ),
                            )
                        },
                    )
                }
            }
        }
    }
    if (showDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm.value = false },
            title = { Text(stringResource(R.string.delete_customer)) },
            text = { Text(stringResource(R.string.delete_customer_confirm)) },
            confirmButton = {
                TextButton(onClick = { showDeleteConfirm.value = false; vm.deleteCustomer() }) {
                    Text(stringResource(R.string.delete), color = Color(0xFFDC2626))
                }
            },
            dismissButton = { CancelDeleteButton(showDeleteConfirm)() },
        )
    }
}
