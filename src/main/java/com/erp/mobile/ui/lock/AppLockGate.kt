package com.erp.mobile.ui.lock

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R

/**
 * Shows [content] directly while the app lock is off. With it on, biometric authentication comes
 * first; the unlock lasts until the activity is gone. The app-lock switch is biometric-only, so
 * where the device offers no biometrics the gate has nothing to ask and shows the content.
 */
@Composable
fun AppLockGate(content: @Composable () -> Unit) {
    val vm: AppLockVm = hiltViewModel()
    // Null until the store answers, so locked content never flashes.
    val enabled by vm.enabled.collectAsStateWithLifecycle(initialValue = null)
    var unlocked by rememberSaveable { mutableStateOf(false) }
    val activity = LocalContext.current as? FragmentActivity
    val bioAvailable = activity != null && BiometricManager.from(activity)
        .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

    when {
        enabled == null -> Unit
        enabled == false || unlocked || !bioAvailable -> content()
        else -> {
            val title = stringResource(R.string.app_lock_title)
            val subtitle = stringResource(R.string.app_lock_subtitle)
            val cancel = stringResource(R.string.cancel)
            val prompt = {
                val executor = ContextCompat.getMainExecutor(activity!!)
                BiometricPrompt(activity, executor, object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        unlocked = true
                    }
                }).authenticate(
                    BiometricPrompt.PromptInfo.Builder()
                        .setTitle(title)
                        .setSubtitle(subtitle)
                        .setNegativeButtonText(cancel)
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                        .build(),
                )
            }
            LaunchedEffect(Unit) { prompt() }
            Column(
                Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("🔒 $title", style = MaterialTheme.typography.headlineSmall)
                Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Button(onClick = prompt) { Text(stringResource(R.string.app_lock_unlock)) }
            }
        }
    }
}
