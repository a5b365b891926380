package com.erp.mobile.ui.revisions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.sales.InfoLine
import com.erp.mobile.util.formatShortDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * One stored revision of a sale or purchase ([entity] "sale" or "purchase"): who edited it, when,
 * what changed, and the record as it was before that edit.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RevisionViewerScreen(
    entity: String,
    parentId: Long,
    revisionId: Long,
    onBack: () -> Unit,
    vm: RevisionViewerVm = hiltViewModel(),
) {
    val state by vm.s.collectAsStateWithLifecycle()
    LaunchedEffect(entity, parentId, revisionId) { vm.load(entity, parentId, revisionId) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.old_version)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                },
            )
        },
    ) { padding ->
        val detail = state.detail
        Box(Modifier.padding(padding).fillMaxSize()) {
            when {
                detail == null && state.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                detail == null -> Text(
                    state.error ?: stringResource(R.string.common_failed_to_load),
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.align(Alignment.Center).padding(24.dp),
                )
                else -> Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = Color(0xFFFEF3C7),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(
                                "📜 " + stringResource(R.string.viewing_old_version),
                                style = MaterialTheme.typography.titleSmall,
                                fontWeight = FontWeight.Bold,
                            )
                            detail.changesSummary?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                            Text(
                                stringResource(R.string.revised_by) + " " + (detail.reviserName ?: "—") +
                                    " · " + formatShortDateTime(detail.revisedAt),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                    (detail.snapshot as? JsonObject)?.let { SnapshotFields(it) }
                }
            }
        }
    }
}

/**
 * The stored record, field by field: plain values as label/value lines, nested records and lists
 * (items, payments) as cards below their field name.
 */
@Composable
private fun SnapshotFields(obj: JsonObject) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        obj.forEach { (key, value) ->
            val label = key.replace('_', ' ')
            when (value) {
                is JsonNull -> InfoLine(label, "—")
                is JsonPrimitive -> InfoLine(label, value.content)
                is JsonObject -> {
                    Text(label, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold)
                    Card(shape = RoundedCornerShape(10.dp), modifier = Modifier.fillMaxWidth()) {
                        Box(Modifier.padding(10.dp)) { SnapshotFields(value) }
                    }
                }
                is JsonArray -> {
                    Text("$label (${value.size})", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.SemiBold)
                    value.forEach { element ->
                        Card(shape = RoundedCornerShape(10.dp), modifier = Modifier.fillMaxWidth()) {
                            Box(Modifier.padding(10.dp)) {
                                if (element is JsonObject) SnapshotFields(element) else Text(element.toString())
                            }
                        }
                    }
                }
            }
        }
    }
}
