package com.erp.mobile.ui.edit

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.erp.mobile.R
import com.erp.mobile.ui.create.ProductFormFields
import com.erp.mobile.ui.create.ProductFormState

/**
 * Edit product (id from the route): the product form filled from the server, its media gallery
 * (upload, delete) and the danger zone with the delete confirmation. [onSave] runs after a
 * successful update, [onBack] on the back arrow and after the product is deleted.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProductScreen(
    onBack: () -> Unit,
    onSave: () -> Unit,
    vm: EditProductVm = hiltViewModel(),
) {
    val state = vm.s.collectAsStateWithLifecycle()
    val s = state.value
    val context = LocalContext.current
    val showDeleteConfirm = remember { mutableStateOf(false) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        vm.uploadMedia(uris, context.contentResolver, context.cacheDir)
    }
    LaunchedEffect(s.done) { if (s.done) onSave() }
    LaunchedEffect(s.deleted) { if (s.deleted) onBack() }

    if (showDeleteConfirm.value) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm.value = false },
            // Called, not passed: the compose compiler gives these classes no bridge for use as
            // a plain composable lambda value.
            confirmButton = { ConfirmDeleteButton(vm, showDeleteConfirm)() },
            dismissButton = { CancelDeleteButton(showDeleteConfirm)() },
            title = { Text(stringResource(R.string.delete_product)) },
            text = { Text(stringResource(R.string.delete_product_confirm)) },
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(s.product?.name ?: stringResource(R.string.edit_product), maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
    ) { inner ->
        val product = s.product
        when {
            product == null && s.loading -> Box(Modifier.padding(inner).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            product == null -> Column(Modifier.padding(inner).padding(16.dp)) {
                Text("⚠ ${s.error.orEmpty()}", color = MaterialTheme.colorScheme.error)
                TextButton(onClick = vm::load) { Text(stringResource(R.string.retry)) }
            }
            else -> {
                // A fresh form per loaded product, filled from what the server holds.
                val form = remember(product.id) { ProductFormState(product) }
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.padding(inner).fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            ProductFormFields(form, categories = emptyList(), units = emptyList(), showCategoryAndUnit = false)
                            s.error?.let { Text("⚠ $it", color = MaterialTheme.colorScheme.error) }
                            Button(
                                onClick = { form.toRequest()?.let(vm::submit) },
                                enabled = !s.saving,
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                if (s.saving) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                                else Text(stringResource(R.string.save))
                            }
                            Text(
                                stringResource(R.string.product_media),
                                style = MaterialTheme.typography.titleSmall,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(top = 8.dp),
                            )
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                OutlinedButton(onClick = { picker.launch("image/*") }, enabled = s.uploading == 0) {
                                    Icon(Icons.Filled.AddPhotoAlternate, contentDescription = null)
                                    Text(stringResource(R.string.add_image))
                                }
                                if (s.uploading > 0) Text(stringResource(R.string.uploading_ellipsis))
                            }
                            s.uploadError?.let { Text("⚠ $it", color = MaterialTheme.colorScheme.error) }
                        }
                    }
                    val mediaCell = EditProductMediaItemContent(state, vm)
                    items(s.media.size, key = { s.media[it].id }) { i -> mediaCell(this, i) }
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Column(Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Text(stringResource(R.string.danger_zone), color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.SemiBold)
                            Text(stringResource(R.string.delete_product_hint), style = MaterialTheme.typography.bodySmall)
                            OutlinedButton(
                                onClick = { showDeleteConfirm.value = true },
                                enabled = !s.saving,
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                            ) {
                                Icon(Icons.Filled.Delete, contentDescription = null)
                                Text(stringResource(R.string.delete_product))
                            }
                        }
                    }
                }
            }
        }
    }
}
