package com.erp.mobile.testing

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.erp.mobile.ui.MainActivity
import org.junit.Rule
import org.junit.rules.RuleChain

/**
 * Base of the tests that drive [MainActivity] against the stand-in. The stand-in and the stored
 * session are put in place before the activity is launched.
 */
abstract class AppTest(
    connected: Boolean = true,
    signedIn: Boolean = true,
    email: String = com.erp.mobile.stub.ErpStandIn.ADMIN_EMAIL,
) {
    val standIn = StandInRule(connected, signedIn, email) { prepare() }
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(standIn).around(compose)

    /** Stand-in records a test needs before the activity starts. */
    open fun prepare() {}

    /** Waits until a node shows [text] (a substring), e.g. after a stand-in call. */
    fun waitForText(text: String, timeoutMs: Long = 10_000) {
        compose.waitUntil(timeoutMs) {
            compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * Waits until [condition] holds for stored state (DataStore, Room, the stand-in), letting the main
     * looper run the view models' coroutines in between.
     */
    fun eventually(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // Counted, not clocked: Robolectric's clock stands still while the looper is paused.
        repeat((timeoutMs / 50).toInt()) {
            compose.waitForIdle()
            if (condition()) return
            Thread.sleep(50)
        }
        error("Condition not met within $timeoutMs ms")
    }

    /**
     * Waits until the home screen has settled: its figures arrive after the tiles and push them
     * down, so a tile is tapped only once no spinner is left.
     */
    fun waitForHome() {
        waitForText("Quick access")
        compose.waitUntil(10_000) {
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty()
        }
    }

    /** Opens the navigation drawer and taps the item labelled [label]. */
    fun openFromDrawer(label: String) {
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.waitForIdle()
        // Drawer items are selectable; the dashboard tiles and the top bar title with the same text
        // are not.
        compose.onNode(hasText(label) and isSelectable()).performScrollTo().performClick()
        compose.waitForIdle()
    }
}
