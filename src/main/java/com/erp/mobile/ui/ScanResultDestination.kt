/*
 * Shows the outcome of a barcode scan, taking the scan mode and the URL-encoded code from the
 * back-stack arguments. The result screen gets one callback per kind of match, each building a
 * detail route from an id. It also gets one that opens a web address in an outside app. The
 * callbacks are remembered so their identities stay stable across recompositions.
 */
package com.erp.mobile.ui

import android.content.Intent
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.ui.scanner.ScanResultScreen

import java.net.URLDecoder

internal class ScanResultDestination(
    private val nav: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing mode falls back to "product".
        val scanMode = entry.arguments?.getString("mode") ?: "product"
        // A missing code decodes to an empty string; otherwise percent escapes and plus signs are
        // undone, so "A%2FB+1" becomes "A/B 1".
        val scanCode = URLDecoder.decode(entry.arguments?.getString("code") ?: "", "UTF-8")
        val ctx = LocalContext.current
        val onBack = remember(nav) { { nav.popBackStack(); Unit } }
        val onSale = remember(nav) { { id: Long -> nav.navigate("sale-detail/$id"); Unit } }
        val onPurchase = remember(nav) { { id: Long -> nav.navigate("purchase-detail/$id"); Unit } }
        val onProduct = remember(nav) { { id: Long -> nav.navigate("product-detail/$id"); Unit } }
        val onCustomerReport = remember(nav) { { id: Long -> nav.navigate("customer-report-detail/$id"); Unit } }
        val onSupplierReport = remember(nav) { { id: Long -> nav.navigate("supplier-report-detail/$id"); Unit } }
        // Any failure from startActivity, such as no app handling the address, is caught and
        // ignored, so the scan screen stays open. FLAG_ACTIVITY_NEW_TASK lets the viewer start as
        // its own task from this context.
        val openUrl = remember(scope, ctx) {
            { url: String ->
                runCatching {
                    ctx.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    )
                }; Unit
            }
        }
        // Mode and decoded code pass through unchanged, so the screen itself decides which
        // callback to invoke.
        ScanResultScreen(scanMode, scanCode, onBack, onSale, onPurchase, onProduct, onCustomerReport, onSupplierReport, openUrl)
    }
}
