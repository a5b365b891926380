/*
 * Renders the sales list screen from the view model's state and sends user actions back to it. The
 * view model's state flow is collected in a lifecycle-aware way and a load is requested when the
 * screen first composes. Tier tabs and payment chips call the view model's filter setters, and
 * their highlight is read back from the state's current filter. The list draws each sale with
 * SaleRow, which reuses PaymentStatusChip for the status badge. Taps on a card or on the add
 * button go out through the onSaleClick and onCreate callbacks, so navigation stays with the
 * caller.
 */
package com.erp.mobile.ui.sales

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.domain.model.Sale
import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.common.RefreshableContainer
import com.erp.mobile.util.formatMoney
import com.erp.mobile.util.formatShortDateTime

/**
 * Sales list with FAB + click-through to detail.
 *
 * Each card shows order # (mono) + invoice number (mono, small), timestamp,
 * retail/wholesale pricing tier chip, customer + total + balance due, and a
 * per-order payment progress bar (paidAmount / totalAmount), coloured by state:
 *   0%      grey    unpaid
 *   partial amber   partially paid
 *   100     green   fully paid
 *
 * Filter chips: All / Unpaid / Partial / Paid.
 * Users without canSeeAllSales get a banner above the list.
 */
@Composable
fun SalesScreen(
    user: User?,
    onSaleClick: (Long) -> Unit = {},
    onCreate: () -> Unit = {},
    vm: SalesViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    // The effect is keyed on the view model, so it runs once per view model instance rather than
    // on every recomposition. It reads state at launch time and skips the call if a load is
    // already in progress, which avoids a second overlapping request.
    LaunchedEffect(vm) { if (!state.isLoading) vm.load() }

    // The Box lets the floating button overlay the list column, anchored to the bottom-end corner,
    // instead of taking up a row of its own.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // The banner needs a known user; with a null user nothing is shown, even though
            // visibility of all sales is then unknown.
            if (user != null && !user.canSeeAllSales) {
                Surface(
                    color = MaterialTheme.colorScheme.tertiaryContainer,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        stringResource(R.string.sales_only_yours_banner),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onTertiaryContainer,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    )
                }
            }

            // Tier tabs (All sales | Retail | Wholesale) with totals
            val tierAll = stringResource(R.string.all_sales)
            // Labels are resolved here, in composable scope, because stringResource cannot be
            // called inside the LazyRow item lambdas that build the list below.
            val tierRetail = stringResource(R.string.retail)
            val tierWholesale = stringResource(R.string.wholesale)
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each triple is the filter key, the label and the total to show. A null key means
                // no tier filter, and the "all" total is the sum of the other two, e.g. retail
                // 120.00 plus wholesale 80.00 shows 200.00.
                items(listOf(
                    Triple<String?, String, Double>(null,        "🧾 $tierAll",       state.retailTotal + state.wholesaleTotal),
                    Triple<String?, String, Double>("retail",    "🛒 $tierRetail",    state.retailTotal),
                    Triple<String?, String, Double>("wholesale", "📦 $tierWholesale", state.wholesaleTotal),
                )) { triple ->
                    Surface(
                        shape = RoundedCornerShape(999.dp),
                        color = if (state.tierFilter == triple.first) MaterialTheme.colorScheme.primary
                                else MaterialTheme.colorScheme.surfaceVariant,
                        onClick = { vm.setTierFilter(triple.first) }
                    ) {
                        // The text colour follows the same selected test as the background, so a
                        // selected tab pairs primary with onPrimary for contrast.
                        val fg = if (state.tierFilter == triple.first) MaterialTheme.colorScheme.onPrimary
                                 else MaterialTheme.colorScheme.onSurfaceVariant
                        Column(Modifier.padding(horizontal = 14.dp, vertical = 6.dp)) {
                            Text(triple.second, style = MaterialTheme.typography.labelMedium, color = fg)
                            Text(
                                formatMoney(triple.third),
                                style = MaterialTheme.typography.labelSmall,
                                fontFamily = FontFamily.Monospace,
                                color = fg,
                            )
                        }
                    }
                }
            }

            // A null key clears the payment filter. The other keys are the same status strings
            // that PaymentStatusChip recognises, so a chip and a badge refer to the same state.
            val chips = listOf(
                Triple<String?, String, String>(null,        stringResource(R.string.filter_all),     "🧾"),
                Triple<String?, String, String>("unpaid",    stringResource(R.string.filter_unpaid),  "⏳"),
                Triple<String?, String, String>("partial",   stringResource(R.string.filter_partial), "💳"),
                Triple<String?, String, String>("paid",      stringResource(R.string.filter_paid),    "✅"),
            )
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(chips) { triple ->
                    Surface(
                        shape = RoundedCornerShape(999.dp),
                        color = if (state.paymentFilter == triple.first)
                            MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.surfaceVariant,
                        onClick = { vm.setPaymentFilter(triple.first) }
                    ) {
                        // The emoji comes first and the localized label second, taken from the
                        // third and second triple fields.
                        Text(
                            "${triple.third} ${triple.second}",
                            style = MaterialTheme.typography.labelMedium,
                            color = if (state.paymentFilter == triple.first) MaterialTheme.colorScheme.onPrimary
                                    else MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                        )
                    }
                }
            }

            // Pull-to-refresh shows its indicator for as long as state.isLoading is true, and
            // every pull calls load again.
            RefreshableContainer(
                refreshing = state.isLoading,
                onRefresh = { vm.load() },
            ) {
                // Branch order matters. The spinner and the error text replace the list only while
                // state.sales is empty, so a reload or a failure with data already loaded keeps
                // the old cards visible. Emptiness is tested on the unfiltered list, so a filter
                // that matches nothing reaches the else branch and draws no rows.
                when {
                    state.isLoading && state.sales.isEmpty() ->
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    // The non-null assertion is covered by the null check in this same condition.
                    state.error != null && state.sales.isEmpty() ->
                        Text(
                            state.error!!,
                            color = MaterialTheme.colorScheme.error,
                            modifier = Modifier.padding(16.dp),
                        )
                    state.sales.isEmpty() ->
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                stringResource(R.string.sales_empty),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    else ->
                        LazyColumn(
                            contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 88.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Keys are sale ids, which must be unique within the list because
                            // Compose rejects duplicate keys. Stable keys keep item state and
                            // scroll position when the filters reorder or drop rows. The extra
                            // bottom padding lets the last card scroll clear of the floating
                            // button.
                            items(state.filteredSales, key = { it.id }) { sale ->
                                SaleRow(sale, onClick = { onSaleClick(sale.id) })
                            }
                        }
                }
            }
        }

        // Create-sale button
        FloatingActionButton(
            onClick = onCreate,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp),
        ) {
            // The content description gives screen readers a label for a button that has only an
            // icon.
            Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.new_sale))
        }
    }
}

