/*
 * Builds a WhatsApp settings change as a kotlinx.serialization payload whose JSON keys all take a
 * whatsapp_ prefix, with mode and provider required and every other field optional.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under a default Json instance encodeDefaults is off, so any field still equal to its null
 * default is left out of the encoded object.
 */
@Serializable
data class WhatsAppSettingsUpdate(
    @SerialName("whatsapp_mode") val mode: String,
    @SerialName("whatsapp_provider") val provider: String,
    @SerialName("whatsapp_api_url") val apiUrl: String? = null,
    @SerialName("whatsapp_api_token") val apiToken: String? = null,
    @SerialName("whatsapp_phone_number_id") val phoneNumberId: String? = null,
    @SerialName("whatsapp_sender_number") val senderNumber: String? = null,
    @SerialName("whatsapp_invoice_template") val invoiceTemplate: String? = null,
    @SerialName("whatsapp_reminder_template") val reminderTemplate: String? = null,
    @SerialName("whatsapp_reminder_interval_days") val reminderIntervalDays: Int? = null,
    @SerialName("whatsapp_reminder_grace_days") val reminderGraceDays: Int? = null,
)
