/*
 * Builds Compose screens for collecting a payment against a party's outstanding balance and for
 * viewing one receipt, plus pieces reused by receipt-journal lists. The payment form loads the
 * balance through its view model and keeps every field in local remembered state. It checks the
 * amount against that total, converts picked files into multipart parts only when submitting, and
 * navigates once the view model reports a created receipt id. The detail screen loads one receipt,
 * draws it through ReceiptBody, and turns one-shot results for voiding, WhatsApp sending and PDF
 * loading into toasts it hands back to the view model.
 */
package com.erp.mobile.ui.receipts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.ReceiptDetailDto
import com.erp.mobile.data.remote.dto.ReceiptJournalItemDto
import com.erp.mobile.ui.common.InAppPdfViewer
import com.erp.mobile.util.PdfOpener
import com.erp.mobile.util.UriToFilePart
import com.erp.mobile.util.formatMoney

/**
 * Form for paying all or part of a party's outstanding balance. Data flows one way: the view
 * model's state supplies the balance, unpaid invoices and accounts, and the user's edits live only
 * in remembered locals here. The locals reach the view model only through a single submit call.
 * Navigation away happens only through onCreated, once the state carries a created receipt id.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun PayOutstandingScreen(
    counterparty: Counterparty,
    partyId: Long,
    onBack: () -> Unit,
    onCreated: (Long) -> Unit,
    vm: PayOutstandingVm = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so updates stop while the screen is not at least
    // started, and every read of state below recomposes when the flow emits.
    val state by vm.s.collectAsStateWithLifecycle()
    // Keyed on both arguments, so the load runs once per party rather than on every recomposition,
    // and runs again if the same screen is shown for another party.
    LaunchedEffect(counterparty, partyId) { vm.load(counterparty, partyId) }
    // Fires when createdReceiptId changes. A null id does nothing, so this only navigates after a
    // submit has produced an id, and an unchanged id does not navigate twice.
    LaunchedEffect(state.createdReceiptId) { state.createdReceiptId?.let(onCreated) }

    // Captured during composition because the submit click handler needs the content resolver and
    // cache directory, and a composition local cannot be read from inside an onClick lambda.
    val context = LocalContext.current
    // The balance arrives as text. A missing or unparsable value becomes 0.0, which leaves the
    // amount field empty and makes every amount invalid, since nothing can be both above zero and
    // at most 0.001.
    val totalOutstanding = state.outstanding?.outstanding?.toDoubleOrNull() ?: 0.0
    // The customer name wins over the supplier name, so the same banner serves either counterparty
    // side; the dash shows until the balance has loaded.
    val partyName = state.outstanding?.customerName ?: state.outstanding?.supplierName ?: "—"

    // Keyed on the total, so the amount is reset to the full balance (150.5 becomes "150.50",
    // in Latin digits with a point whatever the locale, so it parses back) whenever the
    // outstanding figure changes, discarding any edit. A zero or negative total leaves the field
    // empty.
    var amount by remember(totalOutstanding) { mutableStateOf(if (totalOutstanding > 0) "%.2f".format(java.util.Locale.US, totalOutstanding) else "") }
    // Keyed on the account list, so each new list resets the choice: the first account flagged
    // default, else the first account, else null when the list is empty.
    var accountId by remember(state.accounts) { mutableStateOf(state.accounts.firstOrNull { it.isDefault }?.id ?: state.accounts.firstOrNull()?.id) }
    // Derived from the same account that line above picks, so the highlighted chip and the method
    // agree on first display; with no accounts the type is null and methodFor gives "cash".
    var method by remember(state.accounts) { mutableStateOf(methodFor((state.accounts.firstOrNull { it.isDefault } ?: state.accounts.firstOrNull())?.type)) }
    // Plain remember with no key: reference and notes survive reloads of the balance and accounts,
    // but not recreation of the hosting activity.
    var reference by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    // A snapshot-state list, so adding or removing a file recomposes the count label, the picker
    // button's enabled state and the preview rows.
    val attachmentUris = remember { mutableStateListOf<Uri>() }

    // The system picker returns zero or more content Uris; cancelling yields an empty list, which
    // adds nothing.
    val pickAttachmentsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        val remaining = 5 - attachmentUris.size
        // Only enough files to reach five are kept. For example, with 3 already held and 4 picked,
        // remaining is 2, so the first two are added and the other two are dropped.
        uris.take(remaining).forEach { attachmentUris.add(it) }
    }

    // The field accepts a comma as the decimal separator too.
    val parsedAmount = amount.replace(',', '.').toDoubleOrNull() ?: 0.0
    // Invalid when the text is empty, unparsable or not above zero, or when it exceeds the total
    // by more than 0.001. The margin stops floating-point noise in a value parsed back from
    // two-decimal text from flagging an exact full payment. With a total of 100.0, "100.00" passes
    // and "100.01" fails.
    val invalid = parsedAmount <= 0 || parsedAmount > totalOutstanding + 0.001

    // Clamped at zero, so an overpayment, already marked invalid, shows a remaining of 0.00
    // instead of a negative figure. A total of 100 with an amount of 120 shows 0.00.
    val remainingAfter = (totalOutstanding - parsedAmount).coerceAtLeast(0.0)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(stringResource(R.string.collect_payment))
                },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
            )
        },
    ) { padding ->
        if (state.loading) {
            // While loading, the spinner replaces the whole form, so the fields never appear
            // filled from defaults before the real balance and accounts arrive.
            Box(modifier = Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            // The scaffold padding is applied before the scroll so content clears the top bar. The
            // inner 16.dp padding comes after the scroll, so it scrolls with the content.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Outstanding banner
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    color = Color(0xFF10B981),
                ) {
                    // Banner content: the party name on top, the outstanding total below it.
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = partyName,
                                color = Color.White,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                        // Formats with the default locale, unlike the amount field, so its digits
                        // and decimal separator follow the device settings.
                        Text(
                            text = stringResource(R.string.outstanding) + ": " + "%.2f".format(totalOutstanding),
                            color = Color.White.copy(alpha = 0.8f),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }

                // Shown only while the state carries an error. It sits above the form without
                // disabling it, so the user can correct the input and submit again.
                state.error?.let { msg ->
                    Surface(shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.errorContainer, modifier = Modifier.fillMaxWidth()) {
                        Text(text = msg, color = MaterialTheme.colorScheme.onErrorContainer, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(10.dp))
                    }
                }

                // Amount
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    // Forced left-to-right so the number reads in its natural order even under a
                    // right-to-left layout. The filter keeps only digits, points and commas, but
                    // does not limit how many separators appear, so "1.2.3" is accepted as text,
                    // fails to parse, and marks the field invalid.
                    OutlinedTextField(
                        value = amount,
                        onValueChange = { v -> amount = v.filter { it.isDigit() || it == '.' || it == ',' } },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.amount_label)) },
                        singleLine = true,
                        supportingText = { Text(stringResource(R.string.remaining) + ": " + "%.2f".format(remainingAfter)) },
                        isError = invalid,
                    )
                }

                // Quick %
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each chip overwrites the amount with that share of the total, in the same
                    // Locale.US format as the initial value. With a total of 150.5, the 25% chip
                    // computes 37.625 and shows "37.63"; the 100% chip restores the full balance.
                    listOf(25, 50, 75, 100).forEach { pct ->
                        AssistChip(
                            onClick = { amount = "%.2f".format(java.util.Locale.US, totalOutstanding * pct / 100) },
                            label = { Text("%$pct") },
                        )
                    }
                }

                // Unpaid invoices mini-table
                val unpaid = state.outstanding?.unpaid ?: emptyList()
                // The invoice list appears only when the balance response has at least one unpaid
                // invoice.
                if (unpaid.isNotEmpty()) {
                    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = Color(0xFFF1F5F9)) {
                        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(
                                text = "\ud83d\udcc4 " + stringResource(R.string.invoice),
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF7C5C00),
                            )
                            // One row per unpaid invoice: its number on the left and its open
                            // balance on the right, where an unparsable balance shows as 0.00.
                            unpaid.forEach { inv ->
                                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text(
                                        text = "${inv.invoiceNo}",
                                        style = MaterialTheme.typography.bodySmall,
                                        fontFamily = FontFamily.Monospace,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                    Text(
                                        text = "%.2f".format(inv.openBalance.toDoubleOrNull() ?: 0.0),
                                        style = MaterialTheme.typography.bodySmall,
                                        fontFamily = FontFamily.Monospace,
                                    )
                                }
                            }
                        }
                    }
                }

                // Account pick
                if (state.accounts.isNotEmpty()) {
                    // Account selection is drawn only when accounts exist. With none, accountId
                    // stays null and is submitted as null.
                    Text(stringResource(R.string.account) + " *", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Medium)
                    // FlowRow wraps the chips onto further lines when they do not fit one row.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Selecting a chip sets the account and recomputes the method from that
                        // account's type in the same step, so the two stay paired. A "bank"
                        // account, for example, switches the method to "bank_transfer".
                        state.accounts.forEach { a ->
                            FilterChip(
                                selected = a.id == accountId,
                                onClick = { accountId = a.id; method = methodFor(a.type) },
                                label = {
                                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                        // Picks a glyph by account type: cash, bank and card each
                                        // have their own, and every other type, including null,
                                        // gets the last one.
                                        Text(
                                            text = when (a.type) { "cash" -> "\uD83D\uDCB5"; "bank" -> "\uD83C\uDFE6"; "card" -> "💳"; else -> "📱" },
                                            style = MaterialTheme.typography.labelSmall,
                                        )
                                        // Shows the Arabic name when present and falls back to the
                                        // English name.
                                        Text(a.nameAr ?: a.nameEn, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold)
                                    }
                                },
                            )
                        }
                    }
                }

                // Free text; a blank value is sent as null on submit.
                OutlinedTextField(
                    value = reference,
                    onValueChange = { reference = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.reference_label)) },
                    placeholder = { Text(stringResource(R.string.reference_no_internal)) },
                    singleLine = true,
                )

                // Multi-line notes limited to between two and four visible lines; a blank value is
                // sent as null on submit.
                OutlinedTextField(
                    value = notes,
                    onValueChange = { notes = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.notes)) },
                    maxLines = 4,
                    minLines = 2,
                )

                // Attachments
                Text(
                    "📎 " + stringResource(R.string.attach_proof) + " (${attachmentUris.size}/5)",
                    style = MaterialTheme.typography.labelMedium,
                )
                // Opens the picker for any MIME type. The button is disabled at five files, so the
                // picker cannot be opened once the limit is reached.
                OutlinedButton(
                    onClick = { pickAttachmentsLauncher.launch("*/*") },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = attachmentUris.size < 5,
                ) {
                    // Same label as the count line above, without the count.
                    Text("📎 " + stringResource(R.string.attach_proof))
                }

                // Attachment preview list
                attachmentUris.forEachIndexed { index, uri ->
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = Color(0xFFF8FAFC),
                    ) {
                        // Name on the left takes the free width; the remove button stays at the
                        // end.
                        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                            // Shows the Uri's last path segment, which for content Uris may not be
                            // a readable file name. When there is no segment it falls back to
                            // file_ plus the position counted from one.
                            Text(
                                text = "\ud83d\udcc4 ${uri.lastPathSegment ?: "file_${index + 1}"}",
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                modifier = Modifier.weight(1f),
                            )
                            // Removing by index shifts the following entries down, and the list
                            // recomposes with the new indices.
                            IconButton(onClick = { attachmentUris.removeAt(index) }) {
                                Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.padding(2.dp))
                            }
                        }
                    }
                }

                // Submission happens entirely inside this click. Each Uri is converted to a
                // multipart part on the calling thread, using the cache directory. mapNotNull
                // silently drops any Uri whose build returns null, so an unreadable file is left
                // out rather than failing the submit. The button is disabled while saving or while
                // the amount is invalid, which blocks double submits and out-of-range amounts.
                Button(
                    onClick = {
                        // Convert picked Uris to multipart parts
                        val parts = attachmentUris.mapNotNull { uri ->
                            UriToFilePart.build(
                                context.contentResolver, uri, context.cacheDir,
                            )
                        }
                        vm.submit(
                            side = counterparty,
                            partyId = partyId,
                            amount = parsedAmount,
                            method = method,
                            cashAccountId = accountId,
                            reference = reference.ifBlank { null },
                            notes = notes.ifBlank { null },
                            attachments = parts,
                        )
                    },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    enabled = !state.saving && !invalid && parsedAmount > 0,
                ) {
                    // The label switches to the saving text for as long as the view model reports
                    // a save in progress.
                    Text(
                        if (state.saving) stringResource(R.string.saving)
                        else "✓ " + stringResource(R.string.collect_payment),
                    )
                }
                // Bottom gap so the submit button is not flush with the screen edge when scrolled
                // to the end.
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}

