package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One page of a paginated list. A missing last_page reads as 1, so a single-page response ends
 * the paging loop.
 */
@Serializable
data class PagedResponse<T>(
    val data: List<T> = emptyList(),
    @SerialName("last_page") val lastPage: Int = 1,
)
