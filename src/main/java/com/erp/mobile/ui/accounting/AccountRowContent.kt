/*
 * Draws one cash account as a single row: an icon, then the name stacked over a readable form of
 * its type, with the formatted balance at the far right. An instance is built with the account and
 * a colour pair, then called as a composable; all of its text uses the second colour of the pair.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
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
import kotlin.Pair

class AccountRowContent(
    private val acc: CashAccountSummaryDto,
    private val tint: Pair<Color, Color>,
) {
    /**
     * As an operator invoke, an instance is drawn by calling it like a function from inside
     * another composable.
     */
    @Composable
    operator fun invoke() {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(accountIcon(acc.type, acc.icon), fontSize = 22.sp)
            Spacer(Modifier.width(10.dp))
            // Weight 1f gives this column all the width left over, which pushes the balance to the
            // right edge.
            Column(Modifier.weight(1f)) {
                Text(
                    acc.name,
                    color = tint.second,
                    fontWeight = FontWeight.SemiBold,
                )
                // Underscores become spaces and only the first letter is capitalised, so
                // "petty_cash" shows as "Petty cash".
                Text(
                    acc.type.replace('_', ' ').replaceFirstChar { it.uppercase() },
                    color = tint.second.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // Monospace gives every digit the same width, so balances line up across rows.
            Text(
                formatMoney(acc.balance),
                color = tint.second,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
            )
        }
    }
}
