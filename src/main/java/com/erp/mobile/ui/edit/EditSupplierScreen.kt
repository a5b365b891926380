package com.erp.mobile.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.create.SupplierForm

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
        SupplierForm(
            name = remember(supplier) { mutableStateOf(supplier.name) },
            contactPerson = remember(supplier) { mutableStateOf(supplier.contactPerson.orEmpty()) },
            phone = remember(supplier) { mutableStateOf(supplier.phone.orEmpty()) },
            email = remember(supplier) { mutableStateOf(supplier.email.orEmpty()) },
            address = remember(supplier) { mutableStateOf(supplier.address.orEmpty()) },
            notes = remember(supplier) { mutableStateOf(supplier.notes.orEmpty()) },
            saving = state.saving,
            error = state.error,
            onCancel = onBack,
            onSubmit = vm::submit,
        )
    }
}
