package com.erp.mobile.ui.sections

/**
 * Bound to this vm; each call runs vm.loadSales on it.
 */
private fun salesTasksLoadAction(vm: TasksViewModel): () -> Unit = vm::loadSales
