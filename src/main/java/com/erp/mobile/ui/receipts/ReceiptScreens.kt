package com.erp.mobile.ui.receipts

import android.net.Uri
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.util.UriToFilePart

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun PayOutstandingScreen(
    counterparty: Counterparty,
    partyId: Long,
    onBack: () -> Unit,
    onCreated: (Long) -> Unit,
    vm: PayOutstandingVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    // Reloads whenever the counterparty or party id changes.
    LaunchedEffect(counterparty, partyId) { vm.load(counterparty, partyId) }
    // Runs again whenever the created id changes. A null id is ignored, so navigation happens only
    // once a receipt exists.
    LaunchedEffect(state.createdReceiptId) { state.createdReceiptId?.let(onCreated) }

    val context = LocalContext.current
    // A missing or unparsable outstanding value becomes 0.0, which makes every amount invalid.
    val totalOutstanding = state.outstanding?.outstanding?.toDoubleOrNull() ?: 0.0
    // Customer name wins over supplier name. The dash shows when neither is present.
    val partyName = state.outstanding?.customerName ?: state.outstanding?.supplierName ?: "—"

    // Keyed on the total, so the amount is reset to the full balance (150.5 becomes "150.50")
    // whenever the outstanding figure changes, discarding any edit. A zero or negative total
    // leaves the field empty.
    var amount by remember(totalOutstanding) { mutableStateOf(if (totalOutstanding > 0) "%.2f".format(totalOutstanding) else "") }
    // Keyed on the account list. Prefers the default account, then the first one, and is null when
    // there are no accounts.
    var accountId by remember(state.accounts) { mutableStateOf(state.accounts.firstOrNull { it.isDefault }?.id ?: state.accounts.firstOrNull()?.id) }
    // Derived from the same account as the line above, so the method matches the preselected
    // account. Tapping a chip keeps the two in step afterwards.
    var method by remember(state.accounts) { mutableStateOf(methodFor((state.accounts.firstOrNull { it.isDefault } ?: state.accounts.firstOrNull())?.type)) }
    var reference by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    val attachmentUris = remember { mutableStateListOf<Uri>() }

    val pickAttachmentsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        val remaining = 5 - attachmentUris.size
        uris.take(remaining).forEach { attachmentUris.add(it) }
    }

    val parsedAmount = amount.toDoubleOrNull() ?: 0.0
    // The 0.001 slack absorbs floating-point error, so an amount equal to the outstanding total
    // still passes. With a total of zero or less, every amount is invalid.
    val invalid = parsedAmount <= 0 || parsedAmount > totalOutstanding + 0.001

    // Clamped at zero so the hint never shows a negative balance.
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
            // While loading, the spinner replaces the whole form.
            Box(modifier = Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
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
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = partyName,
                                color = Color.White,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                        Text(
                            text = stringResource(R.string.outstanding) + ": " + "%.2f".format(totalOutstanding),
                            color = Color.White.copy(alpha = 0.8f),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }

                // Shown only when the state carries an error message.
                state.error?.let { msg ->
                    Surface(shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.errorContainer, modifier = Modifier.fillMaxWidth()) {
                        Text(text = msg, color = MaterialTheme.colorScheme.onErrorContainer, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(10.dp))
                    }
                }

                // Amount
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    // Layout is forced left-to-right so the number reads the same in right-to-left
                    // locales. Input is filtered to digits, '.' and ','.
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
                    // Each chip fills a share of the total, e.g. 25 of 200.00 gives "50.00". 100
                    // fills the whole balance.
                    listOf(25, 50, 75, 100).forEach { pct ->
                        AssistChip(
                            onClick = { amount = "%.2f".format(totalOutstanding * pct / 100) },
                            label = { Text("%$pct") },
                        )
                    }
                }

                // Unpaid invoices mini-table
                val unpaid = state.outstanding?.unpaid ?: emptyList()
                // The invoice table is hidden when nothing is unpaid.
                if (unpaid.isNotEmpty()) {
                    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = Color(0xFFF1F5F9)) {
                        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(
                                text = "\ud83d\udcc4 " + stringResource(R.string.invoice),
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xFF7C5C00),
                            )
                            unpaid.forEach { inv ->
                                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text(
                                        text = "${inv.invoiceNo}",
                                        style = MaterialTheme.typography.bodySmall,
                                        fontFamily = FontFamily.Monospace,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                    // An unparsable open balance shows as 0.00.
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
                    // The star marks the account as required. When the list is empty this section
                    // is hidden and accountId stays null.
                    Text(stringResource(R.string.account) + " *", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Medium)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        state.accounts.forEach { a ->
                            FilterChip(
                                selected = a.id == accountId,
                                onClick = { accountId = a.id; method = methodFor(a.type) },
                                label = {
                                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                        // Any type other than cash, bank or card falls through to
                                        // the phone icon.
                                        Text(
                                            text = when (a.type) { "cash" -> "\uD83D\uDCB5"; "bank" -> "\uD83C\uDFE6"; "card" -> "💳"; else -> "📱" },
                                            style = MaterialTheme.typography.labelSmall,
                                        )
                                        // Shows nameAr when it is present, otherwise nameEn.
                                        Text(a.nameAr ?: a.nameEn, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold)
                                    }
                                },
                            )
                        }
                    }
                }

                OutlinedTextField(
                    value = reference,
                    onValueChange = { reference = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.reference_label)) },
                    placeholder = { Text(stringResource(R.string.reference_no_internal)) },
                    singleLine = true,
                )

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
                // Disabled at five attachments, which keeps the picker's remaining count from
                // going below zero.
                OutlinedButton(
                    onClick = { pickAttachmentsLauncher.launch("*/*") },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = attachmentUris.size < 5,
                ) {
                    Text("📎 " + stringResource(R.string.attach_proof))
                }

                // Attachment preview list
                attachmentUris.forEachIndexed { index, uri ->
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = Color(0xFFF8FAFC),
                    ) {
                        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                            // Falls back to a 1-based name when the Uri has no last path segment.
                            Text(
                                text = "\ud83d\udcc4 ${uri.lastPathSegment ?: "file_${index + 1}"}",
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 1,
                                modifier = Modifier.weight(1f),
                            )
                            // Removes by position. The list recomposes, so later rows shift up.
                            IconButton(onClick = { attachmentUris.removeAt(index) }) {
                                Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.padding(2.dp))
                            }
                        }
                    }
                }

                // Attachments for which UriToFilePart.build returns null are dropped without
                // notice. Blank reference and notes are sent as null. The button is disabled while
                // saving so a second tap cannot submit twice.
                Button(
                    onClick = {
                        // Convert picked Uris to multipart parts
                        val parts = attachmentUris.mapNotNull { uri ->
                            UriToFilePart.build(
                                context.contentResolver, uri, context.cacheDir,
                            )
                        }
                        vm.submit(
                            counterparty = counterparty,
                            partyId = partyId,
                            amount = parsedAmount,
                            method = method,
                            accountId = accountId,
                            reference = reference.ifBlank { null },
                            notes = notes.ifBlank { null },
                            attachments = parts,
                        )
                    },
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    enabled = !state.saving && !invalid && parsedAmount > 0,
                ) {
                    // The label switches to the saving text while the request is in flight.
                    Text(
                        if (state.saving) stringResource(R.string.saving)
                        else "✓ " + stringResource(R.string.collect_payment),
                    )
                }
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}
