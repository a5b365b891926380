/*
 * Exposes the stored app-lock on/off setting as a flow for the UI to collect.
 */
package com.erp.mobile.ui.lock

import androidx.lifecycle.ViewModel
import com.erp.mobile.data.local.SectionLockStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class AppLockVm @Inject constructor(
    store: SectionLockStore,
) : ViewModel() {
    val enabled: Flow<Boolean> = store.appLockEnabledFlow
}
