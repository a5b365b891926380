package com.erp.mobile.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Test
import org.junit.runner.RunWith

/** Connect: a blank URL is refused before any call; the stand-in's URL connects and leads to sign-in. */
@RunWith(AndroidJUnit4::class)
class ConnectTest : AppTest(connected = false) {
    @Test
    fun blankUrlIsRefusedThenTheStandInConnects() {
        waitForText("Connect to your server")
        compose.onNodeWithText("Connect").performClick()
        waitForText("Enter your server URL.")

        compose.onNodeWithText("Server URL").performTextInput(standIn.baseUrl)
        compose.onNodeWithText("Connect").performClick()
        waitForText("Welcome back")
    }

    @Test
    fun aServerThatIsNotTheErpBackendIsRefused() {
        waitForText("Connect to your server")
        compose.onNodeWithText("Server URL").performTextInput("ftp://example")
        compose.onNodeWithText("Connect").performClick()
        waitForText("URL must start with http:// or https://")
    }
}

/** Sign-in: a wrong password shows the server's error; the seeded admin reaches the home screen. */
@RunWith(AndroidJUnit4::class)
class LoginTest : AppTest(signedIn = false) {
    @Test
    fun wrongPasswordIsRefusedThenTheAdminSignsIn() {
        waitForText("Welcome back")
        compose.onNodeWithText("Email").performTextInput(ErpStandIn.ADMIN_EMAIL)
        compose.onNodeWithText("Password").performTextInput("wrong")
        compose.onNodeWithText("Sign in").performClick()
        waitForText("The provided credentials are incorrect.")

        compose.onNodeWithText("Password").performTextClearance()
        compose.onNodeWithText("Password").performTextInput(ErpStandIn.ADMIN_PASSWORD)
        compose.onNodeWithText("Sign in").performClick()
        waitForText("Hello, ${ErpStandIn.ADMIN_NAME}")
    }
}

/** Home: the dashboard shows figures computed by the stand-in and the tiles the user may open. */
@RunWith(AndroidJUnit4::class)
class HomeTest : AppTest() {
    override fun prepare() {
        listOf("A", "B").forEach { sku ->
            ErpStandIn.call(
                "POST", "api/products",
                buildJsonObject { put("sku", sku); put("name", "Item $sku"); put("cost_price", 1); put("selling_price", 2) },
            )
        }
    }

    @Test
    fun dashboardShowsFiguresAndTiles() {
        waitForText("Hello, ${ErpStandIn.ADMIN_NAME}")
        waitForText("Stock value")
        // Two products stored in the stand-in.
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("Quick access").performScrollTo()
        // The tile, not the (closed) drawer's item of the same name.
        compose.onNode(hasText("Alerts") and !isSelectable()).performScrollTo().performClick()
        waitForText("No alerts")
    }
}
