/*
 * Two screens, one to create a warehouse and one to edit it, share one scaffold and one form. Each
 * screen collects WarehouseEditVm state and calls vm.load once, with null for a new warehouse or
 * the id for an existing one. Each leaves through its callback when the state reports done, and
 * the edit screen also leaves when it reports deleted. The form keeps its own saveable field
 * state, seeded from the loaded WarehouseDto. On save it trims the text, turns blank optional
 * fields into null and hands a WarehouseFields to the screen, which spreads it into vm.create or
 * vm.save; while loading, the scaffold shows a spinner instead of the form.
 */
package com.erp.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.UserDto
import com.erp.mobile.data.remote.dto.WarehouseDto

/** New warehouse: the warehouse form; name and code are required. Saved or not, it closes with [onClose]. */
@Composable
fun WarehouseCreateScreen(
    onBack: () -> Unit,
    onClose: () -> Unit,
    vm: WarehouseEditVm = hiltViewModel(),
) {
    // The state is collected only while the lifecycle is at least STARTED, so updates that arrive
    // in the background are picked up on return.
    val st by vm.s.collectAsStateWithLifecycle()
    // Keyed on Unit, so the load runs once each time the screen enters composition; null asks for
    // no stored warehouse, only the manager list and a blank form.
    LaunchedEffect(Unit) { vm.load(null) }
    // Keyed on st.done, so the effect runs again when done flips; the first run sees false and
    // does nothing.
    LaunchedEffect(st.done) { if (st.done) onClose() }
    // Only st.loading gates the form here, because a new warehouse has no stored record to wait
    // for.
    WarehouseFormScaffold(stringResource(R.string.new_warehouse), onBack, st.loading) {
        // codeRequired = true marks the code label with " *" and keeps Save disabled until the
        // code is non-blank, so vm.create always gets a non-empty trimmed code.
        WarehouseForm(null, st.managers, st.saving, st.error, codeRequired = true) { f ->
            vm.create(
                f.name, f.code, f.address, f.city, f.state, f.country, f.postalCode, f.phone, f.email,
                f.managerId, f.notes, f.isActive, f.isPosEnabled, f.isDefault,
            )
        }
    }
}

/**
 * Edit warehouse [id]: the form filled from the stored warehouse, save, and delete after a
 * confirmation. A warehouse that still holds stock is not deleted; a dialog says why.
 */
