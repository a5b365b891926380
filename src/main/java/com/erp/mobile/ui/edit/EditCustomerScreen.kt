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
import com.erp.mobile.data.remote.dto.CreateCustomerRequest
import com.erp.mobile.ui.create.PartyField
import com.erp.mobile.ui.create.PartyFormButtons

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
        var name by remember(customer) { mutableStateOf(customer.name) }
        var phone by remember(customer) { mutableStateOf(customer.phone.orEmpty()) }
        var email by remember(customer) { mutableStateOf(customer.email.orEmpty()) }
        var address by remember(customer) { mutableStateOf(customer.address.orEmpty()) }
        var notes by remember(customer) { mutableStateOf(customer.notes.orEmpty()) }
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
