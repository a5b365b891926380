/*
 * Returns the tasks view model's loadSales as a no-argument callback for UI actions.
 */
package com.erp.mobile.ui.sections

internal fun salesTasksLoadAction(vm: TasksViewModel): () -> Unit = vm::loadSales