@Composable
fun WarehouseEditScreen(
    id: Long,
    onBack: () -> Unit,
    onDone: () -> Unit,
    vm: WarehouseEditVm = hiltViewModel(),
) {
    val st by vm.s.collectAsStateWithLifecycle()
    // Plain remember, so an open confirmation is not restored after the activity is recreated.
    var confirmDelete by remember { mutableStateOf(false) }
    // Keyed on id, so navigating to another warehouse on the same screen loads that one.
    LaunchedEffect(id) { vm.load(id) }
    // A finished save and a finished delete both leave through onDone.
    LaunchedEffect(st.done, st.deleted) { if (st.done || st.deleted) onDone() }
    // && binds before ||, so the spinner also shows while warehouse is still null and no error has
    // come. This keeps the form from being built with empty fields before the load; once an error
    // arrives with no warehouse, the form shows blank with the error text.
    WarehouseFormScaffold(stringResource(R.string.edit_warehouse), onBack, st.loading || st.warehouse == null && st.error == null) {
        // Keyed on the loaded warehouse so the fields start from its stored values.
        androidx.compose.runtime.key(st.warehouse?.id) {
            // Code is optional on edit: a code of "  " trims to "" in the form, and ifEmpty turns
            // it into null here, while create passes the code as it is.
            WarehouseForm(st.warehouse, st.managers, st.saving, st.error, codeRequired = false) { f ->
                vm.save(
                    id, f.name, f.code.ifEmpty { null }, f.address, f.city, f.state, f.country, f.postalCode,
                    f.phone, f.email, f.managerId, f.notes, f.isActive, f.isPosEnabled, f.isDefault,
                )
            }
        }
        // Disabled while a delete is running, so the confirmation cannot be opened and a second
        // delete cannot be started during it.
        OutlinedButton(
            onClick = { confirmDelete = true },
            enabled = !st.deleting,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.delete_warehouse)) }
        Text(stringResource(R.string.delete_warehouse_hint), style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    if (confirmDelete) {
        // Confirm closes the dialog before calling vm.delete; Cancel and an outside tap only close
        // it.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text(stringResource(R.string.delete_warehouse)) },
            text = { Text(stringResource(R.string.delete_warehouse_confirm)) },
            confirmButton = {
                TextButton(onClick = { confirmDelete = false; vm.delete(id) }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
    // Shown once per refusal; a later refused attempt sets the reason again and shows it again.
    var refusalSeen by remember(st.deleteRefusedReason) { mutableStateOf(false) }
    // Only the reason "has_stock" shows this dialog; any other non-null reason shows nothing here.
    if (st.deleteRefusedReason == "has_stock" && !refusalSeen) {
        // Both dismissing and OK set refusalSeen, which hides the dialog until deleteRefusedReason
        // changes and the remember key resets it to false.
        AlertDialog(
            onDismissRequest = { refusalSeen = true },
            title = { Text(stringResource(R.string.warehouse_has_stock_title)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.warehouse_has_stock_delete_refused))
                    Text(stringResource(R.string.warehouse_has_stock_hint), style = MaterialTheme.typography.bodySmall)
                }
            },
            confirmButton = { TextButton(onClick = { refusalSeen = true }) { Text(stringResource(R.string.ok)) } },
        )
    }
}

/** What the form hands to save: blank optional fields become null. */
private class WarehouseFields(
    val name: String,
    val code: String,
    val address: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val postalCode: String?,
    val phone: String?,
    val email: String?,
    val managerId: Long?,
    val notes: String?,
    val isActive: Boolean,
    val isPosEnabled: Boolean,
    val isDefault: Boolean,
)

/**
 * Top bar with the title and a back arrow that calls onBack. The body is either a centred spinner
 * or a scrolling column holding content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WarehouseFormScaffold(title: String, onBack: () -> Unit, loading: Boolean, content: @Composable () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The content description gives the icon-only button a spoken label.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
    ) { inner ->
        if (loading) {
            // While loading, content is not composed, so the form's rememberSaveable fields start
            // again from their initial values when it returns.
            Box(Modifier.fillMaxSize().padding(inner), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            // The Scaffold's inner padding is applied before the scroll so content clears the top
            // bar, and the 16 dp padding after it scrolls with the content.
            Column(
                Modifier.fillMaxSize().padding(inner).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) { content() }
        }
    }
}

/**
 * The fields are seeded from initial only on first composition, which is why the edit screen keys
 * this form on the warehouse id. WarehouseFields is built only from the Save button, with optional
 * text blank-to-null.
 */
@Composable
private fun WarehouseForm(
    initial: WarehouseDto?,
    managers: List<UserDto>,
    saving: Boolean,
    error: String?,
    codeRequired: Boolean,
    onSave: (WarehouseFields) -> Unit,
) {
    // rememberSaveable keeps typed values across configuration changes; a later change to initial
    // does not reach them.
    var name by rememberSaveable { mutableStateOf(initial?.name.orEmpty()) }
    var code by rememberSaveable { mutableStateOf(initial?.code.orEmpty()) }
    var address by rememberSaveable { mutableStateOf(initial?.address.orEmpty()) }
    var city by rememberSaveable { mutableStateOf(initial?.city.orEmpty()) }
    var state by rememberSaveable { mutableStateOf(initial?.state.orEmpty()) }
    var country by rememberSaveable { mutableStateOf(initial?.country.orEmpty()) }
    var postalCode by rememberSaveable { mutableStateOf(initial?.postalCode.orEmpty()) }
    var phone by rememberSaveable { mutableStateOf(initial?.phone.orEmpty()) }
    var email by rememberSaveable { mutableStateOf(initial?.email.orEmpty()) }
    // Null means no manager, and it matches the first dropdown option.
    var managerId by rememberSaveable { mutableStateOf(initial?.managerId) }
    var notes by rememberSaveable { mutableStateOf(initial?.notes.orEmpty()) }
    // A new warehouse starts active, with POS off and not the default.
    var isActive by rememberSaveable { mutableStateOf(initial?.isActive ?: true) }
    var isPosEnabled by rememberSaveable { mutableStateOf(initial?.isPosEnabled ?: false) }
    var isDefault by rememberSaveable { mutableStateOf(initial?.isDefault ?: false) }

    // The error text from the view model sits above the fields and stays until the state clears
    // it.
    error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    // " *" marks a required field, and the Save button enforces it.
    FormText(stringResource(R.string.common_name) + " *", name) { name = it }
    FormText(stringResource(R.string.warehouse_code) + if (codeRequired) " *" else "", code) { code = it }
    FormText(stringResource(R.string.address), address) { address = it }
    FormText(stringResource(R.string.wh_city), city) { city = it }
    FormText(stringResource(R.string.wh_state), state) { state = it }
    FormText(stringResource(R.string.wh_country), country) { country = it }
    FormText(stringResource(R.string.wh_postal), postalCode) { postalCode = it }
    FormText(stringResource(R.string.phone), phone) { phone = it }
    FormText(stringResource(R.string.wh_email), email) { email = it }
    // This label serves both as the placeholder and as the text of the null option.
    val none = "— ${stringResource(R.string.select)} —"
    // If managerId is not in managers, for example 7 with an empty list, the picker shows the none
    // label but the id 7 is still saved.
    DropdownPicker(
        label = stringResource(R.string.wh_manager),
        selectedDisplay = managers.firstOrNull { it.id == managerId }?.name ?: none,
        options = listOf<Pair<Long?, String>>(null to none) + managers.map { it.id to it.name },
        onSelect = { managerId = it },
    )
    FormText(stringResource(R.string.notes), notes) { notes = it }
    // The three switches write straight to their flags, and nothing here links isDefault to other
    // warehouses.
    FormSwitch(stringResource(R.string.wh_active), isActive) { isActive = it }
    FormSwitch(stringResource(R.string.wh_pos_enabled), isPosEnabled) { isPosEnabled = it }
    FormSwitch(stringResource(R.string.wh_default), isDefault) { isDefault = it }
    // For example, on edit, name "Main" with an empty code enables Save; on create, the same input
    // keeps it disabled.
    SaveButton(saving, enabled = name.isNotBlank() && (!codeRequired || code.isNotBlank())) {
        // opt trims and maps empty to null, so "  Main St " becomes "Main St" and "   " becomes
        // null.
        fun opt(v: String) = v.trim().ifEmpty { null }
        onSave(
            WarehouseFields(
                name.trim(), code.trim(), opt(address), opt(city), opt(state), opt(country), opt(postalCode),
                opt(phone), opt(email), managerId, opt(notes), isActive, isPosEnabled, isDefault,
            ),
        )
    }
}

/**
 * A single-line, full-width field whose text is fully controlled by the caller's state.
 */
@Composable
private fun FormText(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(value, onChange, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
}

/**
 * The label takes the remaining width through weight, so the switch sits at the row's end.
 */
@Composable
private fun FormSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
