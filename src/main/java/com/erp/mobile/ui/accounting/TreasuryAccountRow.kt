/*
 * Draws one cash account as a horizontal row: an icon on the left, then a flexible middle column
 * with the name, an optional badge and a subtitle, then the formatted balance on the right. The
 * tint triple supplies the colors. Its second entry fills the badge and, faded, colors the
 * subtitle. Its third colors the name and the balance. Its first entry is not read here.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.util.formatMoney

@Composable
internal fun TreasuryAccountRow(
    acc: CashAccountSummaryDto,
    tint: Triple<Color, Color, Color>
) {
    // The 16.dp padding applies to all four sides, and the row is centered vertically so the large
    // icon and the two-line column line up.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // accountIcon receives both the type and the icon, and its returned string is drawn as
        // plain text at 30.sp.
        Text(text = accountIcon(acc.type, acc.icon), fontSize = 30.sp)
        Spacer(
            modifier = Modifier.width(14.dp)
        )
        // Compose measures weighted children last, so the balance gets its full width first and
        // this column takes only what remains.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = acc.name,
                    color = tint.third,
                    fontWeight = FontWeight.Bold
                )
                // Only the default account gets the spacer and the "Default" pill.
                // RoundedCornerShape(50) means 50 percent corners, which makes a capsule.
                if (acc.isDefault) {
                    Spacer(
                        modifier = Modifier.width(6.dp)
                    )
                    Surface(
                        shape = RoundedCornerShape(50),
                        color = tint.second,
                        content = {
                            Text(
                                text = "Default",
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    )
                }
            }
            // Without a bank name, show the account type, e.g. "petty_cash" -> "Petty cash"
            Text(
                text = acc.bankName ?: acc.type.replace('_', ' ').replaceFirstChar { c -> c.uppercase() },
                color = tint.second.copy(alpha = 0.8f),
                style = MaterialTheme.typography.labelSmall
            )
        }
        // The monospace font gives every digit the same width, so balances keep a steady shape.
        // The text itself comes from formatMoney.
        Text(
            text = formatMoney(acc.balance),
            color = tint.third,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = FontFamily.Monospace,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
