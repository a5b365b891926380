/*
 * Draws one pill-shaped chip per payment option in a flow row, and the list order sets the chip
 * order. Tapping a chip passes its key to the view model. The chip whose key equals the current
 * payment-status filter is drawn filled.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
internal fun FlowRowScope.PaymentOptionChips(
    paymentOptions: List<Pair<String, Pair<String, String>>>,
    vm: PurchasesViewModel,
    sState: State<PurchasesViewModel.S>,
) {
    // Each option is a key paired with an emoji and a label; the key is what gets compared and
    // sent to the view model.
    paymentOptions.forEach { (key, emojiAndLabel) ->
        val (emoji, label) = emojiAndLabel
        // Reading sState.value during composition makes the chips recompose when the filter
        // changes; several chips are marked selected if keys repeat.
        val selected = sState.value.filters.paymentStatus == key
        Surface(
            modifier = Modifier.clickable { vm.setPaymentStatus(key) },
            shape = RoundedCornerShape(50),
            color = if (selected) Color(0xFFB45309) else Color(0xFFFEF3C7),
        ) {
            PaymentOptionLabel(emoji = emoji, label = label, selected = selected)
        }
    }
}
