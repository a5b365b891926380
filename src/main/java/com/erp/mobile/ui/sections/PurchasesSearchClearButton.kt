/*
 * Icon button that clears the purchases search by setting the view model's search text to an empty
 * string.
 */
package com.erp.mobile.ui.sections

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun PurchasesSearchClearButton(vm: PurchasesViewModel) {
    IconButton(
        onClick = { vm.setSearch("") },
        content = { Icon(Icons.Filled.Close, "Очистити", modifier = Modifier.size(16.dp)) },
    )
}
