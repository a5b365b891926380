/*
 * Holds WhatsApp messaging settings decoded from and encoded to JSON, with each snake_case key
 * mapped to a Kotlin property and a default that is used when the key is absent.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With an empty object, mode is "off", provider is "wa_cloud", reminders run every 7 days with 3
 * grace days, and every flag is false. No token field exists here; hasApiToken only reports
 * whether a token is present.
 */
@Serializable
data class WhatsAppSettingsDto(
    @SerialName("whatsapp_mode") val mode: String = "off",
    @SerialName("whatsapp_provider") val provider: String = "wa_cloud",
    @SerialName("whatsapp_api_url") val apiUrl: String? = null,
    @SerialName("whatsapp_phone_number_id") val phoneNumberId: String? = null,
    @SerialName("whatsapp_sender_number") val senderNumber: String? = null,
    @SerialName("whatsapp_invoice_template") val invoiceTemplate: String = "",
    @SerialName("whatsapp_reminder_template") val reminderTemplate: String = "",
    @SerialName("whatsapp_reminder_interval_days") val reminderIntervalDays: Int = 7,
    @SerialName("whatsapp_reminder_grace_days") val reminderGraceDays: Int = 3,
    @SerialName("has_api_token") val hasApiToken: Boolean = false,
    @SerialName("is_ready") val isReady: Boolean = false,
    @SerialName("auto_send") val autoSend: Boolean = false,
    val stats: WhatsAppStatsDto = WhatsAppStatsDto()
)
