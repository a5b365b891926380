package com.erp.mobile.ui

import android.content.Context
import android.util.LayoutDirection
import android.view.View
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.R
import com.erp.mobile.data.local.ErpDatabase
import com.erp.mobile.data.local.SectionLockStore
import com.erp.mobile.data.local.TokenStore
import com.erp.mobile.data.local.entity.ProductEntity
import com.erp.mobile.sales.post
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.util.concurrent.TimeUnit

private val ctx: Context get() = ApplicationProvider.getApplicationContext()

private fun tokens() = TokenStore(ctx)

/** The drawer, settings and their jobs for the signed-in admin. */
@RunWith(AndroidJUnit4::class)
class ShellTest : AppTest() {
    // The greeting shows that home has loaded before the drawer is opened; Preferences marks the
    // settings screen.
    private fun openSettings() {
        waitForText("Hello, Admin")
        openFromDrawer("Settings")
        waitForText("Preferences")
    }

    @Test
    fun signOutFromTheDrawerHeaderEndsTheSession() {
        waitForText("Hello, Admin")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithContentDescription("Sign out").performClick()
        waitForText("Welcome back")
        assertNull(runBlocking { tokens().tokenFlow.first() })
        assertTrue(ErpStandIn.records("tokens").isEmpty())
    }

    @Test
    fun settingsShowsTheAccountAndSignsOut() {
        openSettings()
        // The URL shown is the one StandInRule stored for the connected session.
        compose.onNodeWithText(standIn.baseUrl).assertExists()
        compose.onNodeWithText("English").assertExists()
        compose.onNodeWithText("Sign out").performScrollTo().performClick()
        waitForText("Welcome back")
    }

    @Test
    fun languageChangeIsStoredAndAppliedRightToLeft() {
        openSettings()
        pickLanguage(R.string.lang_arabic, "ar")
        assertEquals("ar", runBlocking { tokens().languageFlow.first() })
        // The activity's configuration and its window's root view must both have turned
        // right-to-left, not just the stored choice.
        assertEquals(LayoutDirection.RTL, compose.activity.resources.configuration.layoutDirection)
        assertEquals(View.LAYOUT_DIRECTION_RTL, compose.activity.window.decorView.layoutDirection)
        settingsShownIn(Character.UnicodeScript.ARABIC)
        pickLanguage(R.string.lang_chinese, "zh")
        // Switching to Chinese must turn the root view back to left-to-right.
        assertEquals(View.LAYOUT_DIRECTION_LTR, compose.activity.window.decorView.layoutDirection)
        settingsShownIn(Character.UnicodeScript.HAN)
        pickLanguage(R.string.lang_english, "en")
        waitForText("Language")
    }

    /**
     * Opens the language picker from settings (its labels in the current language) and picks [name];
     * the activity is recreated 200 ms later, once the choice ([code]) is stored.
     */
    private fun pickLanguage(name: Int, code: String) {
        // The label is looked up in the activity's current resources because after a switch it is
        // no longer the English text.
        compose.onNodeWithText(compose.activity.getString(R.string.settings_language)).performScrollTo().performClick()
        compose.onNodeWithText(compose.activity.getString(name)).performClick()
        // Waits until the choice is written before moving the clock, so the recreation that
        // follows the write is the one that gets through.
        eventually { runBlocking { tokens().languageFlow.first() } == code }
        // Moves Robolectric's paused main-looper clock forward by 300 ms, past the 200 ms delay,
        // so the pending recreation runs; real waiting would not move that clock.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        compose.waitForIdle()
    }

    /** The settings screen shows its language row as the activity's resources give it, in [script]. */
    private fun settingsShownIn(script: Character.UnicodeScript) {
        val label = compose.activity.getString(R.string.settings_language)
        // At least one character of the label must belong to the script. The label is also the
        // assertion message, so a failure shows what was read.
        assertTrue(label, label.any { Character.UnicodeScript.of(it.code) == script })
        // The screen must show that same label, which proves the recreated settings use the new
        // resources.
        waitForText(label)
    }

    @Test
    fun changeServerAsksFirstThenShowsTheConnectScreen() {
        openSettings()
        compose.onNodeWithText("Server").performScrollTo().performClick()
        // The first prompt is cancelled and a second is confirmed, so both answers of the same
        // dialog are exercised; only the confirm leads on.
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Server").performScrollTo().performClick()
        compose.onNodeWithText("Change server").performClick()
        waitForText("Connect to your server")
        // Changing the server clears the stored base URL.
        assertNull(runBlocking { tokens().baseUrlFlow.first() })
    }

