/*
 * Renders the expenses section as one lazy list over ExpensesViewModel state, with a floating
 * button on top. The list holds a summary card, a search field, type chips, category chips from
 * ExpenseCategoriesVm, a date-range row and a chip row for clearing filters and opening related
 * lists. The expenses follow, or a single loading, error or empty item in their place. Each filter
 * control calls a setter on the view model, but the date fields are local text that reach it only
 * when OK is pressed. Each expense card derives an accent colour from its category's colour
 * string.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.domain.model.Expense
import com.erp.mobile.ui.categories.ExpenseCategoriesVm

/**
 * Expenses: month / year totals, search, type / category / date filters and the filtered list.
 * [onCreate] records a new expense; [onCategories] and [onCommissions] open those lists.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ExpensesScreen(
    onCreate: () -> Unit,
    onCategories: () -> Unit,
    onCommissions: () -> Unit,
    vm: ExpensesViewModel = hiltViewModel(),
    categoriesVm: ExpenseCategoriesVm = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    val categories by categoriesVm.s.collectAsStateWithLifecycle()
    // The view model loads on creation; coming back to this screen (e.g. after recording an
    // expense) loads the list and the totals again.
    var shown by rememberSaveable { mutableStateOf(false) }
    // On the first entry shown is false, so nothing reloads; it is then saved as true, and a later
    // return to this screen with the same saved state triggers both refresh calls.
    LaunchedEffect(Unit) {
        if (shown) {
            vm.refresh()
            vm.loadSummary()
        }
        shown = true
    }
    // A short alias for the current filters, read by every control below.
    val f = state.filters
    // Keyed on f.from, so the typed text resets to the view model's value whenever that changes,
    // for example to "" after clearFilters sets it to null; typing alone leaves f.from untouched.
    var from by remember(f.from) { mutableStateOf(f.from.orEmpty()) }
    var to by remember(f.to) { mutableStateOf(f.to.orEmpty()) }
    // A Box lets the floating button overlay the list.
    Box(Modifier.fillMaxSize()) {
        // The 88 dp bottom padding lets the last item scroll clear of the floating button.
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 88.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = Color(0xFFFDF2F8)) {
                    ExpenseSummaryContent(state.summary)
                }
            }
            item {
                // Each keystroke goes straight to vm.setSearch through a new ExpensesSearchHandler
                // built on each composition.
                OutlinedTextField(
                    value = f.search,
                    onValueChange = ExpensesSearchHandler(vm),
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.search)) },
                    leadingIcon = { Icon(Icons.Default.Search, null) },
                    singleLine = true,
                )
            }
            item {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each key is passed as-is to setExpenseType, and a chip is selected when it
                    // equals f.expenseType, so "all" is selected only when the type is "all".
                    listOf(
                        "all" to R.string.filter_all,
                        "general" to R.string.expense_type_general,
                        "salary" to R.string.expense_type_salary,
                        "rent" to R.string.expense_type_rent,
                        "commission" to R.string.expense_type_commission,
                        "other" to R.string.expense_type_other,
                    ).forEach { (key, label) ->
                        FilterChip(selected = f.expenseType == key, onClick = { vm.setExpenseType(key) }, label = { Text(stringResource(label)) })
                    }
                }
            }
            // The category row appears only once categories have loaded and the list is non-empty.
            if (categories.categories.isNotEmpty()) {
                item {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Tapping the selected chip clears the category: with categoryId 3,
                        // tapping 3 sends null and tapping 5 sends 5.
                        categories.categories.forEach { c ->
                            FilterChip(
                                selected = f.categoryId == c.id,
                                onClick = { vm.setCategory(if (f.categoryId == c.id) null else c.id) },
                                label = { Text(c.name) },
                            )
                        }
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The dates are free text with no check here; the placeholder only shows the
                    // expected format.
                    OutlinedTextField(from, { from = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.from)) }, placeholder = { Text("yyyy-MM-dd") }, singleLine = true)
                    OutlinedTextField(to, { to = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.to)) }, placeholder = { Text("yyyy-MM-dd") }, singleLine = true)
                    // A blank field is sent as null, leaving that end of the range open.
                    TextButton(onClick = { vm.setDateRange(from.ifBlank { null }, to.ifBlank { null }) }) { Text(stringResource(R.string.ok)) }
                }
            }
            item {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The clear chip shows whenever f is not equal to a freshly built Filters().
                    if (f != ExpensesViewModel.Filters()) {
                        AssistChip(onClick = vm::clearFilters, label = { Text("✕ " + stringResource(R.string.settings_clear)) })
                    }
                    AssistChip(onClick = onCategories, label = { Text("🏷 " + stringResource(R.string.manage_categories)) })
                    AssistChip(onClick = onCommissions, label = { Text("💰 " + stringResource(R.string.commissions)) })
                }
            }
            val list = state.list
            // Branch order matters: existing items stay shown during a reload. An error shows only
            // when there are no items and nothing is loading.
            when {
                // The expense id keys each item, so rows keep their identity when the list
                // changes.
                list.items.isNotEmpty() -> items(list.items, key = { it.id }) { e -> ExpenseCard(e) }
                list.isLoading -> item { Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
                list.error != null -> item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(list.error, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                        // Retry reloads only the list, not the summary.
                        TextButton(onClick = vm::refresh) { Text(stringResource(R.string.retry)) }
                    }
                }
                else -> item { Text(stringResource(R.string.sec_no_expenses), color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
        }
        // onCreate opens the new-expense flow; the list and totals reload on return through the
        // effect above.
        ExtendedFloatingActionButton(
            onClick = onCreate,
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
        ) { Text("＋ " + stringResource(R.string.new_expense)) }
    }
}

/**
 * Remembered per colour string, so parsing runs only when the colour changes.
 */
@Composable
private fun ExpenseCard(e: Expense) {
    val accent = remember(e.categoryColor) {
        // parseColor throws on an unrecognised string; runCatching then falls back to a slate
        // grey.
        runCatching { Color(android.graphics.Color.parseColor(e.categoryColor)) }.getOrDefault(Color(0xFF64748B))
    }
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 1.dp) {
        // ExpenseRowContent is given a 15% alpha copy of the accent and the accent itself.
        ExpenseRowContent(e, accent.copy(alpha = 0.15f), accent)()
    }
}

/** The tile of an expense row: the category's initial in its colour. */
@Composable
internal fun ExpenseIconContent(expense: Expense, accent: Color) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Shows the first character of the category name in upper case; an empty name shows the
        // receipt emoji instead.
        Text(expense.categoryName.take(1).uppercase().ifEmpty { "🧾" }, color = accent, fontWeight = FontWeight.Bold)
    }
}
