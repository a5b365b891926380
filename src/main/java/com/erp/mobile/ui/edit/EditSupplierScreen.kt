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
import com.erp.mobile.data.remote.dto.CreateSupplierRequest
import com.erp.mobile.ui.create.PartyField
import com.erp.mobile.ui.create.PartyFormButtons

/**
 * Edits one supplier (the id comes from the route through the view model) with its own top bar:
 * back, and delete behind a confirmation. Both a save and a delete end in [onClose].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditSupplierScreen(
    onBack: () -> Unit,
    onClose: () -> Unit,
    vm: EditSupplierVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    LaunchedEffect(state.done) { if (state.done) onClose() }
    LaunchedEffect(state.deleted) { if (state.deleted) onClose() }
    val showDeleteConfirm = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.edit_supplier)) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                actions = {
                    if (state.supplier != null) {
                        IconButton(onClick = { showDeleteConfirm.value = true }, enabled = !state.saving) {
                            Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete_supplier), tint = Color(0xFFDC2626))
                        }
                    }
                },
            )
        },
    ) { pad ->
        val supplier = state.supplier
        when {
            supplier == null && state.loading ->
                Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            supplier == null ->
                Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) {
                    TextButton(onClick = vm::load) { Text("⚠ ${state.error.orEmpty()} · " + stringResource(R.string.retry)) }
                }
            else -> {
                // The fields start from the loaded supplier and are reset when it is loaded again.
                var name by remember(supplier) { mutableStateOf(supplier.name) }
                var contactPerson by remember(supplier) { mutableStateOf(supplier.contactPerson.orEmpty()) }
                var phone by remember(supplier) { mutableStateOf(supplier.phone.orEmpty()) }
                var email by remember(supplier) { mutableStateOf(supplier.email.orEmpty()) }
                var address by remember(supplier) { mutableStateOf(supplier.address.orEmpty()) }
                var notes by remember(supplier) { mutableStateOf(supplier.notes.orEmpty()) }
                Column(
                    Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    PartyField(name, { name = it }, stringResource(R.string.name) + " *")
                    PartyField(contactPerson, { contactPerson = it }, stringResource(R.string.contact_person))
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
                                CreateSupplierRequest(
                                    name = name.trim(),
                                    email = email.trim().ifBlank { null },
                                    phone = phone.trim().ifBlank { null },
                                    contactPerson = contactPerson.trim().ifBlank { null },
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
            title = { Text(stringResource(R.string.delete_supplier)) },
            text = { Text(stringResource(R.string.delete_supplier_confirm)) },
            confirmButton = {
                TextButton(onClick = { showDeleteConfirm.value = false; vm.deleteSupplier() }) {
                    Text(stringResource(R.string.delete), color = Color(0xFFDC2626))
                }
            },
            dismissButton = { CancelDeleteButton(showDeleteConfirm)() },
        )
    }
}
