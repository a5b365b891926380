/*
 * Builds the content of one lazy-list item that picks the year for the accounting sales view and
 * asks for a reload when a year is chosen. The returned lambda remembers whether the menu is open,
 * while the chosen year and granularity live in state objects the caller owns and passes in.
 * Tapping the card opens a menu of years, and picking one updates selectedYear, closes the menu
 * and calls reload.
 */
package com.erp.mobile.ui.accounting

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Returns a lambda rather than drawing directly, so the caller can hand it to a lazy-list item.
 * The remembered menu flag lives in that item's composition.
 */
internal fun AccountingSalesItemContent(
  currentYear: Int,
  reload: (granularity: String, year: Int?) -> Unit,
  selectedYear: MutableIntState,
  granularity: MutableState<String>,
): @Composable LazyItemScope.() -> Unit = {
  var yearDropdownExpanded by remember { mutableStateOf(false) }
  Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
    // The whole card is the tap target, and it only opens the menu. YearSurfaceContent reads the
    // same selectedYear state the menu writes, so its display follows each selection.
    Surface(
      onClick = { yearDropdownExpanded = true },
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(12.dp),
      color = MaterialTheme.colorScheme.surface,
      shadowElevation = 1.dp,
    ) { YearSurfaceContent(selectedYear) }
    // The downTo range includes both ends, so it lists six years, newest first. In an item's
    // onClick, selectedYear is written before reload runs, and reload receives the year as an
    // argument.
    DropdownMenu(
      expanded = yearDropdownExpanded,
      onDismissRequest = { yearDropdownExpanded = false },
    ) {
      (currentYear downTo currentYear - 5).forEach { year ->
        DropdownMenuItem(
          text = { YearItemText(year, selectedYear) },
          onClick = {
            selectedYear.intValue = year
            yearDropdownExpanded = false
            reload(granularity.value, year)
          },
          // Only the currently selected year gets a trailing icon
          trailingIcon = if (year == selectedYear.intValue) {
            {
              Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
              )
            }
          } else {
            null
          },
        )
      }
    }
  }
}
