package com.erp.mobile.ui.reports

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import com.erp.mobile.data.remote.dto.SupplierReportRowDto
import com.erp.mobile.ui.common.InAppPdfViewer
import com.erp.mobile.util.formatMoney
import java.io.File

/* ============ LIST ============ */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupplierReportsScreen(
    onBack: () -> Unit,
    onSupplierClick: (Long) -> Unit,
    vm: SupplierReportsVm = hiltViewModel(),
) {
    // Collection is lifecycle-aware, so updates are gathered only while the screen is at least
    // started, and every new state value recomposes the screen.
    val state by vm.s.collectAsStateWithLifecycle()

    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.app_name)) }, navigationIcon = { BackButton(onBack) })
    }) { inner ->
        Column(Modifier.padding(inner).fillMaxSize()) {
            // The summary may be null before data arrives, so both stats below fall back to "0"
            // and 0.0 rather than hiding the header.
            val summary = state.summary
            // Summary header
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                shape = RoundedCornerShape(18.dp),
                color = Color(0xFFFEF3C7),
            ) {
                Row(Modifier.padding(14.dp), horizontalArrangement = Arrangement.SpaceAround) {
                    StatBox("🏷", summary?.supplierCount?.toString() ?: "0", stringResource(R.string.suppliers))
                    // The balance comes as a string, and a null or unparseable value shows as
                    // formatMoney(0.0).
                    StatBox("⚠", formatMoney(summary?.totalSupplierBalance?.toDoubleOrNull() ?: 0.0), stringResource(R.string.total_we_owe))
                }
            }
            // The field shows whatever the view model holds in state.search, so each keystroke
            // must go through setSearch and come back in the next state before it appears.
            OutlinedTextField(
                value = state.search,
                onValueChange = vm::setSearch,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                placeholder = { Text(stringResource(R.string.search_suppliers)) },
                leadingIcon = { Icon(Icons.Default.Search, null) },
                trailingIcon = if (state.search.isNotEmpty()) {
                    {
                        // Clearing sets the search to the empty string, which also removes this
                        // trailing icon, because the slot is only filled while the text is
                        // non-empty.
                        IconButton(onClick = { vm.setSearch("") }) {
                            Icon(Icons.Default.Close, contentDescription = stringResource(R.string.cancel))
                        }
                    }
                } else null,
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
            )
            // Order decides precedence: loading hides any error, and an error hides the row list.
            // The empty message therefore shows only after a load that ended without an error.
            when {
                state.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                state.error != null -> Text("⚠ ${state.error}", color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(16.dp))
                state.rows.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.no_suppliers), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                else -> LazyColumn(contentPadding = PaddingValues(12.dp, 4.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Rows are keyed by id so Compose keeps each item's identity when the list
                    // changes, and LazyColumn rejects duplicate keys, so ids must be unique within
                    // state.rows.
                    items(state.rows, key = { it.id }) { row ->
                        SupplierRow(row, onClick = { onSupplierClick(row.id) })
                    }
                    // Extra space after the last row so the final card isn't flush with the bottom
                    // edge.
                    item { Spacer(Modifier.height(24.dp)) }
                }
            }
        }
    }
}

/**
 * One clickable supplier card with an initial badge, purchase count and total spent, and the
 * amount owed on the right.
 */
@Composable
private fun SupplierRow(row: SupplierReportRowDto, onClick: () -> Unit) {
    val spent = row.totalSpent?.toDoubleOrNull() ?: 0.0
    val paid = row.totalPaid?.toDoubleOrNull() ?: 0.0
    // The amount owed is spent minus paid. For example, spent "1000" and paid "400" gives 600.
    // Spent "1500" and paid "1750" gives -250.
    val owe = spent - paid
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 1.dp,
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(
                modifier = Modifier.size(40.dp),
                shape = RoundedCornerShape(10.dp),
                color = Color(0xFFFEF3C7),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Char.uppercase returns a String, and an empty name has no first character,
                    // so the badge falls back to the emoji.
                    Text((row.name.firstOrNull()?.uppercase() ?: "🏷"), fontWeight = FontWeight.Bold)
                }
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(row.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
                // totalSpent is parsed again here rather than reusing `spent`, and both give the
                // same value.
                Text(
                    "${row.purchaseCount ?: 0} ${stringResource(R.string.purchases)} · ${stringResource(R.string.total_spent)} ${formatMoney(row.totalSpent?.toDoubleOrNull() ?: 0.0)}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(stringResource(R.string.we_owe).uppercase(), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Negative amounts are clamped for display, so the -250 case shows
                // formatMoney(0.0). The color still tests the raw `owe`, and only a positive value
                // gets the first color.
                Text(
                    formatMoney(owe.coerceAtLeast(0.0)),
                    fontWeight = FontWeight.Bold,
                    color = if (owe > 0) Color(0xFFB91C1C) else Color(0xFF047857),
                )
            }
        }
    }
}

