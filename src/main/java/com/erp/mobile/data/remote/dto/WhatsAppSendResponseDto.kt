/*
 * Models a WhatsApp send reply decoded with kotlinx.serialization.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let missing JSON keys decode as false or null.
 */
@Serializable
public data class WhatsAppSendResponseDto(
    public val ok: Boolean = false,
    public val status: String? = null,
    public val error: String? = null,
    @SerialName("message_id") public val messageId: String? = null,
    public val message: String? = null,
)
