package com.erp.mobile.ui.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.CreateSupplierRequest

/**
 * The new-supplier form under the shell's top bar. Only the name is required; blank optional
 * fields are sent as null. A created supplier pops back to the screen that asked for it.
 */
@Composable
fun SupplierCreateScreen(
    onNavigateBack: () -> Unit,
    onCreated: () -> Unit,
    vm: CreateSupplierVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    LaunchedEffect(state.done) { if (state.done) onCreated() }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        SupplierForm(
            name = rememberSaveable { mutableStateOf("") },
            contactPerson = rememberSaveable { mutableStateOf("") },
            phone = rememberSaveable { mutableStateOf("") },
            email = rememberSaveable { mutableStateOf("") },
            address = rememberSaveable { mutableStateOf("") },
            notes = rememberSaveable { mutableStateOf("") },
            saving = state.saving,
            error = state.error,
            onCancel = onNavigateBack,
            onSubmit = vm::submit,
        )
    }
}

/**
 * The supplier form of the create and edit screens: name, contact person, phone, email, address
 * and notes (their state held by the caller), the error, and the buttons. Save needs a name and
 * hands on the trimmed fields, blank ones as null.
 */
@Composable
internal fun SupplierForm(
    name: MutableState<String>,
    contactPerson: MutableState<String>,
    phone: MutableState<String>,
    email: MutableState<String>,
    address: MutableState<String>,
    notes: MutableState<String>,
    saving: Boolean,
    error: String?,
    onCancel: () -> Unit,
    onSubmit: (CreateSupplierRequest) -> Unit,
) {
    PartyField(name.value, { name.value = it }, stringResource(R.string.name) + " *")
    PartyField(contactPerson.value, { contactPerson.value = it }, stringResource(R.string.contact_person))
    PartyField(phone.value, { phone.value = it }, stringResource(R.string.phone), KeyboardType.Phone)
    PartyField(email.value, { email.value = it }, stringResource(R.string.email), KeyboardType.Email)
    PartyField(address.value, { address.value = it }, stringResource(R.string.address))
    PartyField(notes.value, { notes.value = it }, stringResource(R.string.notes), singleLine = false)
    error?.let { Text("⚠ $it", color = MaterialTheme.colorScheme.error) }
    PartyFormButtons(
        saving = saving,
        canSave = name.value.isNotBlank(),
        onCancel = onCancel,
        onSave = {
            onSubmit(
                CreateSupplierRequest(
                    name = name.value.trim(),
                    email = email.value.trim().ifBlank { null },
                    phone = phone.value.trim().ifBlank { null },
                    contactPerson = contactPerson.value.trim().ifBlank { null },
                    address = address.value.trim().ifBlank { null },
                    notes = notes.value.trim().ifBlank { null },
                ),
            )
        },
    )
}
