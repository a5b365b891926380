package com.erp.mobile.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands a rendered PDF (in the cache or files folder) to other apps through the FileProvider. */
object PdfOpener {
    const val AUTHORITY = "com.erp.mobile.fileprovider"

    /** An ACTION_SEND intent for [file] with read permission granted; wrap it in a chooser. */
    fun buildShareIntent(context: Context, file: File): Intent {
        val uri = FileProvider.getUriForFile(context, AUTHORITY, file)
        return Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
