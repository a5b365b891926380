/*
 * Draws the sign-in form from LoginViewModel's state and the server address from AppViewModel.
 * Email and password edits go to the view model and come back through its state. The sign-in
 * button calls login and is enabled only when nothing is loading and both fields are non-blank.
 * The change-server button goes to AppViewModel, and this screen leaves the login state as it is.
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
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.auth.LoginViewModel

/**
 * Email and password sign-in against the connected server; [appVm] shows that server and offers
 * to change it.
 */
@Composable
internal fun loginScreen(appVm: AppViewModel, vm: LoginViewModel = hiltViewModel()) {
    val state by vm.state.collectAsStateWithLifecycle()
    val baseUrl by appVm.baseUrl.collectAsStateWithLifecycle()
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, androidx.compose.ui.Alignment.CenterVertically),
    ) {
        Text(stringResource(R.string.welcome_back), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.sign_in_subtitle), color = MaterialTheme.colorScheme.onSurfaceVariant)
        OutlinedTextField(
            value = state.email,
            onValueChange = vm::onEmailChange,
            label = { Text(stringResource(R.string.email)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth(),
        )
        // PasswordVisualTransformation masks only what is drawn; state.password still holds the
        // plain text.
        OutlinedTextField(
            value = state.password,
            onValueChange = vm::onPasswordChange,
            label = { Text(stringResource(R.string.password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth(),
        )
        // The error line appears only when error is non-null, and it shows the view model's text
        // unchanged.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = vm::login,
            enabled = !state.loading && state.email.isNotBlank() && state.password.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // While loading, the spinner and label replace the sign-in text, and the button is
            // already disabled by the loading check.
            if (state.loading) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                Text(stringResource(R.string.signing_in), modifier = Modifier.padding(start = 8.dp))
            } else {
                Text(stringResource(R.string.sign_in))
            }
        }
        // A null baseUrl is shown as an empty line through orEmpty, so the layout keeps its place
        // instead of dropping the text.
        Text(baseUrl.orEmpty(), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The bound reference sends the tap to the AppViewModel passed in, not to a view model
        // this screen obtains itself.
        TextButton(onClick = appVm::changeServer) { Text(stringResource(R.string.change_server)) }
    }
}
