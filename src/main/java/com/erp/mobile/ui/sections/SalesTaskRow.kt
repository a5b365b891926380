/*
 * Binds one sales task to a TaskCard, with the accept, complete and click callbacks each tied to
 * the task's id. The card is shown busy while that id is in the shared busy set.
 */
package com.erp.mobile.ui.sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.erp.mobile.domain.model.TaskRow

@Composable
internal fun SalesTaskRow(
    t: TaskRow,
    vm: TasksViewModel,
    onTaskClick: (Long) -> Unit,
    busy: State<Set<Long>>,
) {
    val isBusy = busy.value.contains(t.id)
    TaskCard(
        t,
        isBusy,
        { vm.acceptSales(t.id) },
        { vm.completeSales(t.id) },
    ) { onTaskClick(t.id) }
}