/**
 * Lays out one sale card from top to bottom: header with status badge, tier chip, customer, totals
 * line and payment bar. The whole card is the click target.
 */
@Composable
private fun SaleRow(sale: Sale, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {
        Column(Modifier.padding(12.dp)) {
            // Header row: order # + invoice + timestamp + payment status chip
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted column takes all the spare width, which pushes the status chip to
                // the row's end.
                Column(Modifier.weight(1f)) {
                    Text(
                        sale.orderNumber,
                        style = MaterialTheme.typography.titleMedium,
                        fontFamily = FontFamily.Monospace,
                    )
                    // The invoice line appears only when an invoice number exists, so cards
                    // without one are shorter.
                    sale.invoiceNumber?.let {
                        Text(
                            it,
                            style = MaterialTheme.typography.labelSmall,
                            fontFamily = FontFamily.Monospace,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    // The creation timestamp is preferred, and the order date is the fallback when
                    // it is null.
                    Text(
                        "🕐 " + formatShortDateTime(sale.createdAt ?: sale.orderDate),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // A missing status is shown as unpaid, not as a blank or raw chip.
                PaymentStatusChip(sale.paymentStatus ?: "unpaid")
            }

            // Tier chip: 🛒 Retail / 📦 Wholesale
            Spacer(Modifier.height(4.dp))
            // Only the exact string "wholesale" picks the wholesale style. Any other value,
            // including null, falls back to the retail emoji, label and colour.
            val (tierEmoji, tierLabel, tierColor) = when (sale.pricingTier) {
                "wholesale" -> Triple("📦", stringResource(R.string.wholesale), Color(0xFF7C3AED))
                else        -> Triple("🛒", stringResource(R.string.retail),    Color(0xFF059669))
            }
            // The tier colour at 12% alpha tints the chip background, and the same colour at full
            // strength is used for its text.
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = tierColor.copy(alpha = 0.12f),
            ) {
                Text(
                    "$tierEmoji $tierLabel",
                    style = MaterialTheme.typography.labelSmall,
                    color = tierColor,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                )
            }

            Spacer(Modifier.height(8.dp))
            // Sales without a customer name show the walk-in label.
            Text(
                sale.customerName ?: stringResource(R.string.acc_walk_in),
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(4.dp))
            // The weighted spacer pushes the due or paid text to the right edge, opposite the
            // total.
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                Text(
                    stringResource(R.string.common_total) + " " + formatMoney(sale.totalAmount),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.weight(1f))
                // The 0.01 threshold counts cent-level remainders as settled, e.g. a balance of
                // 0.004 shows the paid label in secondary colour, not an error-coloured due
                // amount.
                Text(
                    if (sale.balanceDue > 0.01)
                        stringResource(R.string.common_due) + " " + formatMoney(sale.balanceDue)
                    else stringResource(R.string.filter_paid),
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (sale.balanceDue > 0.01) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.secondary,
                )
            }

            // ── Per-order payment progress bar ──────────────────────────
            val paidPct = if (sale.totalAmount > 0.0001)
                (sale.paidAmount / sale.totalAmount).toFloat().coerceIn(0f, 1f)
            else 0f
            // The paid fraction is the ratio of paid to total, clamped to 0..1. A total at or
            // below 0.0001 gives 0 and avoids dividing by zero. For example, 40 paid of 160 gives
            // 0.25, which is amber. An overpayment of 120 on 100 is clamped to 1.
            val barColor = when {
                // The threshold of 0.999 lets a ratio that falls just short of 1 through
                // floating-point rounding still count as settled.
                paidPct >= 0.999f -> Color(0xFF059669)   // green — settled
                paidPct > 0f      -> Color(0xFFD97706)   // amber — partial
                else              -> Color(0xFF94A3B8)   // grey  — unpaid
            }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The lambda form of progress lets the indicator read the value without
                // recomposing the surrounding row.
                LinearProgressIndicator(
                    progress = { paidPct },
                    modifier = Modifier.weight(1f).height(4.dp),
                    color = barColor,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
                Spacer(Modifier.width(8.dp))
                // toInt truncates toward zero, so a fraction of 0.257 shows as 25%.
                Text(
                    "${(paidPct * 100).toInt()}%",
                    style = MaterialTheme.typography.labelSmall,
                    color = barColor,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace,
                )
            }
        }
    }
}

/**
 * Maps a status string to background and foreground colours and a label. The three known statuses
 * get localized labels. Any other value is shown as its raw text, with underscores turned into
 * spaces, on neutral surface colours. The function is internal, so other screens in the module can
 * show the same badge.
 */
@Composable
internal fun PaymentStatusChip(status: String) {
    val (bg, fg, label) = when (status) {
        "unpaid"  -> Triple(MaterialTheme.colorScheme.errorContainer,    MaterialTheme.colorScheme.onErrorContainer,    stringResource(R.string.filter_unpaid))
        "partial" -> Triple(MaterialTheme.colorScheme.tertiaryContainer, MaterialTheme.colorScheme.onTertiaryContainer, stringResource(R.string.filter_partial))
        "paid"    -> Triple(MaterialTheme.colorScheme.secondaryContainer,MaterialTheme.colorScheme.onSecondaryContainer,stringResource(R.string.filter_paid))
        else      -> Triple(MaterialTheme.colorScheme.surfaceVariant,    MaterialTheme.colorScheme.onSurfaceVariant,     status.replace('_', ' '))
    }
    // A corner radius of 999 dp is larger than any chip height, so the ends are fully rounded.
    Surface(shape = RoundedCornerShape(999.dp), color = bg) {
        Text(
            label,
            style = MaterialTheme.typography.labelSmall,
            color = fg,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        )
    }
}