    @Test
    fun clearCacheEmptiesTheOfflineProducts() {
        // Opens a separate Room handle on erp.db and seeds one product before settings open;
        // clearing the cache must empty that table.
        val db = Room.databaseBuilder(ctx, ErpDatabase::class.java, "erp.db").build()
        runBlocking {
            db.productDao().upsertAll(
                listOf(ProductEntity(1, "SKU1", "Cached", null, null, null, 1.0, 1.0, 2.0, 0.0, 0, true, true, null, 3.0)),
            )
        }
        openSettings()
        compose.onNodeWithText("Clear cache").performScrollTo().performClick()
        compose.onNodeWithText("Clear").performClick()
        // Polled until the products table reads empty, since the clear is not finished when the
        // tap returns.
        eventually { runBlocking { db.productDao().observeAll().first().isEmpty() } }
        // Closes only the test's own handle.
        db.close()
    }

    @Test
    fun whatsAppSettingsAreSavedAndATestIsSent() {
        openSettings()
        compose.onNodeWithText("WhatsApp settings").performScrollTo().performClick()
        waitForText("Sending mode")
        compose.onNodeWithText("Manual").performClick()
        compose.onNodeWithText("API token").performScrollTo().performTextInput("secret-token")
        compose.onNodeWithText("Phone number ID").performScrollTo().performTextInput("12345")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        waitForText("WhatsApp settings saved")
        val saved = ErpStandIn.call("GET", "api/settings/whatsapp")
        // The check runs on compact JSON text, so it matches only this exact key and value.
        assertTrue(saved.toString().contains("\"whatsapp_mode\":\"manual\""))

        compose.onNodeWithText("Test phone number").performScrollTo().performTextInput("+966500000001")
        compose.onNodeWithText("Send test message").performScrollTo().performClick()
        waitForText("Test message sent")
        assertEquals("+966500000001", ErpStandIn.records("whatsapp_messages").single()["to"]?.let { (it as JsonPrimitive).content })
    }

    @Test
    fun whatsAppTestFailureShowsTheStandInsReason() {
        openSettings()
        compose.onNodeWithText("WhatsApp settings").performScrollTo().performClick()
        waitForText("Sending mode")
        compose.onNodeWithText("Test phone number").performScrollTo().performTextInput("+966500000001")
        compose.onNodeWithText("Send test message").performScrollTo().performClick()
        waitForText("WhatsApp sending is turned off.")
    }

    @Test
    fun sectionPinIsSetOnlyWithSixDigits() {
        openSettings()
        compose.onNodeWithText("Section locks").performScrollTo().performClick()
        // Written to the store while the section locks screen is open, so the screen must pick up
        // a change it did not make.
        runBlocking { SectionLockStore(ctx).setPin("commissions", "135790") } // the last section's state shows too
        waitForText("PIN is set")
        // Taps the first row's button; the checks below show that this row is accounting.
        compose.onAllNodes(hasText("Set PIN")).onFirst().performScrollTo().performClick()
        // Matches the PIN entry field; hasSetTextAction leaves out any other node whose text is
        // exactly PIN.
        val pinField = hasText("PIN") and hasSetTextAction()
        compose.onNode(pinField).performTextInput("1234")
        // The dialog's own Set PIN button stays disabled at four digits. Its dialog ancestor tells
        // it apart from the row buttons with the same text.
        compose.onNode(hasText("Set PIN") and hasAnyAncestor(isDialog())).assertIsNotEnabled()
        compose.onNode(pinField).performTextReplacement("123456")
        compose.onNode(hasText("Set PIN") and hasAnyAncestor(isDialog())).performClick()
        // Polled because the PIN reaches the store some time after the tap.
        eventually { runBlocking { SectionLockStore(ctx).hasPin("accounting").first() } }
        waitForText("PIN set for accounting") // the snackbar stays to be read
        // Only the section whose button was used gets a PIN.
        assertFalse(runBlocking { SectionLockStore(ctx).hasPin("products").first() })
        // Two rows must now read PIN is set: commissions, written directly to the store, and
        // accounting, set through the dialog.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("PIN is set")).fetchSemanticsNodes().size == 2 }
    }
}

