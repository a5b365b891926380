/*
 * Renders a small semibold caption with the number of purchase items as one entry of a lazy list.
 * The count is formatted through a string resource, and only the purchase's item list is read.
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

/**
 * Item count caption shown above the purchase items.
 */
class PurchaseDetailItemsCount(private val dto: PurchaseDto) {
    @Composable
    fun LazyItemScope.Content() {
        // A null item list counts as zero, so the caption still shows rather than failing.
        Text(
            text = stringResource(R.string.common_items_count, dto.items.orEmpty().size),
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}
