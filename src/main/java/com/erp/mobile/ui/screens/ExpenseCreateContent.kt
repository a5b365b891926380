/*
 * Renders the commission part of an expense form as one Compose column: a customer picker, a
 * banner for the last paid period, chips for blocked periods, the period date fields, a rate field
 * with preset chips, and the eligible revenue. Every editable value sits in a MutableState that
 * the caller passes in, while customers and periodInfo are read from the view-model state s.
 * Picking a customer or editing either date calls vm.loadPeriodInfo. The periodInfo that comes
 * back through s can refill the dates and supplies the revenue used for the amount. While
 * amountTouched is false, each rate change rewrites amount as revenue × rate / 100.
 */
package com.erp.mobile.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.erp.mobile.R
import com.erp.mobile.util.formatMoney

/**
 * Stateless over its inputs: the caller owns all the MutableState holders, so their values outlive
 * this composable and can be read when the expense is saved. The form only writes amountTouched
 * back to false; setting it to true is left to other code. After that, rate changes no longer
 * overwrite amount.
 */
@OptIn(ExperimentalLayoutApi::class)
@Suppress("LongMethod", "LongParameterList")
@Composable
internal fun CommissionForm(
    vm: ExpenseCreateVm,
    s: State<ExpenseCreateVm.S>,
    commissionCustomerId: MutableState<Long?>,
    amountTouched: MutableState<Boolean>,
    commissionFrom: MutableState<String>,
    commissionTo: MutableState<String>,
    commissionRate: MutableState<String>,
    amount: MutableState<String>,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(text = "💰 ${stringResource(R.string.commission_details)}", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, color = Color(0xFF78350F))

        // Set once the user types a date; the period the server sends then no longer replaces the
        // date fields. Picking a customer clears it.
        val datesTyped = remember { mutableStateOf(false) }
        // The trailing asterisk marks the field as required, but nothing in this form enforces it.
        val name = stringResource(R.string.customer) + " *"
        // Null when no customer is chosen or the chosen id is not in the loaded list, so display
        // falls back to the placeholder text.
        val customerName = s.value.customers.firstOrNull { it.id == commissionCustomerId.value }?.name
        val display = customerName ?: ("— ${stringResource(R.string.select)} —")
        // The null entry at the head lets the user clear the choice. Selecting it sets the id to
        // null, resets both flags, and skips the period request.
        val opts = listOf<Pair<Long?, String>>(null to "— ${stringResource(R.string.select)} —") + s.value.customers.map { it.id to it.name }
        DropdownPicker(
            label = name,
            selectedDisplay = display,
            options = opts,
            onSelect = { id ->
                commissionCustomerId.value = id
                amountTouched.value = false
                datesTyped.value = false
                if (commissionCustomerId.value != null) {
                    // The non-null assertion holds because the same state was checked just above.
                    // Null dates leave the server to pick the period, whose periodFrom/periodTo
                    // then fill the fields through the effect below.
                    vm.loadPeriodInfo(commissionCustomerId.value!!, null, null)
                }
            },
        )

        // Re-runs whenever a new periodInfo arrives and fills both date fields with its
        // periodFrom/periodTo, unless the user has typed a date since the customer was picked. A
        // null periodInfo leaves the fields as they are.
        LaunchedEffect(s.value.periodInfo) {
            s.value.periodInfo?.takeIf { !datesTyped.value }?.let { info ->
                commissionFrom.value = info.periodFrom
                commissionTo.value = info.periodTo
            }
        }

        // Last paid info
        val periodInfo = s.value.periodInfo
        // The banner needs all three last-paid fields. Reading them from the local val lets Kotlin
        // smart-cast periodInfo after the null checks.
        if (periodInfo?.lastPaidAt != null && periodInfo.lastPaidPeriodFrom != null && periodInfo.lastPaidPeriodTo != null) {
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = Color(0xFFDBEAFE),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Column(
                    modifier = Modifier.padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Text(
                        text = "\u2713 ${stringResource(R.string.paid)}",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium,
                        color = Color(0xFF2E7D32),
                    )
                    Text(
                        text = "${periodInfo.lastPaidPeriodFrom} \u2014 ${periodInfo.lastPaidPeriodTo}",
                        style = MaterialTheme.typography.labelSmall,
                        color = Color(0xFF2E7D32),
                    )
                    Text(
                        text = "${periodInfo.lastPaidAt}",
                        style = MaterialTheme.typography.labelSmall,
                        color = Color(0xFF1B5E20),
                    )
                }
            }
        }

        // Blocked periods
        val blocked = s.value.periodInfo?.blockedPeriods ?: emptyList()
        // A null periodInfo or an empty list hides both the heading and the chips. Otherwise each
        // period becomes one red from–to chip that wraps across lines.
        if (blocked.isNotEmpty()) {
            Text(
                text = "${stringResource(R.string.already_paid_periods)}:",
                style = MaterialTheme.typography.labelSmall,
                color = Color(0xFF78350F),
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                blocked.forEach { period ->
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = Color(0xFFFFCDD2),
                    ) {
                        Text(
                            text = "${period.from} \u2014 ${period.to}",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.SemiBold,
                            color = Color(0xFFC62828),
                        )
                    }
                }
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each keystroke stores the text, marks the dates as typed, and requests period info
            // with both current field values, so the server sees partial dates while typing.
            // Without a customer no request is made. Editing dates does not recompute amount. Only
            // rate changes do, using whatever revenue is loaded at that moment.
            OutlinedTextField(
                value = commissionFrom.value,
                onValueChange = {
                    commissionFrom.value = it
                    datesTyped.value = true
                    commissionCustomerId.value?.let { id -> vm.loadPeriodInfo(id, commissionFrom.value, commissionTo.value) }
                },
                label = { Text(text = stringResource(R.string.period_from)) },
                placeholder = { Text(text = "dd.MM.yyyy") },
                modifier = Modifier.weight(1f),
                singleLine = true,
            )
            OutlinedTextField(
                value = commissionTo.value,
                onValueChange = {
                    commissionTo.value = it
                    datesTyped.value = true
                    commissionCustomerId.value?.let { id -> vm.loadPeriodInfo(id, commissionFrom.value, commissionTo.value) }
                },
                label = { Text(text = stringResource(R.string.period_to)) },
                placeholder = { Text(text = "dd.MM.yyyy") },
                modifier = Modifier.weight(1f),
                singleLine = true,
            )
        }

        // Commission rate + eligible revenue column
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(
                value = commissionRate.value,
                onValueChange = {
                    commissionRate.value = it.filter { ch -> ch.isDigit() || ch == '.' }.take(5)
                    // Auto-update amount
                    if (!amountTouched.value) {
                        // A missing periodInfo or unparseable revenue gives 0.0, so the amount is
                        // cleared rather than computed.
                        val rev = s.value.periodInfo?.eligibleRevenue?.toDoubleOrNull() ?: 0.0
                        val rate = commissionRate.value.toDoubleOrNull() ?: 0.0
                        // Example: eligibleRevenue "20000.00" with rate "2.5" gives 20000 × 2.5 /
                        // 100 = 500.0, written as "500.00".
                        val commission = rev * rate / 100.0
                        // A zero result, from no revenue, an empty rate or an unparseable rate,
                        // empties the amount instead of showing "0.00".
                        amount.value = if (commission > 0) {
                            // Formatted in Locale.US (Latin digits, a point), as the amount
                            // field reads it back.
                            String.format(java.util.Locale.US, "%.2f", commission)
                        } else {
                            ""
                        }
                    }
                },
                label = { Text(text = stringResource(R.string.commission_percent)) },
                modifier = Modifier.weight(1f),
                suffix = { Text(text = "%") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
            )
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = stringResource(R.string.eligible_revenue),
                    style = MaterialTheme.typography.labelSmall,
                    color = Color(0xFF78350F),
                )
                // Shows 0 through formatMoney when periodInfo is absent or its revenue string does
                // not parse, matching the 0.0 used in the amount formula.
                Text(
                    text = formatMoney(s.value.periodInfo?.eligibleRevenue?.toDoubleOrNull() ?: 0.0),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF78350F),
                )
            }
        }

        // Rate chips
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Fixed presets in percent. A chip shows as selected only when the rate text equals
            // its string exactly, so a typed "5.0" or "05" leaves the 5 chip unselected.
            listOf("1", "2", "3", "5").forEach { rate ->
                val selected = commissionRate.value == rate
                // A tap replaces the rate text with the preset, so the selection follows from the
                // equality check on the next recomposition.
                FilterChip(
                    selected = selected,
                    onClick = {
                        commissionRate.value = rate
                        // Auto-update amount
                        if (!amountTouched.value) {
                            val rev = s.value.periodInfo?.eligibleRevenue?.toDoubleOrNull() ?: 0.0
                            // Same formula as the text field, with the rate taken from the chip,
                            // e.g. 3 × 12000 / 100 = 360.0, stored as "360.00".
                            val commission = rate.toDouble() * rev / 100.0
                            amount.value = if (commission > 0) {
                                // Locale.US keeps the same point-decimal format as the typed-rate
                                // path, so both ways of setting the rate produce identical amount
                                // strings.
                                String.format(java.util.Locale.US, "%.2f", commission)
                            } else {
                                ""
                            }
                        }
                    },
                    label = { Text(text = "$rate %") },
                )
            }
        }
    }
}
