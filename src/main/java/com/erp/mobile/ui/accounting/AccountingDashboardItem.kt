/*
 * Renders an accounting menu of six tiles in two rows of three, as a composable meant to sit
 * inside a lazy list item. A tile click hands a fixed route string to the callback given to the
 * constructor, so navigation itself happens outside this code.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.erp.mobile.R

/**
 * onNavigate receives each tile's route string exactly as written below, so whatever handles it
 * must recognise those six values.
 */
class AccountingDashboardItem(private val onNavigate: (String) -> Unit) {

    @Composable
    fun LazyItemScope.invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Every tile in this row has weight 1f, so the three share the row's width equally
            // after the two 10dp gaps.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                AccModuleTile(
                    "📈", stringResource(R.string.acc_sales_profit),
                    Color(0xFF047857), Color(0xFFD1FAE5),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("accounting-sales") }
                )
                AccModuleTile(
                    "🏦", stringResource(R.string.acc_treasury),
                    Color(0xFF0369A1), Color(0xFFE0F2FE),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("accounting-treasury") }
                )
                AccModuleTile(
                    "💼", stringResource(R.string.acc_dues),
                    Color(0xFFB45309), Color(0xFFFEF3C7),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("accounting-dues") }
                )
            }
            // Built the same way as the first row: three tiles with equal weight and 10dp spacing.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                AccModuleTile(
                    "🧮", stringResource(R.string.acc_profit_loss),
                    Color(0xFF1D4ED8), Color(0xFFDBEAFE),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("accounting-profit-loss") }
                )
                AccModuleTile(
                    "🕌", stringResource(R.string.zakat),
                    Color(0xFF047857), Color(0xFFDCFCE7),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("accounting-zakat") }
                )
                // This route has no "accounting-" prefix, unlike the other five routes.
                AccModuleTile(
                    "💸", stringResource(R.string.acc_expenses),
                    Color(0xFFBE185D), Color(0xFFFCE7F3),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("expenses") }
                )
            }
        }
    }
}
