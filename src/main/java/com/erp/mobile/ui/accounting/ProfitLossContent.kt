/*
 * Draws the profit-and-loss screen as a scrolling column of four cards: a header, a summary, a
 * breakdown and a dark net-profit card. The caller passes in the view model, today's date and
 * shared state. Calling the object as a composable reads the current report and hands these values
 * to each card. Only the header gets the preset and custom-range states, so it is the one card
 * that can change them.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.time.LocalDate

internal class ProfitLossContent(
    private val viewModel: AccountingViewModel,
    private val today: LocalDate,
    private val state: State<AccountingViewModel.ProfitLossState>,
    private val plPreset: MutableState<String>,
    private val showCustom: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // When no report has been loaded, the screen draws nothing. Reading state.value during
        // composition makes the column redraw whenever the state is replaced.
        val data = state.value.data ?: return
        val net = data.netProfit
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { ProfitLossHeaderItem(data, viewModel, today, plPreset, showCustom) }

            item { ProfitLossSummaryItem(data) }

            item { ProfitLossBreakdownItem(data) }

            // The net-profit card sits on a fixed dark surface, and its contents get both the net
            // figure and the full report.
            item {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(22.dp),
                    color = Color(0xFF0F172A),
                    shadowElevation = 4.dp,
                ) { ProfitLossNetSurfaceContent(net, data) }
            }
        }
    }
}
