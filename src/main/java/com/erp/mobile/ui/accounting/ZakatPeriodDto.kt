package com.erp.mobile.ui.accounting

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A zakat year: its dates and, once known, the lowest balance and the zakat due. Absent keys
 * decode as null.
 */
@Serializable
data class ZakatPeriodDto(
    @SerialName("start_date") val startDate: String? = null,
    @SerialName("end_date") val endDate: String? = null,
    @SerialName("minimum_balance") val minimumBalance: Double? = null,
    @SerialName("zakat_due") val zakatDue: Double? = null,
)
