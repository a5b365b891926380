package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.domain.model.TaskRow

/**
 * Sales tasks: the list (reloaded each time the screen is shown), accept / complete on each card,
 * and a create action for users who may manage tasks.
 */
@Composable
fun SalesTasksScreen(
    onOpenTask: (Long) -> Unit,
    onCreateTask: () -> Unit,
    canManage: Boolean,
    vm: TasksViewModel = hiltViewModel(),
) {
    val state by vm.salesTasks.collectAsStateWithLifecycle()
    val busy = vm.busyIds.collectAsStateWithLifecycle()
    val message by vm.message.collectAsStateWithLifecycle()
    val load = salesTasksLoadAction(vm)
    LaunchedEffect(vm) { load() }
    TaskListScaffold(
        state = state,
        message = message,
        onClearMessage = vm::clearMessage,
        onRetry = load,
        emptyText = stringResource(R.string.sec_no_sales_tasks),
        createText = if (canManage) stringResource(R.string.new_sales_task) else null,
        onCreate = onCreateTask,
    ) { t -> SalesTaskRow(t, vm, onOpenTask, busy) }
}

/** Transfer tasks: the same list as [SalesTasksScreen] over the transfer-task calls. */
@Composable
fun TransferTasksScreen(
    onOpen: (Long) -> Unit,
    onCreate: () -> Unit,
    canManage: Boolean,
    vm: TasksViewModel = hiltViewModel(),
) {
    val state by vm.transferTasks.collectAsStateWithLifecycle()
    val busy by vm.busyIds.collectAsStateWithLifecycle()
    val message by vm.message.collectAsStateWithLifecycle()
    LaunchedEffect(vm) { vm.loadTransfer() }
    TaskListScaffold(
        state = state,
        message = message,
        onClearMessage = vm::clearMessage,
        onRetry = vm::loadTransfer,
        emptyText = stringResource(R.string.sec_no_transfer_tasks),
        createText = if (canManage) stringResource(R.string.new_transfer_task) else null,
        onCreate = onCreate,
    ) { t ->
        TaskCard(
            t,
            t.id in busy,
            { vm.acceptTransfer(t.id) },
            { vm.completeTransfer(t.id) },
        ) { onOpen(t.id) }
    }
}

/** List body shared by both task screens; no create button when [createText] is null. */
@Composable
private fun TaskListScaffold(
    state: ListUiState<TaskRow>,
    message: String?,
    onClearMessage: () -> Unit,
    onRetry: () -> Unit,
    emptyText: String,
    createText: String?,
    onCreate: () -> Unit,
    row: @Composable (TaskRow) -> Unit,
) {
    Scaffold(
        floatingActionButton = {
            if (createText != null) {
                ExtendedFloatingActionButton(
                    onClick = onCreate,
                    icon = { Icon(Icons.Filled.Add, contentDescription = null) },
                    text = { Text(createText) },
                )
            }
        },
    ) { inner ->
        Column(Modifier.fillMaxSize().padding(inner)) {
            message?.let {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                    TextButton(onClick = onClearMessage) { Text(stringResource(R.string.ok)) }
                }
            }
            when {
                state.isLoading && state.items.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                state.error != null && state.items.isEmpty() -> Column(Modifier.padding(16.dp)) {
                    Text(state.error, color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
                }
                state.items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(emptyText, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 88.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(state.items, key = { it.id }) { t -> row(t) }
                }
            }
        }
    }
}
