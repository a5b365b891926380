/*
 * Serializable body holding one nullable reason, which has no default value.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RevokeRequest(
    val reason: String?
)
