/*
 * Covers the product list, its search, the product detail and the new-product form, checking
 * screen text and the live records. prepare seeds two products, one with a barcode. The list test
 * stops ErpStandIn after the first load so that search and refresh have to work from the locally
 * cached list. The form test first saves an empty form, then fills in fields, a variant and a
 * picked image, and checks every stored part.
 */
package com.erp.mobile.catalog

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.accounting.gone
import com.erp.mobile.catalog.Seed.id
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Products: the Room-cached list and its search, the detail, the new-product form. */
@RunWith(AndroidJUnit4::class)
class ProductsTest : AppTest() {
    /**
     * Blue Mug carries a barcode and Red Chair does not. Both exist before any test opens the
     * list.
     */
    override fun prepare() {
        Seed.product("Blue Mug", "MUG-1", ""","barcode":"4006381333931"""")
        Seed.product("Red Chair", "CHR-9")
    }

    private fun fill(label: String, text: String) {
        compose.onNodeWithText(label).performScrollTo().performTextInput(text)
    }

    /**
     * Waits up to 5 s until no node shows the text.
     */
    private fun waitUntilGone(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
    }

    private fun pullToRefresh() {
        // Swipes down on the node that has a scroll-to-index action, which is the list.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        compose.waitForIdle()
    }

    @Test
    fun listFromTheCacheSearchesBySkuWhileTheServerIsDown() {
        openProducts()
        waitForText("Blue Mug")
        waitForText("Red Chair")
        ErpStandIn.stop()
        try {
            // CHR matches only Red Chair's SKU, CHR-9, so Blue Mug must leave the list with no
            // server to answer.
            compose.onNodeWithText("Search by name, SKU or barcode").performTextInput("CHR")
            waitUntilGone("Blue Mug")
            waitForText("Red Chair")
            // A refresh attempted while the server is down still leaves Red Chair on screen.
            pullToRefresh()
            waitForText("Red Chair")
        } finally {
            // Restarted in finally, so ErpStandIn runs again even when a wait fails.
            ErpStandIn.start()
        }
    }

    @Test
    fun detailShowsStockVariantsAndPrices() {
        val p = Seed.post(
            "api/products",
            """{"name":"Desk Lamp","sku":"LMP-1","cost_price":20,"selling_price":35,"variants":[{"name":"Warm white","sku":"LMP-1-W"}]}""",
        )
        // The variant's id is read from the creation response's first variant and used to stock
        // that variant.
        val variantId = p["variants"]!!.jsonArray[0].jsonObject.id()
        val wh = Seed.warehouse()
        Seed.stockIn(p.id(), wh, 3, variantId)
        openProducts()
        tap("Desk Lamp")
        // The 3 units stocked on the variant also show as the product's 3 on hand.
        waitForText("3 on hand")
        waitForText("Warm white")
        waitForText("3 in stock")
        waitForText("35.00")
    }

    @Test
    fun createWithAVariantAndAnImageAfterTheFormRefusesMissingFields() {
        openProducts()
        tapDescribed("Add product")
        // Saving the empty form shows Required and stores nothing, so only the two seeded products
        // exist.
        compose.onNodeWithText("Save").performScrollTo().performClick()
        waitForText("Required")
        assertEquals(2, Seed.live("products").size)

        fill("Name", "Green Tea")
        fill("SKU", "TEA-1")
        fill("Cost price", "2")
        // A comma decimal, 3,5, is expected to be stored as 3.5.
        fill("Selling price", "3,5")
        compose.onNodeWithText("Add variant").performScrollTo().performClick()
        fill("Variant name", "Loose leaf")
        compose.onNodeWithText("Tap to add the main picture").performScrollTo().performClick()
        pickImage()
        compose.onNodeWithText("Save").performScrollTo().performClick()

        gone("SKU") // back on the list, which shows the new product at once
        waitForText("Green Tea")
        val tea = Seed.live("products").single { it["sku"]!!.jsonPrimitive.content == "TEA-1" }
        assertEquals("3.5", tea["selling_price"]!!.jsonPrimitive.content)
        assertEquals(listOf("Loose leaf"), Seed.live("product_variants").map { it["name"]!!.jsonPrimitive.content })
        // product_media is read without the live filter, and its single row must point at the new
        // product's id.
        eventually { ErpStandIn.records("product_media").map { it["product_id"]!!.jsonPrimitive.content } == listOf(tea["id"]!!.jsonPrimitive.content) }
    }
}
