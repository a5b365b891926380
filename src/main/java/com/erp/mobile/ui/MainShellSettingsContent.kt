package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.erp.mobile.domain.model.User
import com.erp.mobile.ui.settings.SettingsScreen

/**
 * Settings tab content. Passes existing [MainShellScreen] state/lambdas through to
 * [SettingsScreen], forwards language & change-server dialog triggers via [showLanguageDialog]
 * / [showChangeServerDialog], and routes the messaging and section-locks rows into their
 * child routes via [nav].
 */
class MainShellSettingsContent(
    private val user: User,
    private val currentLanguage: String,
    private val serverUrl: String,
    private val onLogout: () -> Unit,
    private val onClearCache: () -> Unit,
    private val nav: NavHostController,
    private val showLanguageDialog: MutableState<Boolean>,
    private val showChangeServerDialog: MutableState<Boolean>,
) {
    /**
     * Language and change-server clicks only set the shell-owned flags to true and never navigate.
     * The shell shows the dialogs. [entry] is not read.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // The messaging and section-locks rows push their routes on top of this one, so back from
        // either returns here.
        SettingsScreen(
            user = user,
            currentLanguage = currentLanguage,
            serverUrl = serverUrl,
            onLanguageClick = { showLanguageDialog.value = true },
            onChangeServerClick = { showChangeServerDialog.value = true },
            onLogout = onLogout,
            onClearCache = onClearCache,
            onMessagingClick = { nav.navigate("whatsapp-settings") },
            onSectionLocksClick = { nav.navigate("settings-locks") }
        )
    }
}
