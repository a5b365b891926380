package com.erp.mobile.util

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Copies a picked file (content:// or file:// Uri) into the cache folder and wraps it as a
 * multipart file part. A Uri that cannot be opened gives null, and the caller skips it.
 */
object UriToFilePart {

    /** A part for the payment-proof uploads, sent as the `attachments[]` array field. */
    fun build(cr: ContentResolver, uri: Uri, cacheDir: File): MultipartBody.Part? =
        buildNamed(cr, uri, cacheDir, "attachments[]")

    /** A part under the form field [name], carrying the file's own name and type. */
    fun buildNamed(cr: ContentResolver, uri: Uri, cacheDir: File, name: String): MultipartBody.Part? = runCatching {
        val fileName = displayName(cr, uri) ?: "upload"
        val type = cr.getType(uri) ?: guessType(fileName)
        val dir = File(cacheDir, "uploads").apply { mkdirs() }
        val copy = File(dir, "${System.nanoTime()}-${fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")}")
        val input = cr.openInputStream(uri) ?: return null
        input.use { src -> copy.outputStream().use { src.copyTo(it) } }
        MultipartBody.Part.createFormData(name, fileName, copy.asRequestBody(type.toMediaTypeOrNull()))
    }.getOrNull()

    private fun displayName(cr: ContentResolver, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            runCatching {
                cr.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                    if (c.moveToFirst()) c.getString(0)?.takeIf { it.isNotBlank() }?.let { return it }
                }
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() }
    }

    private fun guessType(fileName: String): String = when (fileName.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "webp" -> "image/webp"
        "gif" -> "image/gif"
        "mp4" -> "video/mp4"
        "pdf" -> "application/pdf"
        else -> "application/octet-stream"
    }
}
