package com.erp.mobile.ui.edit

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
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
@Composable
fun EditSupplierScreen(
    onBack: () -> Unit,
    onClose: () -> Unit,
    vm: EditSupplierVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    LaunchedEffect(state.done) { if (state.done) onClose() }
    LaunchedEffect(state.deleted) { if (state.deleted) onClose() }
    PartyEditScaffold(
        item = state.supplier,
        loading = state.loading,
        saving = state.saving,
        error = state.error,
        title = stringResource(R.string.edit_supplier),
        deleteLabel = stringResource(R.string.delete_supplier),
        deleteConfirm = stringResource(R.string.delete_supplier_confirm),
        onBack = onBack,
        onRetry = vm::load,
        onDelete = vm::deleteSupplier,
    ) { supplier ->
        // The fields start from the loaded supplier and are reset when it is loaded again.
        var name by remember(supplier) { mutableStateOf(supplier.name) }
        var contactPerson by remember(supplier) { mutableStateOf(supplier.contactPerson.orEmpty()) }
        var phone by remember(supplier) { mutableStateOf(supplier.phone.orEmpty()) }
        var email by remember(supplier) { mutableStateOf(supplier.email.orEmpty()) }
        var address by remember(supplier) { mutableStateOf(supplier.address.orEmpty()) }
        var notes by remember(supplier) { mutableStateOf(supplier.notes.orEmpty()) }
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
