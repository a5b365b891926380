/*
 * Loads one product by id from the remote API and lets the screen edit it, delete it and manage
 * its image gallery, all exposed as one immutable S value in a StateFlow. Each action sets its
 * pending flag right away, then runs the API call in viewModelScope and writes the result back
 * with update, so parallel coroutines don't overwrite each other's fields. Loading starts on
 * construction and then loads the media; uploads and deletions end by fetching the media list
 * again.
 */
package com.erp.mobile.ui.edit

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateProductRequest
import com.erp.mobile.data.remote.dto.ProductDto
import com.erp.mobile.data.remote.dto.ProductMediaDto
import com.erp.mobile.util.UriToFilePart
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditProductVm @Inject constructor(
    private val apiProvider: ApiProvider,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing id falls back to 0, and that value is still sent to every API call.
     */
    private val productId: Long = savedStateHandle.get<Long>("id") ?: 0L

    data class S(
        val loading: Boolean = true,
        val saving: Boolean = false,
        val error: String? = null,
        val done: Boolean = false,
        val deleted: Boolean = false,
        val product: ProductDto? = null,
        val media: List<ProductMediaDto> = emptyList(),
        val deletingMedia: Set<Long> = emptySet(),
        val uploading: Int = 0,
        val uploadError: String? = null,
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    /**
     * The first fetch starts when the ViewModel is created, which is why loading starts as true in
     * S.
     */
    init { load() }

    fun load() {
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().product(productId) }
                .onSuccess { p ->
                    _s.update { it.copy(loading = false, product = p) }
                    // Media are fetched only after the product loads; a failed product load leaves
                    // media empty.
                    loadMedia()
                }
                .onFailure { e -> _s.update { it.copy(loading = false, error = e.message ?: "Error") } }
        }
    }

    fun loadMedia() {
        viewModelScope.launch {
            // Failures here are ignored, so the previous media list stays and no error is shown.
            runCatching { apiProvider.api().listProductMedia(productId) }
                .onSuccess { media -> _s.update { it.copy(media = media) } }
        }
    }

    /**
     * saving and error are shared with deleteProduct, and done tells the screen the update
     * succeeded.
     */
    fun submit(req: CreateProductRequest) {
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().updateProduct(productId, req) }
                .onSuccess { _s.update { it.copy(saving = false, done = true) } }
                .onFailure { e -> _s.update { it.copy(saving = false, error = e.message ?: "Error") } }
        }
    }

    /** Sube una o varias imágenes nuevas a la galería del producto. */
    fun uploadMedia(uris: List<Uri>, contentResolver: ContentResolver, cacheDir: File) {
        // Returning early keeps the counter from going up without a matching decrease.
        if (uris.isEmpty()) return
        // uploading counts files still pending: picking 3 images while 1 is in flight raises it to
        // 4, and each finished file lowers it by one.
        _s.update { it.copy(uploading = it.uploading + uris.size, uploadError = null) }
        viewModelScope.launch {
            for (uri in uris) {
                runCatching {
                    val part = UriToFilePart.buildNamed(contentResolver, uri, cacheDir, "media")
                    // If no part can be built from the uri, nothing is uploaded and no error is
                    // recorded, but the counter still drops below.
                    if (part != null) apiProvider.api().uploadProductMedia(productId, part)
                }.onFailure { e -> _s.update { it.copy(uploadError = e.message) } }
                // The counter drops after both success and failure; only the last failure's
                // message stays in uploadError.
                _s.update { it.copy(uploading = (it.uploading - 1).coerceAtLeast(0)) }
            }
            // The files upload one after another, then one refresh covers the whole batch.
            loadMedia()
        }
    }

    fun deleteMedia(mediaId: Long) {
        // Adding the id to deletingMedia lets the UI mark that item while its delete is pending.
        _s.update { it.copy(deletingMedia = it.deletingMedia + mediaId) }
        viewModelScope.launch {
            // Delete errors reuse uploadError, so both gallery actions report through one field.
            runCatching { apiProvider.api().deleteProductMedia(productId, mediaId) }
                .onSuccess { _s.update { it.copy(media = it.media.filter { m -> m.id != mediaId }) }; loadMedia() }
                .onFailure { e -> _s.update { it.copy(uploadError = e.message) } }
            // Cleared on success and on failure; a deleted item has already left the list, so it
            // cannot be deleted twice while the refresh started by loadMedia is still running.
            _s.update { it.copy(deletingMedia = it.deletingMedia - mediaId) }
        }
    }

    /**
     * Sets deleted instead of done, so the screen can tell a removal from a saved edit.
     */
    fun deleteProduct() {
        _s.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().deleteProduct(productId) }
                .onSuccess { _s.update { it.copy(saving = false, deleted = true) } }
                .onFailure { e -> _s.update { it.copy(saving = false, error = e.message ?: "Error") } }
        }
    }
}
