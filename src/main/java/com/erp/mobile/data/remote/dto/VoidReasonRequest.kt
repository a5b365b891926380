package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/** Body of the void calls; callers send a blank reason as null. */
@Serializable
data class VoidReasonRequest(
    val reason: String? = null,
)
