/*
 * Holds one revision decoded from JSON, mapping snake_case keys to properties; reviser, time and
 * summary may be absent or null.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Decoding fails without id or snapshot, since neither has a default; snapshot stays an untyped
 * JSON tree.
 */
@Serializable
data class RevisionDetailDto(
    val id: Long,
    @SerialName("revised_by") val revisedBy: Long? = null,
    @SerialName("reviser_name") val reviserName: String? = null,
    @SerialName("revised_at") val revisedAt: String? = null,
    @SerialName("changes_summary") val changesSummary: String? = null,
    val snapshot: JsonElement
)
