/*
 * Wraps the remote calls behind a single sale's detail actions, turning each into a Result. Every
 * method fetches the current API from apiProvider at call time, calls one endpoint, and uses
 * runCatching so a thrown error becomes a failure Result instead of escaping to the caller. The
 * class holds no state beyond the injected provider, so the methods are independent and can be
 * called in any order.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.AdminUpdateSaleRequest
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.RecordPaymentRequest
import com.erp.mobile.data.remote.dto.RecordPaymentResponse
import com.erp.mobile.data.remote.dto.RevisionDetailDto
import com.erp.mobile.data.remote.dto.RevisionListItemDto
import com.erp.mobile.data.remote.dto.RevokeRequest
import com.erp.mobile.data.remote.dto.SaleDto
import com.erp.mobile.data.remote.dto.UpdateNotesRequest
import com.erp.mobile.data.remote.dto.WhatsAppMessageDto
import com.erp.mobile.data.remote.dto.WhatsAppSendResponseDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One shared instance is injected everywhere; it keeps no per-call data, so callers never see each
 * other's results.
 */
@Singleton
class SaleDetailRepository @Inject constructor(private val apiProvider: ApiProvider) {
    suspend fun fetch(id: Long): Result<SaleDto> = runCatching { apiProvider.api().sale(id) }

    suspend fun recordPayment(
        saleId: Long,
        amount: Double,
        method: String,
        cashAccountId: Long? = null,
        reference: String? = null,
        notes: String? = null,
    ): Result<RecordPaymentResponse> = runCatching {
        // The optional fields go into the request object as given, null included, next to the
        // required amount and method.
        apiProvider.api().recordSalePayment(
            saleId,
            RecordPaymentRequest(amount, method, cashAccountId, reference, notes),
        )
    }

    /**
     * Multipart variant — posts the payment fields as text/plain parts together
     * with the given file parts.
     */
    suspend fun recordPaymentWithAttachments(
        saleId: Long,
        amount: Double,
        method: String,
        cashAccountId: Long? = null,
        reference: String? = null,
        notes: String? = null,
        fileParts: List<MultipartBody.Part>,
    ): Result<RecordPaymentResponse> = runCatching {
        // Each text field is sent as a plain-text part. Numbers are sent as their Kotlin string
        // form, so an amount of 100.0 is sent as "100.0" and a cash account id of 7 as "7".
        fun body(s: String) = s.toRequestBody("text/plain".toMediaType())
        apiProvider.api().recordSalePaymentWithFiles(
            id = saleId,
            amount = body(amount.toString()),
            method = body(method),
            cashAccountId = cashAccountId?.let { body(it.toString()) },
            reference = reference?.let { body(it) },
            notes = notes?.let { body(it) },
            attachments = fileParts,
        )
    }

    suspend fun fetchCashAccounts(): Result<List<CashAccountSummaryDto>> =
        runCatching { apiProvider.api().accountingAccounts() }

    suspend fun sendWhatsAppInvoice(saleId: Long, force: Boolean = false): Result<WhatsAppSendResponseDto> =
        runCatching {
            // With force set, the body is {"force":true}. Otherwise it is an empty JSON object {},
            // which still gives the request a body.
            apiProvider.api().sendWhatsAppInvoice(saleId, JsonObject(if (force) mapOf("force" to JsonPrimitive(true)) else emptyMap()))
        }

    suspend fun sendWhatsAppReminder(saleId: Long): Result<WhatsAppSendResponseDto> = runCatching {
        apiProvider.api().sendWhatsAppReminder(saleId)
    }

    suspend fun whatsAppHistory(saleId: Long): Result<List<WhatsAppMessageDto>> = runCatching {
        apiProvider.api().whatsAppMessages(saleId)
    }

    /**
     * Revokes a sale, sending the given reason.
     */
    suspend fun revoke(saleId: Long, reason: String?): Result<Unit> = runCatching {
        apiProvider.api().revokeSale(saleId, RevokeRequest(reason))
        // Any response body is dropped, so callers learn only whether the call succeeded.
        Unit
    }

    /**
     * Sets the free-text notes field on a sale.
     */
    suspend fun updateSaleNotes(saleId: Long, notes: String?): Result<Unit> = runCatching {
        apiProvider.api().updateSaleNotes(saleId, UpdateNotesRequest(notes))
        Unit
    }

    /**
     * The caller builds the request body in full and it is sent unchanged.
     */
    suspend fun adminUpdateSale(saleId: Long, body: AdminUpdateSaleRequest): Result<Unit> = runCatching {
        apiProvider.api().adminUpdateSale(saleId, body)
        Unit
    }

    /** Lists the revisions of a sale. */
    suspend fun listRevisions(saleId: Long): Result<List<RevisionListItemDto>> = runCatching {
        apiProvider.api().saleRevisions(saleId)
    }

    /** Fetches one revision of a sale. */
    suspend fun getRevision(saleId: Long, revisionId: Long): Result<RevisionDetailDto> = runCatching {
        apiProvider.api().saleRevision(saleId, revisionId)
    }
}
