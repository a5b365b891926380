/*
 * Fetches all alerts from the API and maps them to domain models. Any thrown exception becomes a
 * failed Result instead of propagating.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.toDomain
import com.erp.mobile.domain.model.Alert
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AlertRepository @Inject constructor(
    private val apiProvider: ApiProvider
) {
    suspend fun fetchAll(): Result<List<Alert>> = runCatching {
        apiProvider.api().alerts().map { it.toDomain() }
    }
}
