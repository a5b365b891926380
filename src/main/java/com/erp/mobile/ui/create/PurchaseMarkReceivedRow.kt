/*
 * Shows a checkbox with a title and a hint, all driven by a MutableState<Boolean> that the caller
 * owns. Ticking the box writes into that state. Both texts read the same value, so they recompose
 * with fixed colors when it is checked and with theme colors when it is not.
 */
package com.erp.mobile.ui.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.erp.mobile.R

@Composable
fun PurchaseMarkReceivedRow(markReceived: MutableState<Boolean>) {
                        Row(modifier = Modifier.padding(14.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                            // The checkbox keeps no state of its own: it shows markReceived.value
                            // and writes each new value back, so the caller sees the choice
                            // without a separate callback.
                            Checkbox(checked = markReceived.value, onCheckedChange = { markReceived.value = it })
                            Spacer(Modifier.width(4.dp))
                            // Weight 1f gives the text column all the width left after the
                            // checkbox and the 4dp spacer, so long strings wrap instead of
                            // widening the row.
                            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                Text("📦 " + stringResource(R.string.mark_received_now),
                                    color = if (markReceived.value) androidx.compose.ui.graphics.Color(0xFF065F46) else MaterialTheme.colorScheme.onSurface,
                                    fontWeight = FontWeight.SemiBold)
                                // The hint uses the same checked test as the title, but with its
                                // own color pair and the smaller labelSmall style.
                                Text(stringResource(R.string.mark_received_hint),
                                    color = if (markReceived.value) androidx.compose.ui.graphics.Color(0xFF047857) else MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.labelSmall)
                            }
                        }
}
