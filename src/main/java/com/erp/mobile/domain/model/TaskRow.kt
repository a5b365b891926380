package com.erp.mobile.domain.model

/** A task list row. */
data class TaskRow(
    val id: Long,
    val taskNumber: String,
    val status: String,
    val title: String,
    val subtitle: String?,
    val assignee: String?,
    val acceptor: String?,
)
