/*
 * Forwards employee leaderboard and profile requests to the API, wrapping each response or
 * exception in a Result.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EmployeeRepository @Inject constructor(
    private val apiProvider: ApiProvider
) {
    /**
     * The preset is passed to the API as-is; no mapping to domain models happens here.
     */
    suspend fun fetchLeaderboard(preset: String = "this_month") = runCatching {
        apiProvider.api().employeeLeaderboard(preset)
    }

    suspend fun fetchProfile(id: Long, preset: String = "this_month") = runCatching {
        apiProvider.api().employeeProfile(id, preset)
    }
}
