package com.erp.mobile.ui.receipts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.ReceiptDetailDto
import com.erp.mobile.util.formatMoney

/**
 * Renders one receipt. A customer means money received and a supplier means money paid out. The
 * defaults for canVoid and voided hide all void UI unless the caller opts in.
 */
@Composable
private fun ReceiptBody(
    r: ReceiptDetailDto,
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
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // ── Header card ──────────────────────────────────────
        val isCustomer = r.customer != null
        // Customer receipts are green. Anything else, including a receipt with no party at all,
        // falls to amber.
        val headerColor = if (isCustomer) Color(0xFF10B981) else Color(0xFFF59E0B)
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            color = headerColor,
        ) {
            Column(modifier = Modifier.padding(20.dp)) {
                Text(
                    stringResource(R.string.payment_receipt),
                    color = Color.White.copy(alpha = 0.9f),
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    r.receiptNumber,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.headlineSmall,
                )
                // substringBefore keeps only the date part of an ISO timestamp, so
                // "YYYY-MM-DDThh:mm" shows as "YYYY-MM-DD". A value with no "T" is shown whole.
                r.issuedAt?.let {
                    Text(
                        it.substringBefore("T"),
                        color = Color.White.copy(alpha = 0.85f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }

        // ── Party card ───────────────────────────────────────
        val party = r.customer ?: r.supplier
        // With neither customer nor supplier, the party card is skipped entirely. If both are set,
        // the customer wins both the name and the "received from" label.
        party?.let {
            val label = stringResource(
                if (r.customer != null) R.string.received_from
                else R.string.paid_to,
            )
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = Color(0xFFF8FAFC),
            ) {
                Column(modifier = Modifier.padding(14.dp)) {
                    Text(
                        label,
                        color = Color(0xFF64748B),
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Text(
                        it.name,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )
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
            Column(
                modifier = Modifier.padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.amount_paid).uppercase(),
                    color = Color(0xFF047857),
                    style = MaterialTheme.typography.labelSmall,
                )
                // Amounts arrive as strings. An unparseable value shows as zero instead of
                // throwing, and every other formatMoney call here does the same.
                Text(
                    formatMoney(r.amount.toDoubleOrNull() ?: 0.0),
                    color = Color(0xFF047857),
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.displaySmall,
                )
                Text(
                    buildString {
                        // Underscores become spaces, so "BANK_TRANSFER" reads "BANK TRANSFER".
                        // Null account and reference are skipped, but an empty string still adds a
                        // trailing " · ".
                        append(r.method.replace('_', ' '))
                        r.accountName?.let { append(" · $it") }
                        r.reference?.let { append(" · $it") }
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
            BalanceCell(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.balance_before),
                value = formatMoney(r.balanceBefore.toDoubleOrNull() ?: 0.0),
                fg = Color(0xFF334155),
                bg = Color(0xFFF8FAFC),
            )
            // The "- " prefix only makes the row read as before minus paid. After is never
            // computed from these two, so it shows the server's balanceAfter even when the numbers
            // disagree.
            BalanceCell(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.amount_paid),
                value = "- " + formatMoney(r.amount.toDoubleOrNull() ?: 0.0),
                fg = Color(0xFF047857),
                bg = Color(0xFFECFDF5),
            )
            // Any positive remainder is red. Zero, a negative (overpaid) balance or an unparseable
            // string shows green.
            val after = r.balanceAfter.toDoubleOrNull() ?: 0.0
            BalanceCell(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.balance_after),
                value = formatMoney(after),
                fg = if (after > 0) Color(0xFFB91C1C) else Color(0xFF047857),
                bg = if (after > 0) Color(0xFFFFF1F2) else Color(0xFFECFDF5),
            )
        }

        // ── Settled / still owed ─────────────────────────────
        if (r.balanceAfter.toDoubleOrNull()?.let { it > 0 } == true) {
            // The warning appears only when balanceAfter parses and is above zero. Unparseable
            // text goes to the settled branch, which matches the green cell above. Wording follows
            // the same customer check as the party label.
            Text(
                "⚠ ${
                    stringResource(
                        if (r.customer != null) R.string.still_owes
                        else R.string.we_still_owe,
                    )
                }: ${formatMoney(r.balanceAfter.toDoubleOrNull() ?: 0.0)}",
                color = Color(0xFFB91C1C),
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            Text(
                "✅ ${stringResource(R.string.fully_settled)}",
                color = Color(0xFF047857),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // ── Allocations ──────────────────────────────────────
        if (r.allocations.isNotEmpty()) {
            // The whole allocations section, heading included, is omitted when the list is empty.
            Text(
                "🔄 ${stringResource(R.string.applied_to_invoices)}",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = Color.White,
            ) {
                Column {
                    // Each row shows the allocation's own amount. Their sum is not checked against
                    // the receipt amount.
                    r.allocations.forEach { a ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                a.displayNumber,
                                modifier = Modifier.weight(1f),
                                fontFamily = FontFamily.Monospace,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Text(
                                formatMoney(a.amount.toDoubleOrNull() ?: 0.0),
                                color = Color(0xFF047857),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                        // A divider follows every row, including the last.
                        HorizontalDivider(color = Color(0xFFF1F5F9))
                    }
                }
            }
        }

        // ── Notes ────────────────────────────────────────────
        r.notes?.takeIf { it.isNotBlank() }?.let {
            // Notes that are null, empty or only whitespace produce no card.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = Color(0xFFFEF3C7),
            ) {
                Column(modifier = Modifier.padding(10.dp)) {
                    Text(
                        stringResource(R.string.notes),
                        color = Color(0xFFB45309),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelSmall,
                    )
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
            // The button is disabled while pdfLoading, so repeat taps cannot call onOpenPdf again
            // until the caller clears the flag. The spinner replaces the label inside the same
            // 48dp button, so the layout does not shift.
            FilledTonalButton(
                onClick = onOpenPdf,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                enabled = !pdfLoading,
            ) {
                if (pdfLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Text("📄 ${stringResource(R.string.view_pdf)}")
                }
            }
            // Same guard as the PDF button: whatsappSending disables it and swaps the label for a
            // white spinner.
            Button(
                onClick = onSendWhatsApp,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                enabled = !whatsappSending,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF22C55E)),
            ) {
                if (whatsappSending) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text("📱 ${stringResource(R.string.share_whatsapp)}", color = Color.White)
                }
            }
        }

        // ── Void banner / button ──────────────────────────────
        if (voided) {
            // Voided takes precedence over canVoid, so a voided receipt never offers the void
            // button again.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = Color(0xFFFEE2E2),
            ) {
                Text(
                    "🔕 Payment voided by manager",
                    modifier = Modifier.padding(14.dp),
                    color = Color(0xFFB91C1C),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else if (canVoid) {
            // onVoid runs straight from the tap. Any confirmation step has to live in the caller.
            OutlinedButton(
                onClick = onVoid,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626)),
            ) {
                Text("🚫 Void Payment")
            }
        }

        // This adds to the column's 16dp padding and 12dp spacing, leaving room below the last
        // control when scrolled to the end.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
