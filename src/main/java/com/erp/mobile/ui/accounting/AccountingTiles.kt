/*
 * Holds the building blocks of the accounting screens. These are a module tile, the summary card
 * for one side of the dues overview, the receivables variant of that card, an icon choice for
 * accounts, and the label and colour of each aging bucket. Each card is a clickable Surface that
 * only forwards the tap to its callback, and its colours come from the caller. accountIcon and
 * bucketLabelAndColor look up by string key and fall back to a catch-all for unknown keys.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.erp.mobile.R
import com.erp.mobile.util.formatMoney

/** A tappable module tile: emoji over a label, drawn in [accent] on [background]. */
@Composable
internal fun AccModuleTile(
    emoji: String,
    label: String,
    accent: Color,
    background: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole tile is the click target. Both colours come from the caller, so each module picks
    // its own pair.
    Surface(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(18.dp), color = background) {
        Column(Modifier.padding(vertical = 14.dp, horizontal = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(emoji, fontSize = 24.sp)
            Spacer(Modifier.height(6.dp))
            // Long labels wrap to at most two lines, centred under the emoji.
            Text(
                label,
                color = accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 2,
            )
        }
    }
}

/**
 * One side of the dues overview: the amount still open and how many documents make it up. The
 * whole card opens that side's list.
 */
@Composable
internal fun DuesSummaryCard(
    emoji: String,
    title: String,
    amount: Double,
    count: Int,
    countLabel: String,
    background: Color,
    accent: Color,
    onClick: () -> Unit,
) {
    // Full-width card. The emoji, the amount column and the arrow share one row, and the column
    // takes the spare width.
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(22.dp), color = background) {
        Row(Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(emoji, fontSize = 30.sp)
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(title.uppercase(), color = accent, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
                // The amount uses the accent colour and a monospaced font, so its digits line up
                // from one card to the next.
                Text(
                    formatMoney(amount),
                    color = accent,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = FontFamily.Monospace,
                )
                // Count and label are joined by one space, so 3 and "invoices" give "3 invoices".
                // The same label is used for every count, including 0 and 1.
                Text("$count $countLabel", color = accent.copy(alpha = 0.8f), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            // The arrow is only a visual cue; the click comes from the surrounding Surface.
            Text("›", style = MaterialTheme.typography.titleLarge, color = accent)
        }
    }
}

/** The receivables card of the dues overview. */
internal class DuesReceivablesCard(
    private val amount: Double,
    private val count: Int,
    private val onOpen: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The emoji, title, count label and green colour pair are fixed here. Amount, count and
        // onOpen come from the constructor, so new figures need a new instance.
        DuesSummaryCard(
            "💰", stringResource(R.string.acc_receivables), amount, count,
            stringResource(R.string.acc_dues_invoices), Color(0xFFD1FAE5), Color(0xFF047857), onOpen,
        )
    }
}

/** The account's own icon when it has one, otherwise one for its type. */
internal fun accountIcon(type: String, icon: String?): String =
    icon?.takeIf { it.isNotBlank() } ?: when (type) {
        "cash" -> "💵"
        "bank" -> "🏦"
        "mobile", "mobile_wallet" -> "📱"
        else -> "💼"
    }

/** Label and colour of a receivables aging bucket, from "current" (not yet due) to 90+ days overdue. */
@Composable
internal fun bucketLabelAndColor(key: String): Pair<String, Color> = when (key) {
    "current" -> stringResource(R.string.acc_not_yet_due) to Color(0xFF047857)
    "due_0_30" -> stringResource(R.string.acc_overdue_1_30) to Color(0xFFF59E0B)
    "due_31_60" -> stringResource(R.string.acc_overdue_31_60) to Color(0xFFEA580C)
    "due_61_90" -> stringResource(R.string.acc_overdue_61_90) to Color(0xFFDC2626)
    else -> stringResource(R.string.acc_overdue_90_plus) to Color(0xFF991B1B)
}
