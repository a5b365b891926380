/*
 * Tests the supplier list and form against ErpStandIn, which is seeded with one supplier that has
 * a contact person and one that has a purchase. The tests create a supplier, edit the first
 * supplier's contact and delete it. They also check that deleting the supplier with a purchase is
 * refused on the form. Each result is confirmed by reading the supplier rows back from ErpStandIn.
 */
package com.erp.mobile.parties

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.catalog.tapDescribed
import com.erp.mobile.parties.Parties.str
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

/** Suppliers: list, create (the name is required), edit, delete; a supplier with purchases stays. */
@RunWith(AndroidJUnit4::class)
class SuppliersTest : AppTest() {
    override fun prepare() {
        Parties.supplier("Nile Traders", "Omar")
        // The purchase of 10 mugs ties Delta Supply to a record, which is why deleting it is
        // refused later.
        Parties.purchase(Parties.stock(), Parties.supplier("Delta Supply"), 10)
    }

    @Test
    fun listAndCreate() {
        openFromDrawer("Suppliers")
        waitForText("Nile Traders")
        // The list shows a supplier's contact person after the 👤 sign, so Omar, and later Lina,
        // are found through that row text.
        compose.onNodeWithText("👤 Omar").assertExists()
        compose.onNodeWithContentDescription("New supplier").performClick()
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.onNodeWithText("Name *").performTextInput("Red Sea Imports")
        compose.onNodeWithText("Contact person").performTextInput("Lina")
        tap("Save")
        waitForText("👤 Lina") // the list shows the new supplier
        assertEquals("Lina", Parties.live("suppliers").single { it.str("name") == "Red Sea Imports" }.str("contact_person"))
    }

    @Test
    fun editAndDelete() {
        openFromDrawer("Suppliers")
        tapWhenShown("Nile Traders")
        waitForText("Edit supplier")
        waitForText("Omar")
        compose.onNodeWithText("Omar").performTextClearance()
        compose.onNodeWithText("Contact person").performTextInput("Omar Saleh")
        tap("Save")
        tapWhenShown("Delta Supply")
        // A supplier with purchases is refused; the error shows on the form.
        deleteSupplier()
        waitForText("cannot be deleted")
        tap("Cancel")
        tapWhenShown("Nile Traders")
        deleteSupplier()
        waitForText("Delta Supply")
        // records, unlike live, keeps deleted rows, so the deleted supplier can still be read. Its
        // deleted_at being set shows the row was marked as deleted rather than removed.
        val nile = ErpStandIn.records("suppliers").single { it.str("name") == "Nile Traders" }
        assertEquals("Omar Saleh", nile.str("contact_person"))
        assertNotNull(nile.str("deleted_at"))
    }

    /**
     * tap takes the first matching node at once and fails when none exists yet, so the text is
     * waited for first.
     */
    private fun tapWhenShown(text: String) {
        waitForText(text)
        tap(text)
    }

    /** The delete action shows once the supplier has loaded. */
    private fun deleteSupplier() {
        tapDescribed("Delete supplier")
        tap("Delete")
    }
}
