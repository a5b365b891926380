/*
 * Renders one expense as a card row with an icon tile, an optional type chip, a primary label, a
 * category dot with the date, the amount and an optional payer footer. ExpenseRowContent is itself
 * a `@Composable () -> Unit`, so a caller can pass an instance wherever a composable content slot
 * is expected, and invoking it lays out the row. The expense type is mapped to a Quad of emoji,
 * colours and label, which is destructured and passed to ExpenseTypeChipContent inside a
 * pill-shaped Surface.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.R
import com.erp.mobile.domain.model.Expense
import com.erp.mobile.util.formatMoney

/**
 * accentSoft fills the square icon tile, while accent is handed to ExpenseIconContent and also
 * colours the small category dot.
 */
internal class ExpenseRowContent(
    private val expense: Expense,
    private val accentSoft: Color,
    private val accent: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(
                    modifier = Modifier.size(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = accentSoft,
                ) {
                    ExpenseIconContent(expense, accent)
                }
                Spacer(Modifier.width(12.dp))
                // Weight 1f gives this column all width left over after the tile and the amount,
                // which pushes the amount to the row's right end.
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The label is resolved through stringResource on every composition, even
                        // for the type whose chip is then hidden.
                        val typeChip = when (expense.expenseType) {
                            "commission" -> Quad("💰", Color(0xFFFEF3C7), Color(0xFFB45309), stringResource(R.string.expense_type_commission))
                            "salary" -> Quad("👤", Color(0xFFE0F2FE), Color(0xFF075985), stringResource(R.string.expense_type_salary))
                            "rent" -> Quad("🏠", Color(0xFFEDE9FE), Color(0xFF5B21B6), stringResource(R.string.expense_type_rent))
                            "other" -> Quad("📌", Color(0xFFFEF3C7), Color(0xFF92400E), stringResource(R.string.expense_type_other))
                            else -> Quad("🧾", Color(0xFFF1F5F9), Color(0xFF475569), stringResource(R.string.expense_type_general))
                        }
                        // Destructuring relies on the data class's component functions, so the
                        // order is first, second, third, fourth.
                        val (emoji, bg, fg, label) = typeChip
                        // Only the exact string "general" hides the chip, so an unknown type such
                        // as "travel" still shows the else branch's chip with the general label.
                        if (expense.expenseType != "general") {
                            // A 999.dp radius exceeds half the chip's height, so the corners round
                            // into a pill.
                            Surface(shape = RoundedCornerShape(999.dp), color = bg) {
                                ExpenseTypeChipContent(emoji, label, fg)
                            }
                            Spacer(Modifier.width(6.dp))
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                    // Payee for salaries, vendor and period for rent, otherwise the first available identifier
                    val primaryLabel = when {
                        // A salary with a null paidToName falls through to the else chain below.
                        expense.expenseType == "salary" && expense.paidToName != null -> expense.paidToName
                        // With a null vendor and rentPeriod "March" this yields "— · March", while
                        // a blank period falls through to the else chain.
                        expense.expenseType == "rent" && !expense.rentPeriod.isNullOrBlank() -> "${expense.vendor ?: "—"} · ${expense.rentPeriod}"
                        else -> expense.vendor ?: expense.description ?: expense.referenceNumber
                    }
                    // maxLines = 1 keeps the card height fixed when a vendor or description is
                    // long.
                    Text(primaryLabel, fontWeight = FontWeight.SemiBold, maxLines = 1, style = MaterialTheme.typography.titleMedium)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Surface(
                            modifier = Modifier.size(8.dp),
                            shape = CircleShape,
                            color = accent,
                        ) {}
                        Spacer(Modifier.width(6.dp))
                        Text(
                            expense.categoryName,
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        Text(
                            " · 📅 ${expense.expenseDate.take(10)}",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                // The minus sign is prepended to whatever formatMoney returns, and the colour is
                // fixed rather than taken from the theme.
                Text(
                    "-${expense.amount.formatMoney()}",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFFBE185D),
                )
            }
            // The divider and footer appear only when a payer name exists, so cards without one
            // stay shorter.
            if (expense.payerName != null) {
                Spacer(Modifier.height(8.dp))
                HorizontalDivider()
                Spacer(Modifier.height(6.dp))
                Text("👤 ${expense.payerName}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/**
 * Draws only the emoji and the label in fg, while the background colour comes from the surrounding
 * Surface.
 */
@Composable
private fun ExpenseTypeChipContent(emoji: String, label: String, fg: Color) {
    Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(emoji, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.width(3.dp))
        Text(label, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold, color = fg)
    }
}

/** The four parts of a type chip: emoji, background, label colour and label. */
private data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
