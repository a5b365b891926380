/*
 * Draws the server connection form from ConnectViewModel's state and sends every edit and the
 * connect tap back to it. The view model owns all of the state: the URL text, an optional error
 * message and an isTesting flag. The screen only reads them and draws. While isTesting is true the
 * button is disabled and shows a spinner, so this screen cannot start a second connect until the
 * test ends.
 */
package com.erp.mobile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.connect.ConnectViewModel

/**
 * Server URL entry. A successful connect stores the URL, which moves the app on to sign-in.
 */
@Composable
internal fun connectScreen(vm: ConnectViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state recomposes the column below.
    val state by vm.state.collectAsStateWithLifecycle()
    // spacedBy with CenterVertically puts 12 dp between the children and centers the whole group
    // vertically in the padded column.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, androidx.compose.ui.Alignment.CenterVertically),
    ) {
        Text(stringResource(R.string.connect_title), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.connect_subtitle), color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The field keeps no text of its own: each keystroke goes to onUrlChange and comes back
        // through state.url. KeyboardType.Uri only picks the keyboard and does not check the
        // input.
        OutlinedTextField(
            value = state.url,
            onValueChange = vm::onUrlChange,
            label = { Text(stringResource(R.string.server_url)) },
            placeholder = { Text(stringResource(R.string.server_url_hint)) },
            supportingText = { Text(stringResource(R.string.server_url_help)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            modifier = Modifier.fillMaxWidth(),
        )
        // The error line appears only when error is non-null, and it shows the state's text as it
        // stands.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Unlike the sign-in button, this one is gated only on isTesting, not on a non-blank URL.
        Button(onClick = vm::connect, enabled = !state.isTesting, modifier = Modifier.fillMaxWidth()) {
            // The spinner and its label share the button's row, and the 8 dp start padding keeps
            // them apart.
            if (state.isTesting) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                Text(stringResource(R.string.connect_testing), modifier = Modifier.padding(start = 8.dp))
            } else {
                Text(stringResource(R.string.connect_button))
            }
        }
        Text(stringResource(R.string.connect_note), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
