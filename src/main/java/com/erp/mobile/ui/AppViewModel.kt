/*
 * Exposes stored server, login, user and language state as eagerly started StateFlows, each
 * holding a default until its source emits. It also launches logout, server-change, language and
 * cache-clear work on viewModelScope. The action methods return at once, before the launched work
 * completes.
 */
package com.erp.mobile.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.local.TokenStore
import com.erp.mobile.data.local.dao.ProductDao
import com.erp.mobile.data.repository.AuthRepository
import com.erp.mobile.data.repository.SetupRepository
import com.erp.mobile.domain.model.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class AppViewModel @Inject constructor(
    private val authRepo: AuthRepository,
    private val setupRepo: SetupRepository,
    private val tokenStore: TokenStore,
    private val productDao: ProductDao
) : ViewModel() {

    // Starts at LOADING; corrected by hasBaseUrl/isLoggedIn the moment they emit.
    val phase: StateFlow<AppPhase> = combine(
        authRepo.hasBaseUrl, authRepo.isLoggedIn
    ) { hasUrl, loggedIn ->
        when {
            // A missing server outranks login: with no base URL the phase is NEEDS_SERVER even
            // when isLoggedIn is true.
            !hasUrl -> AppPhase.NEEDS_SERVER
            !loggedIn -> AppPhase.NEEDS_LOGIN
            else -> AppPhase.READY
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AppPhase.LOADING)

    val user: StateFlow<User?> = authRepo.cachedUser.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val language: StateFlow<String> = tokenStore.languageFlow.stateIn(viewModelScope, SharingStarted.Eagerly, "en")

    // Synchronously-available server base URL.
    val baseUrl: StateFlow<String?> = tokenStore.baseUrlFlow.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * Unlike baseUrl, which reads null until the store emits, this suspends until the store's
     * first value arrives.
     */
    suspend fun serverBaseUrl(): String? = tokenStore.baseUrlFlow.first()

    fun logout() { viewModelScope.launch { authRepo.logout() } }
    fun changeServer() { viewModelScope.launch { setupRepo.disconnect() } }
    fun setLanguage(lang: String) { viewModelScope.launch { tokenStore.setLanguage(lang) } }
    fun clearCache(onDone: () -> Unit = {}) {
        // onDone runs only after clear returns, inside the coroutine; if clear throws, onDone
        // never runs.
        viewModelScope.launch { productDao.clear(); onDone() }
    }
}
