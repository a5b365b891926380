package com.erp.mobile.ui.receipts

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.common.InAppPdfViewer
import com.erp.mobile.util.PdfOpener

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReceiptDetailScreen(
    counterparty: Counterparty,
    receiptId: Long,
    onBack: () -> Unit,
    canVoid: Boolean = false,
    vm: ReceiptDetailVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    // Reloads whenever the counterparty or receipt id changes.
    LaunchedEffect(counterparty, receiptId) { vm.load(counterparty, receiptId) }
    val context = LocalContext.current
    var showVoidDialog by remember { mutableStateOf(false) }
    var voidReason by remember { mutableStateOf("") }

    // Void result -> toast, close dialog on success.
    val voidResult = state.voidResult
    // Keyed on the result so each new value runs once, and consumed afterwards so the same result
    // is not shown again. The value "ok" means success and shows the localized message. Any other
    // value is shown as the error text itself.
    LaunchedEffect(voidResult) {
        state.voidResult?.let { result ->
            val msg = if (result == "ok") context.getString(R.string.receipt_voided) else result
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            // Only success closes the dialog and clears the reason. On failure the dialog stays
            // open with the typed reason kept, so the user can retry.
            if (result == "ok") {
                showVoidDialog = false
                voidReason = ""
            }
            vm.consumeVoidResult()
        }
    }

    // Result feedback
    val whatsappResult = state.whatsappResult
    // This uses the same show-once-then-consume pattern as the void result.
    LaunchedEffect(whatsappResult) {
        state.whatsappResult?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            vm.consumeWhatsAppResult()
        }
    }
    val pdfError = state.pdfError
    LaunchedEffect(pdfError) {
        state.pdfError?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            vm.consumePdfError()
        }
    }

    val openedPdf = state.openedPdf
    if (openedPdf != null) {
        InAppPdfViewer(
            file = openedPdf,
            title = state.receipt?.receiptNumber ?: stringResource(R.string.payment_receipt),
            onClose = { vm.closePdf() },
            onShare = {
                context.startActivity(
                    Intent.createChooser(PdfOpener.buildShareIntent(context, openedPdf), null)
                )
            },
        )
        // While a PDF is open, neither the scaffold nor the void dialog is composed. The dialog
        // flag and reason are remembered above this return, so they survive until the viewer
        // closes.
        return
    }

    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.payment_receipt)) }, navigationIcon = { BackNavigationIcon(onBack) }) }) { pad ->
        val receipt = state.receipt
        when {
            // Loading wins over error, and error wins over the receipt. If none applies, the
            // content area stays empty.
            state.loading -> Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            state.error != null -> Text("⚠ ${state.error}", modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            receipt != null -> {
                // These remembered lambdas keep stable references for ReceiptBody across
                // recompositions.
                val onWhatsApp = remember(vm, counterparty, receiptId) { { vm.sendWhatsApp(counterparty, receiptId) } }
                val onPdfClick = remember(vm, counterparty, receiptId, context) { { vm.openPdf(counterparty, receiptId, context) } }
                // This needs no keys because it only writes local state.
                val onVoidClick = remember { { showVoidDialog = true } }
                ReceiptBody(
                    receipt = receipt,
                    context = context,
                    whatsappSending = state.whatsappSending,
                    pdfLoading = state.pdfLoading,
                    onWhatsApp = onWhatsApp,
                    onPdf = onPdfClick,
                    canVoid = canVoid,
                    voided = receipt.voidedAt != null,
                    onVoid = onVoidClick,
                    modifier = Modifier.padding(pad),
                )
            }
        }
    }

    if (showVoidDialog) {
        // Keyed on state so the lambda is rebuilt with the current voiding flag. This blocks
        // dismissal, including the Cancel button, while a void is in flight.
        val onDismissVoid = remember(state) { { if (!state.voiding) showVoidDialog = false } }
        AlertDialog(
            onDismissRequest = onDismissVoid,
            // Destructive action: red container.
            confirmButton = {
                val onConfirmVoid = remember(vm, counterparty, receiptId) {
                    { vm.voidReceipt(counterparty, receiptId, voidReason) }
                }
                Button(
                    onClick = onConfirmVoid,
                    enabled = !state.voiding,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626)),
                ) {
                    // The spinner replaces the label, and the button is also disabled, so a second
                    // tap cannot start another void.
                    if (state.voiding) {
                        ButtonSpinner()
                    } else {
                        Text(stringResource(R.string.void_receipt))
                    }
                }
            },
            dismissButton = { TextButton(onClick = onDismissVoid) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.void_receipt)) },
            text = {
                Column {
                    Text(stringResource(R.string.void_receipt_confirm))
                    Spacer(Modifier.height(12.dp))
                    OutlinedTextField(
                        value = voidReason,
                        onValueChange = { voidReason = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.void_reason)) },
                    )
                }
            },
        )
    }
}
