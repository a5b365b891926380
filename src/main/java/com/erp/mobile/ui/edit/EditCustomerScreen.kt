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
import com.erp.mobile.ui.create.CustomerForm

/**
 * Edits one customer (the id comes from the route through the view model) with its own top bar:
 * back, and delete behind a confirmation. A save calls [onSave]; a delete goes [onBack].
 */
@Composable
fun EditCustomerScreen(
    onBack: () -> Unit,
    onSave: () -> Unit,
    vm: EditCustomerVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    LaunchedEffect(state.done) { if (state.done) onSave() }
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }
    PartyEditScaffold(
        item = state.customer,
        loading = state.loading,
        saving = state.saving,
        error = state.error,
        title = stringResource(R.string.edit_customer),
        deleteLabel = stringResource(R.string.delete_customer),
        deleteConfirm = stringResource(R.string.delete_customer_confirm),
        onBack = onBack,
        onRetry = vm::load,
        onDelete = vm::deleteCustomer,
    ) { customer ->
        // The fields start from the loaded customer and are reset when it is loaded again.
        CustomerForm(
            name = remember(customer) { mutableStateOf(customer.name) },
            phone = remember(customer) { mutableStateOf(customer.phone.orEmpty()) },
            email = remember(customer) { mutableStateOf(customer.email.orEmpty()) },
            address = remember(customer) { mutableStateOf(customer.address.orEmpty()) },
            notes = remember(customer) { mutableStateOf(customer.notes.orEmpty()) },
            saving = state.saving,
            error = state.error,
            onCancel = onBack,
            onSubmit = vm::submit,
        )
    }
}
