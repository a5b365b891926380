/*
 * Provides the building blocks of the treasury section and the screen that hosts it. It holds the
 * section's colours and amount format, the rules for a movement's direction, whether it can be
 * voided and its kind label, a measured grid, tiles, buttons, a list line and a tinted account
 * card. AccountingTreasuryScreen starts the load and owns the dialog flags and void target in
 * remembered state. It hands that state to TreasurySection and, while no data has arrived yet,
 * draws a spinner or an error with retry above it.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.MovementDto
import com.erp.mobile.util.formatMoney

// Colours of the treasury section.
internal val accentSuccess = Color(0xFF047857)
/**
 * Accent of the "Por conciliar" tile in TreasurySection.
 */
internal val accentWarning = Color(0xFFB45309)
/**
 * Used for outgoing movements, the unlinked-balances tile and the label of ErpListRow's detail
 * action.
 */
internal val accentError = Color(0xFFB91C1C)
/**
 * Secondary labels, balance footers and the amount of a movement whose sign is 0.
 */
internal val TextNeutral400 = Color(0xFF94A3B8)

/** Amount as shown in the treasury section. */
internal fun formatAmount(amount: Double): String = formatMoney(amount)

/** +1 for money coming into the account, -1 for money going out, 0 otherwise. */
internal val MovementDto.sign: Int
    get() = when (direction) {
        "in" -> 1
        "out" -> -1
        else -> 0
    }

/** Only payments, transfers and adjustments that are not voided yet can be voided. */
internal fun isVoidableMovement(m: MovementDto): Boolean =
    m.voidedAt == null && m.entityId != null &&
        m.entityType in setOf("sale_payment", "purchase_payment", "transfer", "adjustment")

/** Label of a movement's kind. */
@Composable
internal fun movCategoryLabel(type: String?): String = when (type) {
    "sale_payment" -> stringResource(R.string.acc_sale_payment)
    "purchase_payment" -> stringResource(R.string.acc_purchase_payment)
    "transfer", "transfer_in", "transfer_out" -> stringResource(R.string.acc_transfer)
    "adjustment" -> stringResource(R.string.acc_adjust_balance)
    "expense" -> stringResource(R.string.acc_expense)
    else -> type.orEmpty().replace('_', ' ').replaceFirstChar { it.uppercase() }
}

/** Lays its children out in [cols] equal columns, row after row. */
@Composable
internal fun MiniGrid(cols: Int, modifier: Modifier = Modifier, gap: Dp = 10.dp, content: @Composable () -> Unit) {
    // Custom measure policy: every child gets the same cell width, and rows are as tall as their
    // tallest child.
    Layout(content, modifier) { measurables, constraints ->
        val gapPx = gap.roundToPx()
        // The gaps come out of the width first. Example: maxWidth 300px, gap 10px, 2 columns gives
        // (300 - 10) / 2 = 145px per cell; integer division drops any remainder. coerceAtLeast
        // keeps the width at 0 when the gaps alone exceed the width.
        val cell = ((constraints.maxWidth - gapPx * (cols - 1)) / cols).coerceAtLeast(0)
        // Width is fixed to the cell and height is left unbounded. Chunking fills rows left to
        // right, so a last row with fewer children than cols leaves its end empty.
        val rows = measurables.map { it.measure(Constraints(minWidth = cell, maxWidth = cell)) }.chunked(cols)
        // chunked never yields an empty row, so maxOf always has an item. Shorter children in a
        // row sit at its top.
        val heights = rows.map { r -> r.maxOf { it.height } }
        // Gaps go only between rows. For example, rows of 60 and 70 with gap 10 give 140. With no
        // children, coerceAtLeast keeps the gap term at 0 instead of -10.
        val height = heights.sum() + gapPx * (rows.size - 1).coerceAtLeast(0)
        // The grid always takes the full available width, whatever the cells use.
        layout(constraints.maxWidth, height) {
            var y = 0
            // x comes from the column index times cell plus gap. placeRelative mirrors the columns
            // in right-to-left layouts.
            rows.forEachIndexed { i, r ->
                r.forEachIndexed { j, p -> p.placeRelative(j * (cell + gapPx), y) }
                // Moves down by this row's own height, so rows of different heights stack without
                // overlap.
                y += heights[i] + gapPx
            }
        }
    }
}

/** A flat figure tile: small label over a bold value. */
@Composable
internal fun ErpMetricTile(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    accent: Color = MaterialTheme.colorScheme.onSurface,
    contentPadding: Dp = 0.dp,
) {
    // contentPadding pads outside the Surface, shrinking the tile within its slot rather than
    // padding its text.
    Surface(modifier.padding(contentPadding), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 1.dp) {
        Column(Modifier.padding(12.dp)) {
            Text(label, style = MaterialTheme.typography.labelSmall, color = TextNeutral400)
            // Monospace digits keep figures in neighbouring tiles aligned.
            Text(value, color = accent, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
        }
    }
}

@Composable
internal fun SectionHeader(title: String) {
    Text(title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 4.dp))
}

