/*
 * Supplies the top bar's trailing scan button, which starts a barcode scan through the launcher it
 * is given.
 */
package com.erp.mobile.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.erp.mobile.R
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

/** Top bar trailing actions (product scan). */
class MainShellTopBarActions(
    private val productLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
) {
    /**
     * Declared on RowScope, so it can only be called from a row such as the top bar's actions
     * slot.
     */
    @Composable
    operator fun RowScope.invoke() {
        // The scan result comes back through the launcher's registered callback, not through this
        // button.
        IconButton(onClick = { productLauncher.launch(fastScanOptions()) }) {
            Icon(
                androidx.compose.material.icons.Icons.Default.QrCodeScanner,
                contentDescription = stringResource(R.string.scan_quick_find_products)
            )
        }
    }
}
