/*
 * Serializable expense totals and counts for this month and year; every field defaults to zero, so
 * any key missing from the JSON decodes as 0.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExpenseSummaryDto(
    @SerialName("this_month") val thisMonth: Double = 0.0,
    @SerialName("this_year") val thisYear: Double = 0.0,
    @SerialName("count_this_month") val countThisMonth: Int = 0,
    @SerialName("count_total") val countTotal: Int = 0,
)
