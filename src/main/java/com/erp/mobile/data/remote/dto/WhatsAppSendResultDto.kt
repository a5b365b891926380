/*
 * Carries a send outcome: ok defaults false, message defaults null.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
public data class WhatsAppSendResultDto(
    val ok: Boolean = false,
    val message: String? = null,
)
