package com.erp.mobile.ui.receipts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Reading value during composition registers the caller as a reader, so it recomposes when this
 * state changes.
 */
private fun readPayOutstandingState(state: State<PayOutstandingVm.S>): PayOutstandingVm.S = state.value

// ── Pay outstanding ───────────────────────────────────────────────────────────

private fun readAmount(amount: MutableState<String>): String = amount.value

/**
 * Assigning value notifies every reader of this state, which then recomposes with the new text.
 */
private fun writeAmount(amount: MutableState<String>, value: String) { amount.value = value }

/** Maps a payment type to its payment method code; anything unknown or missing is "cash". */
private fun methodFor(type: String?) = when (type) {
    "bank"          -> "bank_transfer"
    "mobile_wallet" -> "mobile"
    else            -> "cash"
}

private fun readAccountId(accountId: MutableState<Long?>): Long? = accountId.value

/**
 * Null is stored as is and readAccountId returns it unchanged, so callers must handle null.
 */
private fun writeAccountId(accountId: MutableState<Long?>, value: Long?) { accountId.value = value }

private fun readMethod(method: MutableState<String>): String = method.value

private fun writeMethod(method: MutableState<String>, value: String) { method.value = value }

private fun readReference(reference: MutableState<String>): String = reference.value

private fun writeReference(reference: MutableState<String>, value: String) { reference.value = value }

private fun readNotes(notes: MutableState<String>): String = notes.value

private fun writeNotes(notes: MutableState<String>, value: String) { notes.value = value }
