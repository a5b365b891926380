package com.erp.mobile.testing

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.erp.mobile.data.local.SectionLockStore
import com.erp.mobile.data.local.TokenStore
import com.erp.mobile.data.local.erpPrefs
import com.erp.mobile.stub.ErpStandIn
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Puts the ERP server stand-in in place before the activity starts: an empty store with only the
 * seeded admin, the app's DataStores emptied (they live for the whole test JVM), English, and –
 * unless told otherwise – the stand-in's URL and a signed-in session of [email].
 */
class StandInRule(
    private val connected: Boolean = true,
    private val signedIn: Boolean = true,
    private val email: String = ErpStandIn.ADMIN_EMAIL,
    private val beforeLaunch: () -> Unit = {},
) : ExternalResource() {
    lateinit var baseUrl: String

    override fun before() {
        baseUrl = ErpStandIn.start()
        ErpStandIn.reset()
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        runBlocking {
            ctx.erpPrefs.edit { it.clear() }
            val locks = SectionLockStore(ctx)
            SectionLockStore.SECTIONS.forEach { locks.clearPin(it) }
            locks.setAppLock(false)
            locks.setTtlMinutes(30)
        }
        // Stand-in records and stored settings of the test, before its session is made.
        beforeLaunch()
        runBlocking {
            val tokens = TokenStore(ctx)
            tokens.setLanguage("en")
            if (connected) tokens.setBaseUrl(baseUrl)
            if (connected && signedIn) {
                tokens.setToken(ErpStandIn.tokenFor(email))
                tokens.setUserJson(ErpStandIn.userJson(email))
            }
        }
    }
}

/** Lets [ms] of real time pass with the main looper running, so that an answer the stand-in held back lands. */
fun ComposeTestRule.runFor(ms: Long) = repeat((ms / 50).toInt()) {
    waitForIdle()
    Thread.sleep(50)
}
