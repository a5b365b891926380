/*
 * Carries dashboard KPI figures for current periods and the periods before them, decoded from JSON
 * with snake_case keys mapped to properties.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field is nullable or has a default, so decoding fails if any of the eight period keys is
 * missing.
 */
@Serializable
data class DashboardKpisDto(
    val today: KpiDto,
    @SerialName("this_week") val thisWeek: KpiDto,
    @SerialName("this_month") val thisMonth: KpiDto,
    @SerialName("this_year") val thisYear: KpiDto,
    val yesterday: KpiDto,
    @SerialName("last_week") val lastWeek: KpiDto,
    @SerialName("last_month") val lastMonth: KpiDto,
    @SerialName("last_year") val lastYear: KpiDto,
)
