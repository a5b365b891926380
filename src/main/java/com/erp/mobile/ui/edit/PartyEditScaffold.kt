package com.erp.mobile.ui.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.erp.mobile.R

/**
 * What the customer and supplier edit screens share: the top bar (back, and delete behind a
 * confirmation once [item] has loaded), a spinner while it loads, a retry when it could not be
 * loaded, and the scrolling [form] for the loaded [item].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun <T : Any> PartyEditScaffold(
    item: T?,
    loading: Boolean,
    saving: Boolean,
    error: String?,
    title: String,
    deleteLabel: String,
    deleteConfirm: String,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onDelete: () -> Unit,
    form: @Composable ColumnScope.(T) -> Unit,
) {
    val showDeleteConfirm = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                actions = {
                    if (item != null) {
                        IconButton(onClick = { showDeleteConfirm.value = true }, enabled = !saving) {
                            Icon(Icons.Filled.Delete, contentDescription = deleteLabel, tint = Color(0xFFDC2626))
                        }
                    }
                },
            )
        },
    ) { pad ->
        when {
            item == null && loading ->
                Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            item == null ->
                Box(Modifier.padding(pad).fillMaxSize(), contentAlignment = Alignment.Center) {
                    TextButton(onClick = onRetry) { Text("⚠ ${error.orEmpty()} · " + stringResource(R.string.retry)) }
                }
            else -> Column(
                Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) { form(item) }
        }
    }
    if (showDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm.value = false },
            title = { Text(deleteLabel) },
            text = { Text(deleteConfirm) },
            confirmButton = {
                TextButton(onClick = { showDeleteConfirm.value = false; onDelete() }) {
                    Text(stringResource(R.string.delete), color = Color(0xFFDC2626))
                }
            },
            dismissButton = { CancelDeleteButton(showDeleteConfirm)() },
        )
    }
}
