/*
 * Backs a product-creation screen. On construction it fetches categories and units in two separate
 * coroutines. submit creates the product, then uploads each picked image against the returned id.
 * All results go into one immutable S held in a StateFlow and changed through update, so each
 * coroutine's copy keeps the fields the others set.
 */
package com.erp.mobile.ui.create

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateProductRequest
import com.erp.mobile.data.remote.dto.ProductCategoryDto
import com.erp.mobile.data.remote.dto.UnitDto
import com.erp.mobile.util.UriToFilePart
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateProductVm @Inject constructor(private val apiProvider: ApiProvider) : ViewModel() {
    /**
     * done becomes true only after the create call succeeds and every image attempt has run. error
     * holds the create failure's message, or "Error" when the exception has none.
     */
    data class S(
        val saving: Boolean = false,
        val error: String? = null,
        val done: Boolean = false,
        val categories: List<ProductCategoryDto> = emptyList(),
        val units: List<UnitDto> = emptyList(),
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    /**
     * runCatching swallows a failure in either load, which leaves that list empty and shows no
     * error.
     */
    init {
        viewModelScope.launch {
            runCatching { apiProvider.api().productCategories() }.onSuccess { categories ->
                _s.update { it.copy(categories = categories) }
            }
        }
        viewModelScope.launch {
            runCatching { apiProvider.api().listUnits() }.onSuccess { units ->
                _s.update { it.copy(units = units) }
            }
        }
    }

    fun submit(req: CreateProductRequest, imageUris: List<Uri>, contentResolver: ContentResolver, cacheDir: File) {
        // This is set synchronously, before launching, so the saving flag and the cleared error
        // are visible before the request starts.
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().createProduct(req) }.fold(
                onSuccess = { created ->
                    // Los fallos al subir cada imagen se ignoran; el producto ya está creado.
                    imageUris.forEach { uri ->
                        runCatching {
                            // When buildNamed returns null, that image is skipped without calling
                            // the upload.
                            UriToFilePart.buildNamed(contentResolver, uri, cacheDir, "media")?.let { part ->
                                apiProvider.api().uploadProductMedia(created.id, part)
                            }
                        }
                    }
                    _s.update { it.copy(saving = false, done = true) }
                },
                onFailure = { e -> _s.update { it.copy(saving = false, error = e.message ?: "Error") } },
            )
        }
    }
}
