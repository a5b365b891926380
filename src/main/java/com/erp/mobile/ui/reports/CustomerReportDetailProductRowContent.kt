/*
 * Draws one product line of a customer report detail: the product name and an optional SKU on the
 * left, and the quantity and money total right-aligned. The class implements a composable function
 * type, so an instance can be passed wherever a `@Composable () -> Unit` is expected. Calling it
 * draws the row captured at construction.
 */
package com.erp.mobile.ui.reports

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.data.remote.dto.CustomerReportDetailDto
import com.erp.mobile.util.formatMoney
import kotlin.text.toDoubleOrNull

class CustomerReportDetailProductRowContent(
    private val row: CustomerReportDetailDto.ProductRow,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
                    // Top alignment keeps the quantity level with the product name when a SKU adds
                    // a second line on the left.
                    Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.Top) {
                        // `weight(1f)` gives this column all the width the right column leaves
                        // free.
                        Column(Modifier.weight(1f)) {
                            // One line at most, so long names cannot make the row taller.
                            Text(row.productName, fontWeight = FontWeight.Medium, maxLines = 1)
                            // The SKU line appears only when `productSku` is non-null.
                            row.productSku?.let { sku ->
                                Text(
                                    sku,
                                    style = MaterialTheme.typography.labelSmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            // The quantity string is parsed to a `Double` and truncated toward
                            // zero, so "2.7" shows as ×2 and unparseable text shows as ×0.
                            Text(
                                "×${row.totalQuantity.toDoubleOrNull()?.toInt() ?: 0}",
                                fontWeight = FontWeight.Bold,
                            )
                            // An unparseable amount is shown as `formatMoney(0.0)` rather than
                            // throwing.
                            Text(
                                formatMoney(row.totalAmount.toDoubleOrNull() ?: 0.0),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
    }
}
