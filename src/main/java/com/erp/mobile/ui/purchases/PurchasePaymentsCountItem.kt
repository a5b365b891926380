/*
 * Shows how many payments a purchase has as a small semibold label. It is an extension on
 * LazyItemScope, so it is called from lazy list item content.
 */
package com.erp.mobile.ui.purchases

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.PurchaseDto

@Composable
fun LazyItemScope.PurchasePaymentsCountItem(purchase: PurchaseDto) {
    // A null payments list counts as zero, so a purchase with no payment data still shows a count.
    Text(
        stringResource(R.string.common_payments_count, purchase.payments.orEmpty().size),
        fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(top = 8.dp),
    )
}