/** Items the user has no permission for are not in the drawer. */
@RunWith(AndroidJUnit4::class)
class DrawerPermissionsTest : AppTest(email = "clerk@erp.test") {
    override fun prepare() {
        // StandInRule makes the session for the clerk's email only after prepare has run, so the
        // user is added here first.
        ErpStandIn.addUser("Clerk", "clerk@erp.test", "secret", listOf("view-dashboard", "view-alerts"))
        // A product at zero stock with a threshold is an open alert.
        ErpStandIn.call(
            "POST", "api/products",
            buildJsonObject {
                put("sku", "MILK-1"); put("name", "Milk"); put("cost_price", 1); put("selling_price", 2)
                put("low_stock_threshold", 5)
            },
        )
        // An unpaid sale of yesterday is an overdue invoice.
        post("api/warehouses", """{"name":"Main","code":"W1"}""")
        post("api/products", """{"sku":"TEA-1","name":"Tea","cost_price":1,"selling_price":3}""")
        // Tea is the second product, hence product_id 2; this stock-in gives warehouse 1 the Tea
        // that the sale below takes.
        post("api/inventory/stock-in", """{"product_id":2,"warehouse_id":1,"quantity":4,"unit_cost":1}""")
        // The order date is worked out from today, so the sale is one day old whenever the test
        // runs.
        post("api/sales", """{"warehouse_id":1,"order_date":"${LocalDate.now().minusDays(1)}","items":[{"product_id":2,"quantity":1,"unit_price":3}]}""")
    }

    @Test
    fun onlyPermittedItemsShowAndAlertsOpen() {
        waitForText("Hello, Clerk")
        compose.onNodeWithContentDescription("Menu").performClick()
        // isSelectable limits each check to drawer items and leaves out dashboard tiles with the
        // same text.
        compose.onNode(hasText("Alerts") and isSelectable()).assertExists()
        compose.onNode(hasText("Sales") and isSelectable()).assertDoesNotExist()
        compose.onNode(hasText("Settings") and isSelectable()).assertDoesNotExist()
        compose.onNode(hasText("Alerts") and isSelectable()).performScrollTo().performClick()
        waitForText("Milk (MILK-1)")
        compose.onNodeWithText("Out of stock").assertExists()
        // The overdue alert is matched through the app's string resource, not a literal.
        waitForText(compose.activity.getString(R.string.alert_unpaid_overdue))
    }
}

/** A section with a PIN asks for it first: a wrong PIN is refused, the right one opens the screen. */
@RunWith(AndroidJUnit4::class)
class SectionLockTest : AppTest() {
    override fun prepare() {
        // The PIN is set before launch, so the Products section is locked from its first opening.
        runBlocking { SectionLockStore(ctx).setPin("products", "246810") }
    }

    @Test
    fun wrongPinIsRefusedRightPinUnlocks() {
        waitForText("Hello, Admin")
        openFromDrawer("Products")
        waitForText("Section locked")
        val pinField = hasText("PIN") and hasSetTextAction()
        compose.onNode(pinField).performTextInput("111111")
        compose.onNodeWithText("Unlock").performClick()
        waitForText("Wrong PIN")
        compose.onNode(pinField).performTextReplacement("246810")
        compose.onNodeWithText("Unlock").performClick()
        // The unlock is checked in the store first and then on screen, where the lock prompt must
        // disappear.
        eventually { runBlocking { SectionLockStore(ctx).isUnlocked("products").first() } }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Section locked")).fetchSemanticsNodes().isEmpty() }
    }
}

/** With the app lock on and a biometric enrolled, the content waits for authentication. */
@RunWith(AndroidJUnit4::class)
class AppLockTest : AppTest() {
    override fun prepare() {
        runBlocking { SectionLockStore(ctx).setAppLock(true) }
        // Robolectric's shadow of BiometricManager is set to report that authentication is
        // possible, so the app lock has a biometric to wait for.
        val bio = ctx.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(bio).setCanAuthenticate(true)
    }

    @Test
    fun contentWaitsForBiometricAuthentication() {
        waitForText("App locked")
        compose.onNodeWithText("Unlock").assertExists()
        // No greeting node may exist, so the home content stays behind the lock.
        compose.onAllNodes(hasText("Hello, Admin")).assertCountEquals(0)
    }
}
