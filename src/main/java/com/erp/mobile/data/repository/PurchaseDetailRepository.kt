/*
 * Exposes suspend calls for one purchase's remote operations: loading it, recording payments with
 * or without file attachments, listing cash accounts, revoking, editing notes or admin fields, and
 * reading its revision history. Each method asks ApiProvider for the API at call time and wraps
 * the call in runCatching, so a thrown network or server error comes back as a failed Result
 * instead of propagating. The multipart payment path turns each scalar field into a text/plain
 * request body and passes null for optional fields that are absent. The last three methods hand
 * back ApiProvider's values unchanged.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.AdminUpdatePurchaseRequest
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.PurchaseDto
import com.erp.mobile.data.remote.dto.RecordPurchasePaymentRequest
import com.erp.mobile.data.remote.dto.RecordPurchasePaymentResponse
import com.erp.mobile.data.remote.dto.RevisionDetailDto
import com.erp.mobile.data.remote.dto.RevisionListItemDto
import com.erp.mobile.data.remote.dto.RevokeRequest
import com.erp.mobile.data.remote.dto.UpdateNotesRequest

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One shared instance, which holds no state besides apiProvider, so concurrent callers all reach
 * the same provider.
 */
@Singleton
class PurchaseDetailRepository @Inject constructor(
    private val apiProvider: ApiProvider,
) {

    suspend fun fetch(id: Long): Result<PurchaseDto> = runCatching {
        apiProvider.api().purchase(id)
    }

    suspend fun recordPayment(
        purchaseId: Long,
        amount: Double,
        method: String,
        paymentDate: String? = null,
        cashAccountId: Long? = null,
        reference: String? = null,
        notes: String? = null,
    ): Result<RecordPurchasePaymentResponse> = runCatching {
        // The request is built positionally, so the argument order must match
        // RecordPurchasePaymentRequest's constructor.
        apiProvider.api().recordPurchasePayment(
            purchaseId,
            RecordPurchasePaymentRequest(amount, method, paymentDate, cashAccountId, reference, notes),
        )
    }

    /**
     * Multipart variant — sends the given file parts together with the
     * same payment payload as [recordPayment], each field as a
     * text/plain part.
     */
    suspend fun recordPaymentWithAttachments(
        purchaseId: Long,
        amount: Double,
        method: String,
        paymentDate: String? = null,
        cashAccountId: Long? = null,
        reference: String? = null,
        notes: String? = null,
        fileParts: List<MultipartBody.Part>,
    ): Result<RecordPurchasePaymentResponse> = runCatching {
        // The amount goes through Double.toString, so 1500.0 is sent as "1500.0" and 1.0E7 as
        // "1.0E7"; cashAccountId is converted to text only when it is non-null.
        apiProvider.api().recordPurchasePaymentWithFiles(
            purchaseId,
            amount.toString().toPlainTextBody(),
            method.toPlainTextBody(),
            paymentDate?.toPlainTextBody(),
            cashAccountId?.toString()?.toPlainTextBody(),
            reference?.toPlainTextBody(),
            notes?.toPlainTextBody(),
            fileParts,
        )
    }

    /**
     * Every text part uses the same text/plain media type, built on each call.
     */
    private fun String.toPlainTextBody(): RequestBody =
        toRequestBody("text/plain".toMediaType())

    suspend fun fetchCashAccounts(): Result<List<CashAccountSummaryDto>> = runCatching {
        apiProvider.api().accountingAccounts()
    }

    /**
     * A null reason is still sent, wrapped inside RevokeRequest.
     */
    suspend fun revoke(purchaseId: Long, reason: String?): Result<Unit> = runCatching {
        apiProvider.api().revokePurchase(purchaseId, RevokeRequest(reason))
    }

    /**
     * Notes and reference number always travel together, so callers pass both values, even the one
     * left unchanged.
     */
    suspend fun updateNotes(purchaseId: Long, notes: String?, referenceNumber: String?): Result<Unit> =
        runCatching {
            apiProvider.api().updatePurchaseNotes(purchaseId, UpdateNotesRequest(notes, referenceNumber))
        }

    /**
     * The request body is forwarded as given, with no checks here.
     */
    suspend fun adminUpdatePurchase(
        purchaseId: Long,
        body: AdminUpdatePurchaseRequest,
    ): Result<Unit> = runCatching {
        apiProvider.api().adminUpdatePurchase(purchaseId, body)
    }

    // ---- Audit trail ----

    suspend fun listRevisions(purchaseId: Long): Result<List<RevisionListItemDto>> = runCatching {
        apiProvider.api().purchaseRevisions(purchaseId)
    }

    suspend fun getRevision(purchaseId: Long, revisionId: Long): Result<RevisionDetailDto> = runCatching {
        apiProvider.api().purchaseRevision(purchaseId, revisionId)
    }

    /**
     * Each accessor reads from ApiProvider on every call instead of caching, so it reflects the
     * provider's current value.
     */
    fun baseUrl(): String? = apiProvider.baseUrl()
    fun token(): String? = apiProvider.token()
    fun language(): String? = apiProvider.language()
}
