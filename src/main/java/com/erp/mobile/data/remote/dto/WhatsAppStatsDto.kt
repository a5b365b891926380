/*
 * Holds WhatsApp send counts read from snake_case JSON keys, each defaulting to 0 when absent.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WhatsAppStatsDto(
    @SerialName("sent_today")    val sentToday:  Int = 0,
    @SerialName("failed_today")  val failedToday: Int = 0,
    @SerialName("total_sent")    val totalSent:  Int = 0,
)
