package com.erp.mobile.ui.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.domain.model.Supplier

/**
 * The supplier list under the shell's top bar: pull to refresh, a retry on a failed load, and a
 * button that adds a supplier. Tapping a supplier opens it for editing.
 */
@Composable
fun SuppliersScreen(
    onCreateSupplier: () -> Unit,
    onOpenSupplierEdit: (Long) -> Unit,
    vm: SuppliersViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    val refresh = remember(vm) { suppliersRefreshAction(vm) }
    PartyListScreen(
        state, { it.id }, refresh, stringResource(R.string.no_suppliers), stringResource(R.string.new_supplier), onCreateSupplier,
    ) { supplier -> SupplierRow(supplier, onClick = { onOpenSupplierEdit(supplier.id) }) }
}

@Composable
private fun SupplierRow(supplier: Supplier, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(supplier.name, fontWeight = FontWeight.SemiBold)
                supplier.contactPerson?.takeIf { it.isNotBlank() }?.let {
                    Text("👤 $it", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Phone and email on one line; the line is left out when the supplier has neither.
                val contact = listOfNotNull(supplier.phone?.takeIf { it.isNotBlank() }, supplier.email?.takeIf { it.isNotBlank() })
                if (contact.isNotEmpty()) {
                    Text(
                        contact.joinToString(" · "),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            Text("›", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
