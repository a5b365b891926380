/*
 * Adds a Context property that gives one preferences DataStore per process, kept in the file
 * erp_prefs.
 */
package com.erp.mobile.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.erpPrefs: DataStore<Preferences> by preferencesDataStore(name = "erp_prefs")
