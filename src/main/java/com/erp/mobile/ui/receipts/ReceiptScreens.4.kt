package com.erp.mobile.ui.receipts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.erp.mobile.data.remote.dto.ReceiptJournalItemDto

/** Shared receipt-journal row. */
@Composable
internal fun ReceiptJournalRow(
    item: ReceiptJournalItemDto,
    accent: Color,
    onTap: () -> Unit,
) {
    Card(
        onClick = onTap,
        modifier = Modifier.fillMaxWidth().testTag("receiptRow_${item.id}"),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = CreamDeep),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives this column all leftover width, pushing the amount column to the
            // right edge.
            Column(Modifier.weight(1f)) {
                // Missing fields show a dash instead of an empty string, so the row keeps both
                // text lines and its height.
                Text(item.receiptNumber ?: "—", color = InkText, style = MaterialTheme.typography.labelLarge)
                Text(item.paymentDate ?: "—", color = InkText.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
            }
            Column(horizontalAlignment = Alignment.End) {
                // The amount is always shown with a leading rupee sign, in the caller's accent
                // colour.
                Text(
                    "₹" + fmt0(item.amount.asDouble()),
                    color = accent,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge,
                )
                Text(item.method ?: "—", color = InkText.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** Titled card wrapping a block of receipt detail. */
@Composable
internal fun ReceiptDetailSection(title: String, body: @Composable () -> Unit) {
    Column {
        Text(title.uppercase(), color = InkText.copy(alpha = 0.6f), style = MaterialTheme.typography.labelMedium)
        Card(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = CreamDeep),
        ) { Column(Modifier.padding(10.dp)) { body() } }
    }
}

/**
 * One label/value line. Highlight only bolds the value, never the label.
 */
@Composable
internal fun ReceiptDetailLabelValue(label: String, value: String, highlight: Boolean = false) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            label,
            color = InkText.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.weight(1f),
        )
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
 * The caller passes the modifier so it can size cells, such as weighting them to split a row.
 */
@Composable
private fun BalanceCell(modifier: Modifier, label: String, value: String, fg: Color, bg: Color) {
    Surface(modifier = modifier, shape = RoundedCornerShape(10.dp), color = bg) {
        Column(Modifier.padding(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(label.uppercase(), color = fg, style = MaterialTheme.typography.labelSmall)
            Text(value, fontWeight = FontWeight.Bold, color = fg, style = MaterialTheme.typography.titleMedium)
        }
    }
}
