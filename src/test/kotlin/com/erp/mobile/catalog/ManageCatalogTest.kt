/*
 * Runs catalog maintenance through the UI and confirms each change in the live rows, those without
 * deleted_at. Records are seeded with Seed.post before the screen opens. The edit screen's grid is
 * scrolled with scrollTo whenever a needed node may lie outside its visible part. Deletions
 * blocked by stock or by a product in use must show a 422 and leave the row live. A category is
 * deleted only after its product is removed directly through ErpStandIn.
 */
package com.erp.mobile.catalog

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.catalog.Seed.id
import com.erp.mobile.testing.AppTest
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Edit a product and its media, delete it; categories and units: create, rename, delete. */
@RunWith(AndroidJUnit4::class)
class ManageCatalogTest : AppTest() {
    /**
     * Scrolls the labelled field into view first, because performTextReplacement needs a node that
     * can be reached.
     */
    private fun replace(label: String, text: String) {
        compose.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    }

    /**
     * Polls for up to 5 s until the table has exactly count live rows. Extra rows keep it waiting
     * just as missing ones do.
     */
    private fun waitForRecords(table: String, count: Int) = compose.waitUntil(5_000) { Seed.live(table).size == count }

    /** Scrolls the edit screen's grid to a node; false while there is none to scroll to. */
    private fun scrollTo(matcher: SemanticsMatcher) =
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher) }.isSuccess

    /**
     * single() fails unless exactly one live row exists, so the table must hold one record when
     * this is called.
     */
    private fun name(table: String) = Seed.live(table).single()["name"]!!.jsonPrimitive.content

    @Test
    fun editProductManageItsMediaThenDeleteIt() {
        val category = Seed.post("api/categories", """{"name":"Lighting"}""").id()
        val unit = Seed.post("api/units", """{"name":"Piece","short_name":"pc","type":"count"}""").id()
        // The product is created already linked to the category and unit made above.
        Seed.product("Desk Lamp", "LMP-1", ""","category_id":$category,"unit_id":$unit""")
        openProducts()
        tap("Desk Lamp")
        tapDescribed("Edit product")
        replace("Selling price", "12.5")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // The list shows the saved price with two decimals, 12.50, while the stored value is 12.5.
        waitForText("12.50")
        val saved = Seed.live("products").single()
        assertEquals("12.5", saved["selling_price"]!!.jsonPrimitive.content)
        // The form cannot carry the category and unit back; the product keeps them.
        assertEquals("$category $unit", "${saved["category_id"]!!.jsonPrimitive.content} ${saved["unit_id"]!!.jsonPrimitive.content}")

        tapDescribed("Edit product")
        compose.onNodeWithText("Add image").performScrollTo().performClick()
        pickImage()
        waitForRecords("product_media", 1)
        // The media's Delete icon may lie below the visible grid. The wait passes once the icon is
        // on screen or a scroll to it succeeds.
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Delete")).fetchSemanticsNodes().isNotEmpty() || scrollTo(hasContentDescription("Delete")) }
        compose.onNodeWithContentDescription("Delete").performClick()
        waitForRecords("product_media", 0)

        // The result is ignored: the click on the next line fails on its own if the node was not
        // reached.
        scrollTo(hasText("Delete product"))
        compose.onNodeWithText("Delete product").performClick()
        tap("Delete")
        waitForRecords("products", 0)
        // The Danger zone section disappears once the app leaves the edit screen after the
        // deletion.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Danger zone")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun productWithStockIsNotDeleted() {
        val id = Seed.product("Desk Lamp", "LMP-1")
        // Two units of stock in a new warehouse are enough to block the deletion.
        Seed.stockIn(id, Seed.warehouse(), 2)
        openProducts()
        tap("Desk Lamp")
        tapDescribed("Edit product")
        scrollTo(hasText("Delete product"))
        compose.onNodeWithText("Delete product").performClick()
        tap("Delete")
        // The refusal shows as text containing 422, and the product stays live.
        waitForText("422")
        assertEquals(1, Seed.live("products").size)
    }

    @Test
    fun categoriesCreateRenameDeleteAndOneInUseStays() {
        openProducts()
        tap("Categories")
        waitForText("No categories yet")
        tapDescribed("Add category")
        compose.onNodeWithText("Name").performTextInput("Drinks")
        tap("Save")
        tapDescribed("Edit category") // the saved row
        compose.onNodeWithText("Drinks").performTextReplacement("Beverages")
        tap("Save")
        eventually { name("categories") == "Beverages" }
        waitForText("Beverages") // the reload after the save has come back (it clears the error shown)

        // A product in the category keeps it from being deleted.
        val pid = Seed.product("Cola", "COLA-1", ""","category_id":${Seed.live("categories").single().id()}""")
        // With Cola pointing at the category, the delete is refused with a 422 and the category
        // stays.
        compose.onNodeWithContentDescription("Delete").performClick()
        tap("Delete")
        waitForText("422")
        assertEquals(1, Seed.live("categories").size)

        // The product is removed directly through ErpStandIn, so the second attempt finds the
        // category unused.
        com.erp.mobile.stub.ErpStandIn.call("DELETE", "api/products/$pid")
        compose.onNodeWithContentDescription("Delete").performClick()
        tap("Delete")
        waitForText("No categories yet")
        assertTrue(Seed.live("categories").isEmpty())
    }

    @Test
    fun unitsCreateUpdateDelete() {
        openProducts()
        tap("Units")
        waitForText("No units yet")
        tapDescribed("Add unit")
        compose.onNodeWithText("Name").performTextInput("Kilogram")
        compose.onNodeWithText("Short name").performTextInput("kg")
        // Choosing Weight is what makes the stored type weight, checked below.
        tap("Weight")
        tap("Save")
        // Each row shows the name followed by the short name in parentheses.
        waitForText("Kilogram (kg)")
        assertEquals("weight", Seed.live("units").single()["type"]!!.jsonPrimitive.content)

        // Only one unit exists, so the single Edit icon belongs to it.
        compose.onNodeWithContentDescription("Edit").performClick()
        compose.onNodeWithText("Kilogram").performTextReplacement("Kilo")
        tap("Save")
        waitForText("Kilo (kg)")
        assertEquals("Kilo", name("units"))

        compose.onNodeWithContentDescription("Delete").performClick()
        tap("Delete")
        waitForText("No units yet")
        assertTrue(Seed.live("units").isEmpty())
    }
}
