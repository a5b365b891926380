package com.erp.mobile.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.pdf.PdfDocument
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Turns a server-rendered HTML document (invoice, receipt, statement) into a PDF file in the
 * cache folder, where [PdfOpener] can share it. The HTML is fetched with the caller's
 * Authorization header, laid out in an off-screen WebView at A4 width and drawn page by page into
 * a [PdfDocument].
 */
object WebViewPdfRenderer {

    /** A4 at 150 dpi; the PDF page itself is 595 x 842 points. */
    private const val PAGE_WIDTH_PX = 1240
    private const val PAGE_HEIGHT_PX = 1754
    private const val PAGE_WIDTH_PT = 595
    private const val PAGE_HEIGHT_PT = 842

    /** Time the WebView gets to finish the page before the render is given up. */
    private const val LOAD_TIMEOUT_MS = 30_000L

    private val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    private var slowDrawEnabled = false

    /**
     * [authHeader] is the whole header value ("Bearer …"). The file is
     * `cache/pdf/<baseFileName>.pdf` and is replaced on every render. An HTTP error, an empty
     * page or a page that does not finish loading in time throws.
     */
    suspend fun renderUrlToPdf(ctx: Context, url: String, authHeader: String, baseFileName: String): File {
        val html = withContext(Dispatchers.IO) { fetchHtml(url, authHeader) }
        val dir = File(ctx.cacheDir, "pdf").apply { mkdirs() }
        val safeName = baseFileName.replace(Regex("[^A-Za-z0-9._-]"), "_")
        val out = File(dir, "$safeName.pdf")
        val document = withContext(Dispatchers.Main) {
            val webView = loadOffscreen(ctx.applicationContext, url, html)
            try {
                drawPages(webView)
            } finally {
                webView.destroy()
            }
        }
        withContext(Dispatchers.IO) {
            try {
                out.outputStream().use { document.writeTo(it) }
            } finally {
                document.close()
            }
        }
        return out
    }

    private fun fetchHtml(url: String, authHeader: String): String {
        val request = Request.Builder()
            .url(url)
            .header("Authorization", authHeader)
            .header("Accept", "text/html")
            .build()
        http.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.message}".trim())
            val body = response.body?.string().orEmpty()
            if (body.isBlank()) throw IOException("Empty document")
            return body
        }
    }

    /** Loads [html] (with [url] as its base, so relative images resolve) and waits for the page. */
    @SuppressLint("SetJavaScriptEnabled")
    private suspend fun loadOffscreen(ctx: Context, url: String, html: String): WebView {
        if (!slowDrawEnabled) {
            // Must happen before the first WebView exists so that draw() paints the whole page,
            // not only the part a screen would show.
            WebView.enableSlowWholeDocumentDraw()
            slowDrawEnabled = true
        }
        val webView = WebView(ctx)
        webView.settings.javaScriptEnabled = true
        webView.layout(0, 0, PAGE_WIDTH_PX, PAGE_HEIGHT_PX)
        try {
            withTimeout(LOAD_TIMEOUT_MS) {
                suspendCancellableCoroutine<Unit> { cont ->
                    webView.webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView, loadedUrl: String?) {
                            if (cont.isActive) cont.resume(Unit)
                        }
                    }
                    webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null)
                }
            }
        } catch (e: Throwable) {
            webView.destroy()
            throw IOException("The document did not finish loading", e)
        }
        // Lay the page out at A4 width with its full height, then give it a moment to paint.
        webView.measure(
            View.MeasureSpec.makeMeasureSpec(PAGE_WIDTH_PX, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        webView.layout(0, 0, PAGE_WIDTH_PX, webView.measuredHeight.coerceAtLeast(PAGE_HEIGHT_PX))
        delay(300)
        return webView
    }

    private fun drawPages(webView: WebView): PdfDocument {
        val contentHeight = maxOf(
            webView.measuredHeight,
            (webView.contentHeight * webView.resources.displayMetrics.density).toInt(),
            1,
        )
        val pages = (contentHeight + PAGE_HEIGHT_PX - 1) / PAGE_HEIGHT_PX
        val scale = PAGE_WIDTH_PT.toFloat() / PAGE_WIDTH_PX
        val document = PdfDocument()
        for (i in 0 until pages) {
            val page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH_PT, PAGE_HEIGHT_PT, i + 1).create())
            page.canvas.scale(scale, scale)
            page.canvas.translate(0f, -(i * PAGE_HEIGHT_PX).toFloat())
            webView.draw(page.canvas)
            document.finishPage(page)
        }
        return document
    }
}
