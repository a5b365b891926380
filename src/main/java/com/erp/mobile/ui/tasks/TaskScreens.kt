/*
 * Compose screens for creating and viewing sales and transfer tasks. The two create screens share
 * TaskCreateVm for lookups and submission, and TaskFormScaffold for the loading, error and retry
 * frame. They keep their inputs in local state, turn product lines into request items through
 * requestItems, and call onSaved once save.done is set with an id. The two detail screens share
 * TaskDetailVm, load by id when shown, and lay out the task with Info rows, Items and Actions,
 * whose buttons depend on the status string. TaskScaffold supplies the top bar with a back button
 * for all four screens.
 */
package com.erp.mobile.ui.tasks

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
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.CreateSalesTaskRequest
import com.erp.mobile.data.remote.dto.CreateTransferTaskRequest
import com.erp.mobile.data.remote.dto.TaskRequestItem
import com.erp.mobile.data.remote.dto.UserDto
import com.erp.mobile.ui.screens.DropdownPicker
import com.erp.mobile.ui.screens.SaveButton
import com.erp.mobile.ui.sections.TaskStatusChip
import com.erp.mobile.ui.transfers.ProductLine
import com.erp.mobile.ui.transfers.TransferLine
import com.erp.mobile.util.formatMoney
import com.erp.mobile.util.formatShortDateTime

/**
 * New sales task: a customer from the list or a typed name, an estimated total, a date it is
 * needed by, notes and optionally the requested products. [onSaved] gets the new task's id.
 */
