/*
 * Holds the count and amount for one aging bucket, each defaulting to zero when missing from the
 * JSON.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AgingBucketDto(
    val count: Int      = 0,
    val amount: Double  = 0.0,
)
