package com.erp.mobile.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Section lock state is kept in its own DataStore file, separate from `erp_prefs`.
private val Context.lockDataStore: DataStore<Preferences> by preferencesDataStore(name = "erp_section_locks")