/**
 * Shows one receipt and offers PDF viewing, WhatsApp sharing and, when canVoid is true and the
 * receipt is not voided, a void action behind a confirmation dialog. Results from the view model
 * arrive as nullable fields, are shown once as toasts, and are then handed back through the
 * consume calls.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReceiptDetailScreen(
    counterparty: Counterparty,
    receiptId: Long,
    onBack: () -> Unit,
    canVoid: Boolean = false,
    vm: ReceiptDetailVm = hiltViewModel(),
) {
    // Same lifecycle-aware collection as the payment form; every field read below comes from this
    // snapshot.
    val state by vm.s.collectAsStateWithLifecycle()
    // Keyed on side and id, so the receipt is fetched once per receipt rather than on every
    // recomposition.
    LaunchedEffect(counterparty, receiptId) { vm.load(counterparty, receiptId) }
    // Kept for toasts, string lookups inside effects, and starting the share chooser.
    val context = LocalContext.current
    // Dialog visibility and the typed reason are screen-local, so they are not part of the view
    // model's state.
    var showVoidDialog by remember { mutableStateOf(false) }
    var voidReason by remember { mutableStateOf("") }

    // Void result -> toast, close dialog on success.
    val voidResult = state.voidResult
    // Keyed on the void result. The string "ok" means success and shows the localized
    // confirmation. Any other string is shown as the message itself and leaves the dialog open
    // with its reason, so the user can try again.
    LaunchedEffect(voidResult) {
        state.voidResult?.let { result ->
            val msg = if (result == "ok") context.getString(R.string.receipt_voided) else result
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            if (result == "ok") {
                showVoidDialog = false
                voidReason = ""
            }
            // Handed back after showing. If the view model clears the field here, a later result
            // equal to this one changes the key again and is shown too.
            vm.consumeVoidResult()
        }
    }

    // Result feedback
    val whatsappResult = state.whatsappResult
    // Same one-shot pattern for the WhatsApp send: whatever text the view model sets is toasted
    // once and then consumed.
    LaunchedEffect(whatsappResult) {
        state.whatsappResult?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            vm.consumeWhatsAppResult()
        }
    }
    val pdfError = state.pdfError
    // Same one-shot pattern for PDF failures; the message is shown as given.
    LaunchedEffect(pdfError) {
        state.pdfError?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            vm.consumePdfError()
        }
    }

    // Read into a local so the share lambda below captures a non-null file.
    val openedPdf = state.openedPdf
    // While a PDF is open, the viewer is drawn instead of everything else and the function returns
    // early, so neither the scaffold nor the void dialog is composed. closePdf on the view model
    // leads back to the detail view.
    if (openedPdf != null) {
        // The title falls back to the generic receipt label when the receipt number is not
        // available. Sharing wraps the intent built by PdfOpener in a chooser with no title.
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
        // Early return: nothing below this line is composed while the viewer is showing.
        return
    }

    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.payment_receipt)) }, navigationIcon = { BackNavigationIcon(onBack) }) }) { pad ->
        val receipt = state.receipt
        // Branch order matters. Loading wins over an error, and an error wins over a receipt. When
        // none applies, the content area stays empty.
        when {
            // Centred spinner while the receipt is being fetched.
            state.loading -> Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            // An error replaces the whole body with its message.
            state.error != null -> Text("⚠ ${state.error}", modifier = Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            // The receipt is only drawn once it has loaded without error.
            receipt != null -> {
                // Callbacks are remembered with keys so ReceiptBody receives the same lambda
                // instances across recompositions, and a new instance whenever the view model,
                // side or id changes.
                val onWhatsApp = remember(vm, counterparty, receiptId) { { vm.sendWhatsApp(counterparty, receiptId) } }
                // Keyed on the context as well, because the view model's openPdf call receives it.
                val onPdfClick = remember(vm, counterparty, receiptId, context) { { vm.openPdf(counterparty, receiptId, context) } }
                // No keys are needed: the lambda writes to the dialog flag's state holder, which
                // is itself remembered.
                val onVoidClick = remember { { showVoidDialog = true } }
                // The voided flag comes from voidedAt alone: any non-null timestamp counts as
                // voided.
                ReceiptBody(
                    receipt = receipt,
                    ctx = context,
                    whatsappSending = state.whatsappSending,
                    pdfLoading = state.pdfLoading,
                    onSendWhatsApp = onWhatsApp,
                    onOpenPdf = onPdfClick,
                    canVoid = canVoid,
                    voided = receipt.voidedAt != null,
                    onVoid = onVoidClick,
                    modifier = Modifier.padding(pad),
                )
            }
        }
    }

    // Composed after the scaffold, so the dialog layers over the receipt, and only while the flag
    // is set.
    if (showVoidDialog) {
        // Rebuilt on every state change so the lambda sees the current voiding flag. Outside taps
        // and the cancel button are ignored while a void request runs, so the dialog cannot close
        // mid-request.
        val onDismissVoid = remember(state) { { if (!state.voiding) showVoidDialog = false } }
        // The confirm lambda is keyed on the view model and ids but not on voidReason. It reads
        // the reason through the remembered delegate, so the text current at click time is sent,
        // including an empty one.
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
                    // While voiding, a spinner replaces the label and the button is disabled, so
                    // the request cannot be sent twice.
                    if (state.voiding) {
                        ButtonSpinner()
                    } else {
                        // Shares its label with the dialog title.
                        Text(stringResource(R.string.void_receipt))
                    }
                }
            },
            dismissButton = { TextButton(onClick = onDismissVoid) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.void_receipt)) },
            text = {
                Column {
                    // Confirmation prompt above a free-text reason field.
                    Text(stringResource(R.string.void_receipt_confirm))
                    // Gap between the prompt and the reason field.
                    Spacer(Modifier.height(12.dp))
                    // The reason is optional as far as this screen goes; nothing here blocks
                    // confirming with an empty field.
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

/**
 * Stateless body of the detail screen. It renders only what it is given, and every action goes out
 * through a callback, so loading and result flags are decided by the caller. canVoid and voided
 * together choose between the void button, the voided banner, or neither.
 */
