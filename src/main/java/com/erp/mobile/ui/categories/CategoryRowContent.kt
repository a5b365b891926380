/*
 * Draws one category row. The edit and delete buttons do not act on the category themselves: a tap
 * only stores this row's category in the caller's editing or deleteConfirm state, and whoever
 * reads those states decides what happens next.
 */
package com.erp.mobile.ui.categories

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.data.remote.dto.ProductCategoryDto

/**
 * Content of a category card: name, optional inactive badge and description,
 * followed by the edit and delete buttons.
 */
@Composable
internal fun ColumnScope.CategoryRowContent(
    cat: ProductCategoryDto,
    editing: MutableState<ProductCategoryDto?>,
    deleteConfirm: MutableState<ProductCategoryDto?>,
    inactiveBadge: @Composable () -> Unit,
    editIcon: @Composable () -> Unit,
    deleteIcon: @Composable () -> Unit
) {
    Row(
        modifier = Modifier.padding(12.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the two buttons leave, so the buttons
        // stay at the right edge at their natural size.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "🏷️ " + cat.name, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.width(8.dp))
                // Inactive categories are marked with a badge next to the name
                if (!cat.isActive) {
                    // RoundedCornerShape(50) means 50 percent of the size, which rounds the ends
                    // fully into a pill.
                    Surface(
                        shape = RoundedCornerShape(50),
                        color = Color(0xFFE2E8F0),
                        content = inactiveBadge
                    )
                }
            }
            // A blank description is not shown
            cat.description?.takeIf { it.isNotBlank() }?.let {
                // The description is skipped when it is null and also when it is whitespace only,
                // such as "  ".
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // Keyed on cat, so the same click lambda is reused across recompositions until the row
        // shows a different category.
        val onEdit = remember(cat) { { editing.value = cat } }
        IconButton(onClick = onEdit, content = editIcon)
        // Deletion is only requested here, by recording the category in deleteConfirm.
        val onDelete = remember(cat) { { deleteConfirm.value = cat } }
        IconButton(onClick = onDelete, content = deleteIcon)
    }
}