@Composable
fun CreateSalesTaskScreen(
    onBack: () -> Unit,
    onSaved: (Long) -> Unit,
    vm: TaskCreateVm = hiltViewModel(),
) {
    val pre by vm.prereqs.collectAsStateWithLifecycle()
    val save by vm.save.collectAsStateWithLifecycle()
    // Null means a walk-in customer. The dropdown's first option maps to null, and the typed-name
    // field appears only in that case.
    var customerId by rememberSaveable { mutableStateOf<Long?>(null) }
    var customerName by rememberSaveable { mutableStateOf("") }
    var estimated by rememberSaveable { mutableStateOf("") }
    var neededBy by rememberSaveable { mutableStateOf("") }
    var notes by rememberSaveable { mutableStateOf("") }
    // Uses plain remember on a state list, so the product lines are lost on recreation, unlike the
    // rememberSaveable fields above. It starts empty because products are optional for a sales
    // task.
    val lines = remember { mutableStateListOf<TransferLine>() }
    // Keyed on done, so it runs when done turns true. If the saved id is null, nothing is called.
    LaunchedEffect(save.done) { if (save.done) save.savedId?.let(onSaved) }

    // A lookup error takes precedence over a save error. Retry only reloads the lookups; it does
    // not resend the task.
    TaskFormScaffold(stringResource(R.string.new_sales_task), onBack, pre.loading, pre.error ?: save.error, vm::refresh) {
        val walkIn = stringResource(R.string.walk_in_customer)
        // Any id not found among the loaded customers, including null, displays the walk-in label.
        DropdownPicker(
            label = stringResource(R.string.customer),
            selectedDisplay = pre.customers.firstOrNull { it.id == customerId }?.name ?: walkIn,
            options = listOf<Pair<Long?, String>>(null to walkIn) + pre.customers.map { it.id to it.name },
            onSelect = { customerId = it },
        )
        // Switching to a listed customer hides this field but keeps its text. The request below
        // then sends null for the raw name.
        if (customerId == null) {
            OutlinedTextField(customerName, { customerName = it }, label = { Text(stringResource(R.string.customer_name_raw_optional)) },
                placeholder = { Text(stringResource(R.string.customer_name_raw_hint)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        }
        // Flags text that does not parse as a number after trimming. For example, "12,5" is
        // flagged while " 12.5 " is accepted, and blank is allowed.
        OutlinedTextField(estimated, { estimated = it }, label = { Text(stringResource(R.string.estimated_total)) },
            isError = estimated.isNotBlank() && estimated.trim().toDoubleOrNull() == null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true, modifier = Modifier.fillMaxWidth())
        NeededByField(neededBy) { neededBy = it }
        OutlinedTextField(notes, { notes = it }, label = { Text(stringResource(R.string.notes)) }, modifier = Modifier.fillMaxWidth())
        Text(stringResource(R.string.requested_products_optional), fontWeight = FontWeight.SemiBold)
        RequestedLines(lines, pre.products)
        // Enabled under the same rule as the error flag, so an unparsable total is never
        // submitted, and a blank one is sent as null. requested_items is null rather than an empty
        // list when no valid lines remain.
        SaveButton(save.saving, enabled = estimated.isBlank() || estimated.trim().toDoubleOrNull() != null) {
            vm.submitSales(
                CreateSalesTaskRequest(
                    customer_id = customerId,
                    customer_name_raw = customerName.trim().ifEmpty { null }.takeIf { customerId == null },
                    estimated_total = estimated.trim().toDoubleOrNull(),
                    needed_by = neededBy.trim().ifEmpty { null },
                    notes = notes.trim().ifEmpty { null },
                    requested_items = requestItems(lines).ifEmpty { null },
                ),
            )
        }
    }
}

/**
 * New transfer task: from and to warehouses (they must differ) and at least one product to move,
 * with an optional date and notes. [onSaved] gets the new task's id.
 */
@Composable
fun CreateTransferTaskScreen(
    onBack: () -> Unit,
    onSaved: (Long) -> Unit,
    vm: TaskCreateVm = hiltViewModel(),
) {
    val pre by vm.prereqs.collectAsStateWithLifecycle()
    val save by vm.save.collectAsStateWithLifecycle()
    var fromId by rememberSaveable { mutableStateOf<Long?>(null) }
    var toId by rememberSaveable { mutableStateOf<Long?>(null) }
    var neededBy by rememberSaveable { mutableStateOf("") }
    var notes by rememberSaveable { mutableStateOf("") }
    // Starts with one empty line so there is a row to fill in. Like the sales lines, this list is
    // not saveable.
    val lines = remember { mutableStateListOf(TransferLine()) }
    // Holds the string resource id of the validation message. It is set on every save tap and
    // becomes null when both checks pass.
    var problem by remember { mutableStateOf<Int?>(null) }
    LaunchedEffect(save.done) { if (save.done) save.savedId?.let(onSaved) }

    TaskFormScaffold(stringResource(R.string.new_transfer_task), onBack, pre.loading, pre.error ?: save.error, vm::refresh) {
        problem?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
        // Unlike the customer picker, these dropdowns have no null option, so a chosen warehouse
        // can be changed but not cleared.
        val none = "— ${stringResource(R.string.select)} —"
        DropdownPicker(
            label = stringResource(R.string.from_warehouse),
            selectedDisplay = pre.warehouses.firstOrNull { it.id == fromId }?.name ?: none,
            options = pre.warehouses.map { it.id to it.name },
            onSelect = { fromId = it },
        )
        DropdownPicker(
            label = stringResource(R.string.to_warehouse),
            selectedDisplay = pre.warehouses.firstOrNull { it.id == toId }?.name ?: none,
            options = pre.warehouses.map { it.id to it.name },
            onSelect = { toId = it },
        )
        NeededByField(neededBy) { neededBy = it }
        OutlinedTextField(notes, { notes = it }, label = { Text(stringResource(R.string.notes)) }, modifier = Modifier.fillMaxWidth())
        Text(stringResource(R.string.items), fontWeight = FontWeight.SemiBold)
        RequestedLines(lines, pre.products)
        // Enabled only when both warehouses are set; the other checks run on tap. For example,
        // choosing warehouse 3 as both source and target shows the differ message. Lines with no
        // product, or with quantity "0", do not count as items.
        SaveButton(save.saving, enabled = fromId != null && toId != null) {
            val items = requestItems(lines)
            problem = when {
                // This check runs first, so equal warehouses report that message even when no line
                // is valid.
                fromId == toId -> R.string.warehouses_must_differ
                items.isEmpty() -> R.string.at_least_one_product_required
                else -> null
            }
            if (problem == null) {
                // Reached only when both checks passed, so items is non-empty here.
                vm.submitTransfer(
                    CreateTransferTaskRequest(
                        from_warehouse_id = fromId!!,
                        to_warehouse_id = toId!!,
                        needed_by = neededBy.trim().ifEmpty { null },
                        notes = notes.trim().ifEmpty { null },
                        requested_items = items,
                    ),
                )
            }
        }
    }
}

/** One sales task with accept (pending) and complete with notes (accepted). */
@Composable
fun SalesTaskDetailScreen(
    id: Long,
    onBack: () -> Unit,
    vm: TaskDetailVm = hiltViewModel(),
) {
    val st by vm.state.collectAsStateWithLifecycle()
    // Keyed on id, so a new id reloads. The previously loaded task stays shown until the new one
    // arrives.
    LaunchedEffect(id) { vm.loadSales(id) }
    val t = st.salesTask
    // The title falls back to the section name until the task loads. The spinner shows only while
    // there is neither a task nor an error, so a failed first load shows the error instead.
    TaskDetailScaffold(t?.taskNumber ?: stringResource(R.string.nav_sales_tasks), onBack, t == null && st.error == null, st.error) {
        if (t == null) return@TaskDetailScaffold
        TaskStatusChip(t.status)
        // The name comes from the linked customer first, then the raw typed name, then the walk-in
        // label.
        Info(stringResource(R.string.customer), t.customer?.name ?: t.customerNameRaw ?: stringResource(R.string.walk_in_customer))
        // estimatedTotal arrives as text; if it does not parse, 0.0 is formatted instead.
        Info(stringResource(R.string.estimated_total), formatMoney(t.estimatedTotal.toDoubleOrNull() ?: 0.0))
        People(t.neededBy, t.notes, t.creator, t.assignee, t.acceptor, t.completedAt, t.completionNotes)
        Items(t.requestedItems.map { Triple(it.productId, it.quantity, it.notes) })
        // Both actions use the screen's id argument rather than the loaded task's id.
        Actions(t.status, st.busy, { vm.acceptSales(id) }, stringResource(R.string.complete_task)) { notes -> vm.completeSales(id, notes) }
    }
}

/** One transfer task; completing it moves the requested stock between the two warehouses. */
@Composable
fun TransferTaskDetailScreen(
    id: Long,
    onBack: () -> Unit,
    vm: TaskDetailVm = hiltViewModel(),
) {
    val st by vm.state.collectAsStateWithLifecycle()
    LaunchedEffect(id) { vm.loadTransfer(id) }
    val t = st.transferTask
    TaskDetailScaffold(t?.taskNumber ?: stringResource(R.string.nav_transfer_tasks), onBack, t == null && st.error == null, st.error) {
        if (t == null) return@TaskDetailScaffold
        TaskStatusChip(t.status)
        // Info drops null values, so a missing warehouse hides its row.
        Info(stringResource(R.string.from_warehouse), t.fromWarehouse?.name)
        Info(stringResource(R.string.to_warehouse), t.toWarehouse?.name)
        People(t.neededBy, t.notes, t.creator, t.assignee, t.acceptor, t.completedAt, t.completionNotes)
        Items(t.requestedItems.map { Triple(it.productId, it.quantity, it.notes) })
        Actions(t.status, st.busy, { vm.acceptTransfer(id) }, stringResource(R.string.complete_transfer)) { notes -> vm.completeTransfer(id, notes) }
    }
}

/**
 * Keeps only lines that have a product and a quantity parsing above zero, in their original order.
 * For example, " 2 " gives 2.0, while "0", "-1" and "x" are dropped.
 */
private fun requestItems(lines: List<TransferLine>): List<TaskRequestItem> = lines.mapNotNull { line ->
    val q = line.quantity.trim().toDoubleOrNull()
    if (line.productId != null && q != null && q > 0.0) TaskRequestItem(product_id = line.productId, quantity = q) else null
}

/**
 * An edit replaces the TransferLine at its index, and a removal by index shifts the later lines
 * up. Both are list changes that Compose observes.
 */
@Composable
private fun RequestedLines(lines: MutableList<TransferLine>, products: List<com.erp.mobile.data.remote.dto.ProductDto>) {
    val none = "— ${stringResource(R.string.select)} —"
    lines.forEachIndexed { i, line ->
        ProductLine(products, line, none, onChange = { lines[i] = it }, onRemove = { lines.removeAt(i) })
    }
    // Appends an empty line; requestItems ignores lines that are still empty.
    TextButton(onClick = { lines.add(TransferLine()) }) { Text(stringResource(R.string.add_product)) }
}

@Composable
private fun NeededByField(value: String, onChange: (String) -> Unit) {
    // The placeholder only suggests a format. Callers trim the text and send it without parsing.
    OutlinedTextField(value, onChange, label = { Text(stringResource(R.string.needed_by)) },
        placeholder = { Text("YYYY-MM-DD") }, singleLine = true, modifier = Modifier.fillMaxWidth())
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TaskFormScaffold(
    title: String,
    onBack: () -> Unit,
    loading: Boolean,
    error: String?,
    onRetry: () -> Unit,
    content: @Composable () -> Unit,
) {
    // While loading, the whole form is replaced by a centred spinner.
    TaskScaffold(title, onBack) {
        if (loading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The error appears at the top of the scrolling form, together with a retry button
                // that calls onRetry.
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
                }
                content()
            }
        }
    }
}

@Composable
private fun TaskDetailScaffold(
    title: String,
    onBack: () -> Unit,
    loading: Boolean,
    error: String?,
    content: @Composable () -> Unit,
) {
    TaskScaffold(title, onBack) {
        if (loading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Unlike the form frame, the detail frame offers no retry button.
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                content()
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TaskScaffold(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    // The inner padding from Scaffold keeps the content clear of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title, maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
    ) { inner -> Box(Modifier.padding(inner)) { content() } }
}

@Suppress("LongParameterList")
@Composable
private fun People(
    neededBy: String?,
    notes: String?,
    creator: UserDto?,
    assignee: UserDto?,
    acceptor: UserDto?,
    completedAt: String?,
    completionNotes: String?,
) {
    // Dates are formatted only when present, and Info then hides any row whose value is null or
    // blank.
    Info(stringResource(R.string.needed_by), neededBy?.let(::formatShortDateTime))
    Info(stringResource(R.string.notes), notes)
    Info(stringResource(R.string.created_by), creator?.name)
    Info(stringResource(R.string.assigned_to), assignee?.name)
    Info(stringResource(R.string.accepted_by), acceptor?.name)
    Info(stringResource(R.string.completed_at), completedAt?.let(::formatShortDateTime))
    Info(stringResource(R.string.completion_notes), completionNotes)
}

/** Requested lines: product id, quantity and the line's note. */
@Composable
private fun Items(items: List<Triple<Long?, Double, String?>>) {
    // With no requested lines, neither the heading nor the dividers are drawn.
    if (items.isEmpty()) return
    HorizontalDivider()
    Text(stringResource(R.string.items), fontWeight = FontWeight.SemiBold)
    items.forEach { (productId, quantity, note) ->
        Row(Modifier.fillMaxWidth()) {
            // Each line shows the product id rather than a name; a null id shows as a dash.
            Text("${stringResource(R.string.product)} #${productId ?: "—"}" + (note?.let { " · $it" } ?: ""), modifier = Modifier.weight(1f))
            Text(stringResource(R.string.tr_qty_format, quantityText(quantity)))
        }
    }
    HorizontalDivider()
}

@Composable
private fun Actions(
    status: String,
    busy: Boolean,
    onAccept: () -> Unit,
    completeLabel: String,
    onComplete: (String?) -> Unit,
) {
    // Declared outside the when, so the typed notes survive while busy swaps the buttons for the
    // spinner.
    var notes by rememberSaveable { mutableStateOf("") }
    when {
        // busy is checked first, so no button shows while a request runs. Any status other than
        // "pending" or "accepted" shows no action.
        busy -> CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
        status == "pending" -> Button(onClick = onAccept, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.accept_task)) }
        status == "accepted" -> {
            OutlinedTextField(notes, { notes = it }, label = { Text(stringResource(R.string.completion_notes)) }, modifier = Modifier.fillMaxWidth())
            // Trimmed notes that end up empty are sent as null.
            Button(onClick = { onComplete(notes.trim().ifEmpty { null }) }, modifier = Modifier.fillMaxWidth()) { Text(completeLabel) }
        }
    }
}

@Composable
private fun Info(label: String, value: String?) {
    // Rows with a null, empty or blank value are skipped entirely.
    if (value.isNullOrBlank()) return
    Row(Modifier.fillMaxWidth()) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.Medium)
    }
}

/** 5.0 as "5", 2.5 as "2.5". */
private fun quantityText(q: Double): String = if (q % 1.0 == 0.0) q.toLong().toString() else q.toString()
