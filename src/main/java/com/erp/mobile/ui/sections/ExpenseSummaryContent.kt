/*
 * Draws a two-column expense summary, with this month's total on the left and this year's on the
 * right, split by a divider. Both amounts go through formatMoney. When dto is null, both columns
 * still show a zero amount but leave out their count lines.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.ExpenseSummaryDto
import com.erp.mobile.util.formatMoney

@Composable
internal fun ExpenseSummaryContent(dto: ExpenseSummaryDto?) {
    // Both columns have weight 1f, so they share the width left after the 12dp gap equally.
    Row(
        modifier = Modifier.padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // This month
        Column(modifier = Modifier.weight(1f)) {
            Text("💳 ${stringResource(R.string.total_this_month)}", color = Color(0xFFBE185D), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(4.dp))
            // When dto is null, the elvis falls back to 0.0, so a formatted zero shows instead of
            // a blank.
            Text(formatMoney(dto?.thisMonth ?: 0.0), color = Color(0xFF0F172A), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // A null dto drops this line instead of showing 0, which makes the column one line
            // shorter.
            if (dto != null) Text("${dto.countThisMonth} ${stringResource(R.string.expenses)}", color = Color(0xFF9F1239), fontSize = 10.sp)
        }
        // The divider has a fixed 46dp height and does not stretch with taller columns.
        VerticalDivider(Modifier.height(46.dp), color = Color(0xFFFBCFE8))
        // This year
        Column(modifier = Modifier.weight(1f)) {
            Text("📅 ${stringResource(R.string.total_this_year)}", color = Color(0xFFBE185D), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(4.dp))
            Text(formatMoney(dto?.thisYear ?: 0.0), color = Color(0xFF0F172A), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // This shows countTotal, not a per-year count.
            if (dto != null) Text("${dto.countTotal} ${stringResource(R.string.total)}", color = Color(0xFF9F1239), fontSize = 10.sp)
        }
    }
}
