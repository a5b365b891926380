/*
 * Fetches sales and transfer task lists from the API without caching, unwrapping each response's
 * data field into domain TaskRow lists.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.toDomain
import com.erp.mobile.domain.model.TaskRow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TaskRepository @Inject constructor(private val apiProvider: ApiProvider) {

    /**
     * Each call asks the server again; a network or mapping exception comes back as a failed
     * Result.
     */
    suspend fun fetchSalesTasks(): Result<List<TaskRow>> = runCatching {
        apiProvider.api().salesTasks().data.map { it.toDomain() }
    }

    suspend fun fetchTransferTasks(): Result<List<TaskRow>> = runCatching {
        apiProvider.api().transferTasks().data.map { it.toDomain() }
    }
}
