/*
 * Shows a small semibold label with the sale's item count, placed below the content above it by
 * top padding. The number is formatted through a string resource, and a null item list counts as
 * zero items.
 */
package com.erp.mobile.ui.sales

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.SaleDto

@Composable
fun SaleDetailItemCount(sale: SaleDto) {
    Text(
        stringResource(R.string.common_items_count, sale.items.orEmpty().size),
        modifier = Modifier.padding(top = 8.dp),
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
