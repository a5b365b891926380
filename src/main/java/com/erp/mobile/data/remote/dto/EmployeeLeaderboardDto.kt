/*
 * Holds a leaderboard response with a from–to range, a preset and its rows.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When preset or rows are absent from decoded JSON, their defaults apply.
 */
@Serializable
data class EmployeeLeaderboardDto(
    val from: String,
    val to: String,
    val preset: String = "this_month",
    val rows: List<EmployeeLeaderboardRowDto> = emptyList(),
)