@Composable
private fun ReceiptBody(
    receipt: ReceiptDetailDto,
    ctx: Context,
    whatsappSending: Boolean,
    pdfLoading: Boolean,
    onSendWhatsApp: () -> Unit,
    onOpenPdf: () -> Unit,
    canVoid: Boolean = false,
    voided: Boolean = false,
    onVoid: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Scrolls as one column; the caller's modifier, carrying the scaffold padding, is applied
    // before the scroll.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // ── Header card ──────────────────────────────────────
        val isCustomer = receipt.customer != null
        // The header colour tells the two sides apart: a receipt with a customer gets one colour,
        // and anything else, supplier or no party, gets the other.
        val headerColor = if (isCustomer) Color(0xFF10B981) else Color(0xFFF59E0B)
        // Header card: generic label, receipt number, then the issue date when present.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = headerColor,
        ) {
            // Padding inside the coloured header surface.
            Column(modifier = Modifier.padding(20.dp)) {
                // Small, slightly transparent caption above the number.
                Text(
                    stringResource(R.string.payment_receipt),
                    color = Color.White.copy(alpha = 0.9f),
                    style = MaterialTheme.typography.labelSmall,
                )
                // The receipt number is set in a monospaced font so its characters line up.
                Text(
                    receipt.receiptNumber,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.headlineSmall,
                )
                // Keeps only the part before "T", so a date-time such as 2024-03-05T10:00 shows as
                // its date part; a value with no "T" is shown whole.
                receipt.issuedAt?.let {
                    Text(
                        it.substringBefore("T"),
                        color = Color.White.copy(alpha = 0.85f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        // ── Party card ───────────────────────────────────────
        val party = receipt.customer ?: receipt.supplier
        // The party card appears only when a customer or supplier is attached. The customer wins
        // when both are present, and the same test chooses between the "received from" and "paid
        // to" labels.
        party?.let {
            val label = stringResource(
                if (receipt.customer != null) R.string.received_from
                else R.string.paid_to,
            )
            // Light card holding the label, party name and optional phone.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = Color(0xFFF8FAFC),
            ) {
                // Label above a large bold name.
                Column(modifier = Modifier.padding(14.dp)) {
                    // Muted caption naming the direction of payment.
                    Text(
                        label,
                        color = Color(0xFF64748B),
                        style = MaterialTheme.typography.labelSmall,
                    )
                    // The party name is the card's most prominent text.
                    Text(
                        it.name,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The phone line is shown only when a phone number is present.
                    it.phone?.let { ph ->
                        Text(
                            "📞 $ph",
                            color = Color(0xFF64748B),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }

        // ── Amount card ──────────────────────────────────────
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = Color(0xFFECFDF5),
        ) {
            // Centred column: caption, amount, then method details.
            Column(
                modifier = Modifier.padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Caption in upper case.
                Text(
                    stringResource(R.string.amount_paid).uppercase(),
                    color = Color(0xFF047857),
                    style = MaterialTheme.typography.labelSmall,
                )
                // The amount text is parsed before formatting; an unparsable value shows as a
                // formatted zero.
                Text(
                    formatMoney(receipt.amount.toDoubleOrNull() ?: 0.0),
                    color = Color(0xFF047857),
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.displaySmall,
                )
                // Method code with underscores turned into spaces, so "bank_transfer" reads "bank
                // transfer". The account name and reference are appended after a separator only
                // when each is present.
                Text(
                    buildString {
                        append(receipt.method.replace('_', ' '))
                        receipt.accountName?.let { append(" · $it") }
                        receipt.reference?.let { append(" · $it") }
                    },
                    color = Color(0xFF059669),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // ── Balance row ──────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Three equal-weight cells split the row into thirds: balance before, amount paid,
            // balance after.
            BalanceCell(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.balance_before),
                value = formatMoney(receipt.balanceBefore.toDoubleOrNull() ?: 0.0),
                fg = Color(0xFF334155),
                bg = Color(0xFFF8FAFC),
            )
            // The paid amount is shown with a leading minus, so the row reads as before, minus
            // paid, equals after.
            BalanceCell(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.amount_paid),
                value = "- " + formatMoney(receipt.amount.toDoubleOrNull() ?: 0.0),
                fg = Color(0xFF047857),
                bg = Color(0xFFECFDF5),
            )
            // Parsed once for the colour choice. Any positive remainder gets red tones; zero,
            // negative or unparsable values get green.
            val after = receipt.balanceAfter.toDoubleOrNull() ?: 0.0
            BalanceCell(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.balance_after),
                value = formatMoney(after),
                fg = if (after > 0) Color(0xFFB91C1C) else Color(0xFF047857),
                bg = if (after > 0) Color(0xFFFFF1F2) else Color(0xFFECFDF5),
            )
        }

        // ── Settled / still owed ─────────────────────────────
        if (receipt.balanceAfter.toDoubleOrNull()?.let { it > 0 } == true) {
            // Shown only when the balance after is a positive number. The wording depends on
            // whether the customer still owes or the business still owes the supplier.
            Text(
                "⚠ ${
                    stringResource(
                        if (receipt.customer != null) R.string.still_owes
                        else R.string.we_still_owe,
                    )
                }: ${formatMoney(receipt.balanceAfter.toDoubleOrNull() ?: 0.0)}",
                color = Color(0xFFB91C1C),
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            // Covers zero, negative and unparsable balances, because the positive test above
            // yields null rather than true for those.
            Text(
                "✅ ${stringResource(R.string.fully_settled)}",
                color = Color(0xFF047857),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // ── Allocations ──────────────────────────────────────
        if (receipt.allocations.isNotEmpty()) {
            // The allocations section appears only when the receipt was applied to at least one
            // invoice.
            Text(
                "🔄 ${stringResource(R.string.applied_to_invoices)}",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )
            // White card holding one row per allocation.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = Color.White,
            ) {
                // Rows stacked with no extra spacing; the dividers separate them.
                Column {
                    // Each allocation shows its display number on the left and its amount on the
                    // right, where an unparsable amount shows as a formatted zero.
                    receipt.allocations.forEach { a ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The weight makes the number fill the free width, which pushes the
                            // amount to the end.
                            Text(
                                a.displayNumber,
                                modifier = Modifier.weight(1f),
                                fontFamily = FontFamily.Monospace,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            // Amount in bold green, matching the paid figures above.
                            Text(
                                formatMoney(a.amount.toDoubleOrNull() ?: 0.0),
                                color = Color(0xFF047857),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                        // Drawn after every row, the last one included.
                        HorizontalDivider(color = Color(0xFFF1F5F9))
                    }
                }
            }
        }

        // ── Notes ────────────────────────────────────────────
        receipt.notes?.takeIf { it.isNotBlank() }?.let {
            // The notes card appears only when notes are present and not blank.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = Color(0xFFFEF3C7),
            ) {
                // Coloured caption above the note text.
                Column(modifier = Modifier.padding(10.dp)) {
                    // Caption reuses the notes label.
                    Text(
                        stringResource(R.string.notes),
                        color = Color(0xFFB45309),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    // Note text shown as stored, with no truncation.
                    Text(it, color = Color(0xFF78350F), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }

        // ── Action buttons ────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Disabled while the PDF loads, with a small spinner in place of the label, so one tap
            // cannot start two loads.
            FilledTonalButton(
                onClick = onOpenPdf,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                enabled = !pdfLoading,
            ) {
                // Spinner replaces the label for as long as the caller reports loading.
                if (pdfLoading) {
                    // Sized to fit inside the button's height.
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    // Label when idle.
                    Text("📄 ${stringResource(R.string.view_pdf)}")
                }
            }
            // Same disable-and-spinner behaviour while the WhatsApp send is in flight.
            Button(
                onClick = onSendWhatsApp,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                enabled = !whatsappSending,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF22C55E)),
            ) {
                // Spinner replaces the label while sending.
                if (whatsappSending) {
                    // White spinner to stand out against the green container.
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Text colour set to white explicitly, to match the spinner.
                    Text("📱 ${stringResource(R.string.share_whatsapp)}", color = Color.White)
                }
            }
        }

        // ── Void banner / button ──────────────────────────────
        if (voided) {
            // The voided banner takes precedence: a voided receipt never shows the void button,
            // even when canVoid is true.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = Color(0xFFFEE2E2),
            ) {
                // Fixed text rather than a string resource.
                Text(
                    "🔕 Payment voided by manager",
                    modifier = Modifier.padding(14.dp),
                    color = Color(0xFFB91C1C),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else if (canVoid) {
            // Only opens the confirmation dialog through onVoid; the void itself is sent from that
            // dialog.
            OutlinedButton(
                onClick = onVoid,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626)),
            ) {
                // Fixed text rather than a string resource.
                Text("🚫 Void Payment")
            }
        }

        // Bottom gap after the last element.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/** Shared receipt-journal row. */
@Composable
internal fun ReceiptJournalRow(
    item: ReceiptJournalItemDto,
    accent: Color,
    onTap: () -> Unit,
) {
    // Clickable card. The test tag embeds the item id, so UI tests can find the row for a given
    // receipt.
    Card(
        onClick = onTap,
        modifier = Modifier.fillMaxWidth().testTag("receiptRow_${item.id}"),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = CreamDeep),
    ) {
        // Identity on the left, amount and method aligned to the end on the right.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The left column takes all free width.
            Column(Modifier.weight(1f)) {
                // A missing number or date shows a dash instead of an empty line.
                Text(item.receiptNumber ?: "—", color = InkText, style = MaterialTheme.typography.labelLarge)
                // Date in faded ink below the number.
                Text(item.paymentDate ?: "—", color = InkText.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
            }
            // Right column, end-aligned.
            Column(horizontalAlignment = Alignment.End) {
                // The amount text becomes a whole number with grouping after the currency symbol.
                // An unparsable amount becomes 0.0 and shows as "0". The text colour comes from
                // the caller's accent.
                Text(
                    "₹" + formatWholeAmount(item.amount.asDouble()),
                    color = accent,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge,
                )
                // Method shown as stored, with a dash when missing.
                Text(item.method ?: "—", color = InkText.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** Titled card wrapping a block of receipt detail. */
@Composable
internal fun ReceiptDetailSection(title: String, body: @Composable () -> Unit) {
    // Upper-cased title above a card; the caller's body is composed inside a padded column within
    // the card.
    Column {
        // Title in faded ink.
        Text(title.uppercase(), color = InkText.copy(alpha = 0.6f), style = MaterialTheme.typography.labelMedium)
        // Card in the shared cream colour, slightly below the title.
        Card(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = CreamDeep),
        ) { Column(Modifier.padding(10.dp)) { body() } }
    }
}

/**
 * One label-value line. The label's weight pushes the value to the end, and highlight only
 * switches the value to bold.
 */
@Composable
internal fun ReceiptDetailLabelValue(label: String, value: String, highlight: Boolean = false) {
    // Vertical padding spaces consecutive lines.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // Label in faded ink, taking the free width.
        Text(
            label,
            color = InkText.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.weight(1f),
        )
        // Value right-aligned in full ink.
        Text(
            value,
            color = InkText,
            fontWeight = if (highlight) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * One cell of the balance row. The label is upper-cased, and the same foreground colour tints both
 * label and value against the given background.
 */
@Composable
private fun BalanceCell(modifier: Modifier, label: String, value: String, fg: Color, bg: Color) {
    // The caller's modifier carries the weight that sizes the cell.
    Surface(modifier = modifier, shape = RoundedCornerShape(10.dp), color = bg) {
        // Centred label above value.
        Column(Modifier.padding(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Label in the foreground colour.
            Text(label.uppercase(), color = fg, style = MaterialTheme.typography.labelSmall)
            // Value bold in the foreground colour.
            Text(value, fontWeight = FontWeight.Bold, color = fg, style = MaterialTheme.typography.titleMedium)
        }
    }
}

private fun readPayOutstandingState(state: State<PayOutstandingVm.S>): PayOutstandingVm.S = state.value

// ── Pay outstanding ───────────────────────────────────────────────────────────

private fun readAmount(amount: MutableState<String>): String = amount.value

private fun writeAmount(amount: MutableState<String>, value: String) { amount.value = value }

/** Maps a payment type to its payment method code; anything unknown or missing is "cash". */
private fun methodFor(type: String?) = when (type) {
    "bank"          -> "bank_transfer"
    "mobile_wallet" -> "mobile"
    else            -> "cash"
}

private fun readAccountId(accountId: MutableState<Long?>): Long? = accountId.value

private fun writeAccountId(accountId: MutableState<Long?>, value: Long?) { accountId.value = value }

private fun readMethod(method: MutableState<String>): String = method.value

private fun writeMethod(method: MutableState<String>, value: String) { method.value = value }

private fun readReference(reference: MutableState<String>): String = reference.value

private fun writeReference(reference: MutableState<String>, value: String) { reference.value = value }

private fun readNotes(notes: MutableState<String>): String = notes.value

private fun writeNotes(notes: MutableState<String>, value: String) { notes.value = value }

// ── Small shared pieces ───────────────────────────────────────────────────────

/** The back arrow of the receipt screens' own top bars. */
@Composable
private fun BackNavigationIcon(onBack: () -> Unit) {
    // The same back icon the payment screen draws inline, with no content description.
    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
}

/** A small spinner that stands in for a button's label while its action runs. */
@Composable
private fun ButtonSpinner() {
    // Takes the current content colour, so the spinner matches whatever colour the enclosing
    // button gives its content.
    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
}

/** Text and card colours of the receipt-journal pieces. */
internal val InkText = Color(0xFF1F2937)
/**
 * Shared container colour of journal rows and detail-section cards.
 */
internal val CreamDeep = Color(0xFFF5EEDC)

/** A whole-number amount with grouping, e.g. 1234.5 -> "1,235". */
internal fun formatWholeAmount(v: Double): String = "%,.0f".format(v)

/** An amount string as a number; anything unparsable is 0. */
internal fun String.asDouble(): Double = toDoubleOrNull() ?: 0.0
