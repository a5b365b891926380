/*
 * Shows the status line for receivables. When owing is true it shows the unpaid-count message
 * built from data.count; otherwise it shows a check mark and the all-settled message.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.ReceivablesFullDto

internal class ReceivablesStatusText(
    private val owing: Boolean,
    private val data: ReceivablesFullDto,
) {
    @Composable
    operator fun invoke() {
        // The count is put into the acc_unpaid_count string resource. On the settled branch,
        // data.count is never read.
        Text(
            if (owing) stringResource(R.string.acc_unpaid_count, data.count)
            else "✅ ${stringResource(R.string.all_settled)}",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp),
            color = Color(0xFFCBD5E1),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
