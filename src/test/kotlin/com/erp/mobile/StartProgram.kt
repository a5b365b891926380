package com.erp.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.erp.mobile.stub.ErpStandIn
import com.erp.mobile.testing.AppTest
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start under its host, Robolectric (README: the start command): launches
 * MainActivity against the ERP server stand-in, connects (a blank URL first), signs in (a wrong
 * password first) and reaches the home screen, writing a screenshot of each screen to
 * target/start/. Not a test: Surefire runs it only when asked for by name.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram : AppTest(connected = false) {
    private val out = File("target/start").apply { mkdirs() }
    private var shot = 0

    private fun screenshot(name: String) {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val file = File(out, "%02d-%s.png".format(++shot, name))
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: ${file.path}")
    }

    private fun step(text: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun start() {
        step("Connect to your server")
        screenshot("connect")
        compose.onNodeWithText("Connect").performClick()
        step("Enter your server URL.")
        screenshot("connect-blank-url")
        compose.onNodeWithText("Server URL").performTextInput(standIn.baseUrl)
        compose.onNodeWithText("Connect").performClick()

        step("Welcome back")
        compose.onNodeWithText("Email").performTextInput(ErpStandIn.ADMIN_EMAIL)
        compose.onNodeWithText("Password").performTextInput("not-the-password")
        compose.onNodeWithText("Sign in").performClick()
        step("The provided credentials are incorrect.")
        screenshot("login-wrong-password")
        compose.onNodeWithText("Password").performTextClearance()
        compose.onNodeWithText("Password").performTextInput(ErpStandIn.ADMIN_PASSWORD)
        compose.onNodeWithText("Sign in").performClick()

        step("Hello, ${ErpStandIn.ADMIN_NAME}")
        step("Stock value")
        screenshot("home")
    }
}
