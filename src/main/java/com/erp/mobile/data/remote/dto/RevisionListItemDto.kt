/*
 * Holds one revision entry decoded with kotlinx.serialization, mapping the snake_case JSON keys
 * onto Kotlin properties.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; each other field falls back to null when its key is absent.
 */
@Serializable
data class RevisionListItemDto(
    val id: Long,

    @SerialName("revised_by")
    val revisedBy: Long? = null,

    @SerialName("reviser_name")
    val reviserName: String? = null,

    @SerialName("revised_at")
    val revisedAt: String? = null,

    @SerialName("changes_summary")
    val changesSummary: String? = null
)
