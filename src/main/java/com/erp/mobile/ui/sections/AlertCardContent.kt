/*
 * Draws one alert as a card row, with an emoji badge on the left and a column holding a severity
 * chip, a type label and the message. AlertCardContent turns the alert's raw severity and type
 * strings into display text, then passes the severity text to ChipText. The type goes through
 * alertTypeLabel, which reads string resources and so must run inside composition.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.erp.mobile.R
import com.erp.mobile.domain.model.Alert

/**
 * The caller supplies both colors: bg fills the badge and the severity chip, and fg colors the
 * chip text and the type label.
 */
@Composable
internal fun AlertCardContent(
    fg: Color,
    bg: Color,
    alert: Alert,
    emoji: String,
) {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // 🔔 Emoji badge
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = bg,
            modifier = Modifier.size(44.dp),
        ) {
            // fillMaxSize stretches the text across the 44dp badge, which lets TextAlign.Center
            // center the emoji horizontally.
            Text(
                text = emoji,
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxSize(),
            )
        }

        Spacer(Modifier.width(12.dp))

        // weight(1f) gives this column whatever width remains after the 44dp badge and 12dp
        // spacer, so long text wraps instead of widening the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Severity chip row
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Matching runs on the lowercased severity, so "CRITICAL" and "Critical" both hit
                // the critical label. "medium" shares the warning label and "low" shares the info
                // label. The fallback capitalizes the original string, so "urgent" shows as
                // "Urgent".
                val sev = alert.severity.lowercase().let { s ->
                    when (s) {
                        "critical" -> stringResource(R.string.severity_critical)
                        "high" -> stringResource(R.string.severity_high)
                        "warning", "medium" -> stringResource(R.string.severity_warning)
                        "info", "low" -> stringResource(R.string.severity_info)
                        // Unknown severities are shown as-is, capitalized
                        else -> alert.severity.replaceFirstChar { it.uppercase() }
                    }
                }
                // A 999dp corner radius is larger than any chip height, so the chip is drawn as a
                // pill.
                Surface(shape = RoundedCornerShape(999.dp), color = bg) {
                    ChipText(text = sev, fg = fg)
                }
                Spacer(Modifier.width(8.dp))
                // Alert type label
                val typeLabel = alertTypeLabel(alert.type)
                // Unlike severity, type matching is case-sensitive. An unknown type such as
                // "stock_transfer" shows as "stock transfer".
                Text(
                    text = typeLabel,
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = fg,
                )
            }
            Spacer(Modifier.height(4.dp))
            // maxLines = 3 caps the card height, and anything past the third line is not shown.
            Text(
                text = alert.message,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 3,
            )
        }
    }
}

/** Small bold label inside a severity chip. */
@Composable
internal fun ChipText(text: String, fg: Color) {
    // The padding gives the chip its inner spacing, because the surrounding Surface adds none.
    Text(
        text = text,
        color = fg,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
    )
}

/** The label of an alert type; unknown types show as sent, with underscores as spaces. */
@Composable
internal fun alertTypeLabel(type: String): String = when (type) {
    "low_stock" -> stringResource(R.string.alert_low_stock)
    "out_of_stock" -> stringResource(R.string.alert_out_of_stock)
    "negative_stock" -> stringResource(R.string.alert_negative_stock)
    "overstock" -> stringResource(R.string.alert_overstock)
    "expired_product" -> stringResource(R.string.alert_expired_product)
    "expiring_soon" -> stringResource(R.string.alert_expiring_soon)
    "price_change" -> stringResource(R.string.alert_price_change)
    "large_payment" -> stringResource(R.string.alert_large_payment)
    "unpaid_overdue" -> stringResource(R.string.alert_unpaid_overdue)
    else -> type.replace('_', ' ')
}
