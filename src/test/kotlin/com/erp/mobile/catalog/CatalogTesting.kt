package com.erp.mobile.catalog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import java.io.ByteArrayInputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.robolectric.Shadows.shadowOf

/** Stand-in records for the catalog and scan tests, made through the stand-in's own routes. */
object Seed {
    fun post(path: String, body: String): JsonObject = ErpStandIn.call("POST", path, Json.parseToJsonElement(body)).jsonObject

    /** A product; [extra] is more JSON members, e.g. `,"barcode":"123"`. Returns its id. */
    fun product(name: String, sku: String, extra: String = ""): Long =
        post("api/products", """{"name":"$name","sku":"$sku","cost_price":4,"selling_price":10$extra}""").id()

    fun warehouse(): Long = post("api/warehouses", """{"name":"Main","code":"MAIN"}""").id()

    fun stockIn(productId: Long, warehouseId: Long, qty: Int, variantId: Long? = null) {
        post(
            "api/inventory/stock-in",
            """{"product_id":$productId,"variant_id":$variantId,"warehouse_id":$warehouseId,"quantity":$qty,"unit_cost":4}""",
        )
    }

    fun JsonObject.id(): Long = this["id"]!!.jsonPrimitive.long

    /** Live (not deleted) records of a stand-in table. */
    fun live(table: String) = ErpStandIn.records(table).filter { it["deleted_at"]?.jsonPrimitive?.content.let { d -> d == null || d == "null" } }
}

/** Answers the activity the app last started for a result (scanner, picker) as the device would. */
fun AppTest.answerStartedActivity(resultCode: Int, data: Intent?) {
    compose.waitForIdle()
    val activity = compose.activity
    val started = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(started.intent, resultCode, data)
    compose.waitForIdle()
}

/** Picks one image in the system picker the app opened: a content Uri the resolver can read. */
fun AppTest.pickImage(name: String = "photo.png") {
    val uri = Uri.parse("content://com.erp.mobile.test.images/$name")
    // A fresh stream per open: the thumbnail and the upload each read the file.
    shadowOf(compose.activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(ByteArray(64) { it.toByte() }) }
    answerStartedActivity(Activity.RESULT_OK, Intent().setData(uri))
}

/** Opens the products screen from the drawer. */
fun AppTest.openProducts() {
    waitForText("Hello")
    openFromDrawer("Products")
}

/** Taps the node described as [description] (icon buttons, the floating buttons). */
fun AppTest.tapDescribed(description: String) {
    compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
    compose.onNodeWithContentDescription(description).performClick()
    compose.waitForIdle()
}

fun AppTest.tap(text: String) {
    waitForText(text)
    compose.onNodeWithText(text).performClick()
    compose.waitForIdle()
}