/* ============ DETAIL ============ */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupplierReportDetailScreen(
    supplierId: Long,
    onBack: () -> Unit,
    /** Called with supplierId when the pay button is tapped. Null hides the payment section. */
    onPayOutstanding: ((Long) -> Unit)? = null,
    vm: SupplierReportDetailVm = hiltViewModel(),
) {
    // The same collection pattern as the list screen, using the detail view model.
    val state by vm.s.collectAsStateWithLifecycle()
    // The effect is keyed on supplierId, so load runs when the screen enters composition and again
    // whenever the id changes, but not on ordinary recompositions.
    LaunchedEffect(supplierId) { vm.load(supplierId) }

    // The context is captured once here and used for the toast, for PDF generation and for
    // starting the share chooser.
    val context = androidx.compose.ui.platform.LocalContext.current

    /* Show print errors as a toast. */
    LaunchedEffect(state.printError) {
        // The effect reruns only when printError changes. Consuming it after the toast resets it,
        // so a later error with identical text is still a change and shows again.
        state.printError?.let {
            android.widget.Toast.makeText(context, it, android.widget.Toast.LENGTH_LONG).show()
            // When the reset value arrives, the effect runs again but `let` skips the null, so no
            // empty toast appears.
            vm.consumePrintError()
        }
    }

    /* In-app PDF viewer when a PDF is open. */
    state.openedPdf?.let { file: File ->
        InAppPdfViewer(
            file = file,
            title = "🖨 ${state.data?.supplier?.name ?: stringResource(R.string.supplier)}",
            onClose = { vm.closePdf() },
            onShare = {
                context.startActivity(
                    android.content.Intent.createChooser(
                        com.erp.mobile.util.PdfOpener.buildShareIntent(context, file),
                        null,
                    )
                )
            },
        )
        // The early return skips the Scaffold entirely while openedPdf is non-null. The normal
        // detail UI comes back only once the state's openedPdf is null again. The share action
        // wraps PdfOpener's intent in a chooser with no title.
        return
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // The name falls back to a generic label while data is still loading or
                        // the supplier is absent.
                        Text(state.data?.supplier?.name ?: stringResource(R.string.supplier))
                        // The non-null assertions in the phone line rely on this check, which only
                        // passes when data, supplier and phone are all present.
                        if (!state.data?.supplier?.phone.isNullOrEmpty()) {
                            Text(
                                "📞 ${state.data!!.supplier!!.phone}",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                },
                navigationIcon = { BackButton(onBack) },
                actions = {
                    // ── PDF ──
                    val pdfBusy = state.printing
                    IconButton(
                        enabled = !pdfBusy,
                        onClick = { vm.openProfilePdf(supplierId, context) },
                    ) {
                        // The button is disabled while busy, so repeated taps cannot start a
                        // second PDF generation. The flag is the view model's printing state, so
                        // it clears when the rendering ends either way.
                        if (pdfBusy) {
                            // A small spinner replaces the PDF icon while state.printing is set.
                            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                        } else {
                            // This icon is the only content of the button when idle, so it carries
                            // the accessibility label.
                            Icon(Icons.Default.PictureAsPdf, contentDescription = stringResource(R.string.generate_pdf))
                        }
                    }
                },
            )
        },
    ) { inner ->
        val d = state.data
        // The same precedence as the list screen: loading, then error, then content. When data is
        // null without loading or an error, the body stays blank.
        when {
            state.loading -> Box(Modifier.padding(inner).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            state.error != null -> Text("⚠ ${state.error}", color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(inner).padding(16.dp))
            d != null -> {
                // This parsed balance drives both the pay button below and the first summary stat,
                // so a null or unparseable value shows as settled.
                val balance = d.totals.balance.toDoubleOrNull() ?: 0.0
                Column(
                    Modifier.padding(inner).fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    /* ▶▶ Pay Outstanding button */
                    if (onPayOutstanding != null) {
                        // Only a strictly positive balance offers payment. Values like "0.00",
                        // "-20" or an unparseable string fall into the settled panel.
                        if (balance > 0) {
                            // The callback receives the screen's supplierId parameter, not an id
                            // read from the loaded data.
                            Button(
                                onClick = { onPayOutstanding(supplierId) },
                                modifier = Modifier.fillMaxWidth().height(54.dp),
                                colors = ButtonDefaults.buttonColors(Color(0xFFF59E0B)),
                            ) {
                                // The icon has no content description because the text beside it
                                // states the action.
                                Icon(Icons.Default.AccountBalanceWallet, null)
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    "PAY OUTSTANDING · ${formatMoney(balance)}",
                                    fontWeight = FontWeight.ExtraBold,
                                )
                            }
                        } else {
                            // The settled panel appears only when a payment callback exists, so
                            // screens built without onPayOutstanding show neither the button nor
                            // this panel.
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(12.dp),
                                color = Color(0xFFECFDF5),
                            ) {
                                Row(
                                    Modifier.padding(12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Icon(
                                        Icons.Default.CheckCircle,
                                        contentDescription = null,
                                        tint = Color(0xFF16A34A),
                                    )
                                    Spacer(Modifier.width(8.dp))
                                    Text(
                                        "Fully Settled — No outstanding balance for this supplier.",
                                        color = Color(0xFF16A34A),
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                }
                            }
                        }
                    }

                    /* Summary card */
                    Surface(shape = RoundedCornerShape(16.dp), color = Color(0xFFFEF3C7)) {
                        Row(Modifier.padding(14.dp), horizontalArrangement = Arrangement.SpaceAround) {
                            // The first stat is the same parsed balance used for the pay button,
                            // not a separate field.
                            StatBox(stringResource(R.string.we_owe_them), formatMoney(balance))
                            StatBox(stringResource(R.string.purchases), "${d.supplier?.purchaseCount ?: 0}")
                            // The third stat shows totals.totalPaid, parsed the same way, under
                            // the struct_from_top_suppliers label.
                            StatBox(stringResource(R.string.struct_from_top_suppliers), formatMoney(d.totals.totalPaid.toDoubleOrNull() ?: 0.0))
                        }
                    }
                    /* Products purchased */
                    if (d.products.isNotEmpty()) {
                        // The section and its heading appear only when there is at least one
                        // product.
                        Text("📦 ${stringResource(R.string.products_purchased)}", fontWeight = FontWeight.SemiBold)
                        // At most the first 30 products are listed, while purchase orders below
                        // are not capped.
                        d.products.take(30).forEach { p ->
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(10.dp),
                                tonalElevation = 1.dp,
                            ) {
                                Row(Modifier.padding(10.dp)) {
                                    Column(Modifier.weight(1f)) {
                                        // Null names show as blank, and null quantities and totals
                                        // as 0.
                                        Text(p.name ?: "", fontWeight = FontWeight.SemiBold)
                                        Text(
                                            "${stringResource(R.string.generic_detail_qty)} ${p.quantity ?: 0}",
                                            style = MaterialTheme.typography.labelSmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                    }
                                    Text(formatMoney(p.totalSpent?.toDoubleOrNull() ?: 0.0), fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                    /* Purchase orders */
                    if (d.purchases.isNotEmpty()) {
                        // Purchase orders are all rendered inside the scrolling Column, not a lazy
                        // list, so a long list composes every card at once.
                        Text("📋 ${stringResource(R.string.purchase_orders)}", fontWeight = FontWeight.SemiBold)
                        d.purchases.forEach { p ->
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(10.dp),
                                tonalElevation = 1.dp,
                            ) {
                                Row(Modifier.padding(10.dp)) {
                                    Column(Modifier.weight(1f)) {
                                        Text(p.date ?: "", fontWeight = FontWeight.SemiBold)
                                        Text(
                                            (p.status ?: "").uppercase(),
                                            style = MaterialTheme.typography.labelSmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                    }
                                    // Null or unparseable totals display as formatMoney(0.0).
                                    Text(formatMoney(p.totalAmount?.toDoubleOrNull() ?: 0.0), fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                    // Trailing space after the last section so content can scroll clear of the
                    // bottom edge.
                    Spacer(Modifier.height(20.dp))
                }
            }
        }
    }
}
