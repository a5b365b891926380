/*
 * Request body that carries only a cash account id, serialized under the cash_account_id key.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttributeMovementsRequest(
    @SerialName("cash_account_id") val cashAccountId: Long,
)
