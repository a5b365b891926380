package com.erp.mobile.ui.lock

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.settings.biometricAvailable

/**
 * Shows [content] while [section] has no PIN or is still unlocked; otherwise asks for the
 * section's 6-digit PIN (or a biometric, where the section allows it) first. A correct answer
 * unlocks the section for the configured unlock time.
 */
@Composable
fun SectionLockGate(section: String, content: @Composable () -> Unit) {
    val vm: LockGateVm = hiltViewModel()
    val unlocked by remember(section) { vm.isUnlocked(section) }.collectAsStateWithLifecycle(initialValue = null)
    val biometric by remember(section) { vm.isBiometric(section) }.collectAsStateWithLifecycle(initialValue = false)
    val error by vm.error.collectAsStateWithLifecycle()
    when (unlocked) {
        null -> Unit
        true -> content()
        false -> {
            var pin by remember { mutableStateOf("") }
            val activity = LocalContext.current as? FragmentActivity
            Column(
                Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("🔒 " + stringResource(R.string.section_locked), style = MaterialTheme.typography.headlineSmall)
                Text(stringResource(R.string.enter_pin_to_unlock_short), color = MaterialTheme.colorScheme.onSurfaceVariant)
                OutlinedTextField(
                    value = pin,
                    onValueChange = { v -> pin = v.filter { it.isDigit() }.take(6); vm.clearError() },
                    label = { Text(stringResource(R.string.prefs_pin_label)) },
                    isError = error != null,
                    supportingText = error?.let { { Text(stringResource(R.string.wrong_pin)) } },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Button(
                    onClick = { vm.verify(section, pin) },
                    enabled = pin.length == 6,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(stringResource(R.string.unlock)) }
                if (biometric && activity != null && biometricAvailable(activity)) {
                    val title = stringResource(R.string.section_locked)
                    val cancel = stringResource(R.string.cancel)
                    OutlinedButton(
                        onClick = {
                            BiometricPrompt(
                                activity,
                                ContextCompat.getMainExecutor(activity),
                                object : BiometricPrompt.AuthenticationCallback() {
                                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                        vm.unlockAfterBiometric(section)
                                    }
                                },
                            ).authenticate(
                                BiometricPrompt.PromptInfo.Builder()
                                    .setTitle(title)
                                    .setNegativeButtonText(cancel)
                                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                                    .build(),
                            )
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("👆 " + stringResource(R.string.use_fingerprint)) }
                }
            }
        }
    }
}
