/*
 * Shows the customer list by handing CustomersViewModel state to the shared PartyListScreen, along
 * with an id key, a refresh action, empty-list text, the add label and callback, and a row
 * builder. Each row is a white clickable card with the name, an optional contact line and a
 * walk-in tag for the default retail customer.
 */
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
import com.erp.mobile.domain.model.Customer

/**
 * The customer list under the shell's top bar: pull to refresh, a retry on a failed load, and a
 * button that adds a customer. Tapping a customer opens it for editing.
 */
@Composable
fun CustomersScreen(
    onAddCustomer: () -> Unit,
    onOpenCustomer: (Long) -> Unit,
    vm: CustomersViewModel = hiltViewModel(),
) {
    // State is collected only while the lifecycle is at least STARTED.
    val state by vm.state.collectAsStateWithLifecycle()
    // Remembered per view model, so PartyListScreen gets the same action instance across
    // recompositions.
    val refresh = remember(vm) { RefreshCustomersAction(vm) }
    // The customer id is the stable key for list items.
    PartyListScreen(
        state, { it.id }, refresh, stringResource(R.string.customers_empty), stringResource(R.string.new_customer), onAddCustomer,
    ) { customer -> CustomerRow(customer, onClick = { onOpenCustomer(customer.id) }) }
}

@Composable
private fun CustomerRow(customer: Customer, onClick: () -> Unit) {
    // The whole card is clickable, and a tap reports the customer's id through onOpenCustomer.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(customer.name, fontWeight = FontWeight.SemiBold)
                // Phone and email on one line; the line is left out when the customer has neither.
                val contact = listOfNotNull(customer.phone?.takeIf { it.isNotBlank() }, customer.email?.takeIf { it.isNotBlank() })
                if (contact.isNotEmpty()) {
                    Text(
                        contact.joinToString(" · "),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The walk-in tag shows only for the customer flagged as the default retail one.
                if (customer.isDefaultRetail) {
                    Text(
                        stringResource(R.string.walk_in_customer),
                        style = MaterialTheme.typography.labelSmall,
                        color = Color(0xFF0369A1),
                    )
                }
            }
            // The chevron is decoration only; the tap is handled by the card.
            Text("›", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