/**
 * Gives children RowScope so they can share the width with weight, as the two operation buttons in
 * TreasurySection do.
 */
@Composable
internal fun FlatActionRow(content: @Composable RowScope.() -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), content = content)
}

/**
 * Selects the filled, outlined or text button in ErpButton.
 */
internal enum class ErpButtonVariant { Primary, Secondary, Ghost }

@Composable
internal fun ErpButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ErpButtonVariant = ErpButtonVariant.Primary,
    enabled: Boolean = true,
) {
    when (variant) {
        ErpButtonVariant.Primary -> Button(onClick, modifier, enabled) { Text(text) }
        ErpButtonVariant.Secondary -> OutlinedButton(onClick, modifier, enabled) { Text(text) }
        ErpButtonVariant.Ghost -> TextButton(onClick, modifier, enabled) { Text(text) }
    }
}

/**
 * A list line: kind label, title, subtitle, an amount in [trailingColor] and an optional footer.
 * [onClick] makes the line open its source; [onDetail] adds an action button labelled [detailLabel].
 */
@Composable
internal fun ErpListRow(
    title: String?,
    subtitle: String?,
    trailing: String,
    trailingColor: Color,
    type: String,
    footer: (@Composable () -> Unit)?,
    onClick: (() -> Unit)?,
    onDetail: (() -> Unit)?,
    detailLabel: String,
) {
    // With no onClick an empty lambda is passed and the Surface is disabled, so the line does not
    // react to taps.
    Surface(
        onClick = onClick ?: {},
        enabled = onClick != null,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp,
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Takes all remaining width so the amount always sits at the end of the row.
                Column(Modifier.weight(1f)) {
                    Text(type, style = MaterialTheme.typography.labelSmall, color = TextNeutral400)
                    // A null title still renders an empty text line, so the layout keeps its
                    // height.
                    Text(title.orEmpty(), fontWeight = FontWeight.SemiBold)
                    // A null or blank subtitle is left out entirely.
                    if (!subtitle.isNullOrBlank()) Text(subtitle, style = MaterialTheme.typography.bodySmall)
                }
                Text(trailing, color = trailingColor, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
            }
            footer?.invoke()
            if (onDetail != null) {
                // Right-aligned under the row. TreasurySection uses it for the void action.
                TextButton(onClick = onDetail, modifier = Modifier.align(Alignment.End)) { Text(detailLabel, color = accentError) }
            }
        }
    }
}

/** An account of the treasury list, tinted by its type. */
@Composable
internal fun TreasuryAccountCard(acc: CashAccountSummaryDto) {
    // Null or unrecognised account types fall to the last tint. "mobile" and "mobile_wallet" share
    // one tint.
    val tint = when (acc.type) {
        "cash" -> Triple(Color(0xFFECFDF5), Color(0xFF047857), Color(0xFF064E3B))
        "bank" -> Triple(Color(0xFFEFF6FF), Color(0xFF1D4ED8), Color(0xFF1E3A8A))
        "mobile", "mobile_wallet" -> Triple(Color(0xFFF5F3FF), Color(0xFF6D28D9), Color(0xFF4C1D95))
        else -> Triple(Color(0xFFF8FAFC), Color(0xFF475569), Color(0xFF0F172A))
    }
    // The first colour is the card background; the whole triple goes on to TreasuryAccountRow.
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = tint.first, shadowElevation = 1.dp) {
        TreasuryAccountRow(acc, tint)
    }
}

/**
 * Treasury: balances per account, recording transfers and adjustments, attributing unlinked
 * payments and voiding movements (the last three only with [canManage]).
 */
@Composable
fun AccountingTreasuryScreen(
    canManage: Boolean,
    onOpenSale: (Long) -> Unit,
    onOpenPurchase: (Long) -> Unit,
    onOpenExpense: (Long) -> Unit,
    onOpenTransfer: (Long) -> Unit,
    vm: AccountingViewModel = hiltViewModel(),
) {
    val treasury = vm.treasury.collectAsStateWithLifecycle()
    // The Unit key runs the load once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { vm.loadTreasury() }
    // The flags are held here, outside TreasurySection, so they survive that function returning
    // early while data is null.
    val showTransfer = remember { mutableStateOf(false) }
    val showAdjust = remember { mutableStateOf(false) }
    val showAttribute = remember { mutableStateOf(false) }
    val voidTarget = remember { mutableStateOf<MovementDto?>(null) }
    Box(Modifier.fillMaxSize()) {
        // Drawn first so the spinner or error below lands on top of it inside the Box.
        TreasurySection(
            vm, canManage, onOpenSale, onOpenPurchase, onOpenExpense, onOpenTransfer,
            treasury, showTransfer, showAdjust, showAttribute, voidTarget,
        )
        val s = treasury.value
        // The overlay appears only while there is no data. Once data exists, later loading or
        // error states are not shown here.
        if (s.data == null) {
            // Loading wins over an error when both are set.
            when {
                s.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                s.error != null -> ErrorRetry(s.error, vm::loadTreasury)
            }
        }
    }
}

