package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/** Body of the task complete calls; notes may be null. */
@Serializable
data class CompleteTaskRequest(
    val notes: String? = null,
)
