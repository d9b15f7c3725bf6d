/*
 * Tests the subscription layer against billing in four checks. SubscribeManager's refresh must
 * replace a locally stored subscription with billing's answer. SubscribeViewModel must offer a
 * header plus the configured products at store prices, with the first product selected.
 * SubscribeAdapter must render those rows and move the selection. A purchase attempt must end in a
 * failure hint, with start and fail events logged. Results come back through the main looper, so
 * each check first settles on a condition.
 */
package com.bralerix.app.ui.subscribe

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import appcontext.AppContextHolder
import com.bralerix.app.data.model.subscribe.ProductConfig
import com.bralerix.app.data.model.subscribe.SubscribeHeader
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class SubscribeTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Initialises AppContextHolder with this test's application before any manager or view
        // model is used.
        AppContextHolder.get().init(app)
    }

    /** Runs the main looper until the view model's background work has come back. */
    private fun settle(until: () -> Boolean) {
        // Up to 2000 turns; fail = false lets a timeout return so the asserts that follow report
        // it.
        waitFor(step = Duration.ZERO, turns = 2000, pause = 10, fail = false, done = until)
    }

    @Test
    fun refreshTakesBillingsAnswerOverAStoredSubscription() {
        // Only a test may store a subscription; billing owns none, so the refresh takes it back.
        SubscribeManager.updateSubscribed(true)
        // Storing the value marks the state as changed.
        assertTrue(SubscribeManager.isSubscribeChanged())
        val seen = mutableListOf<Boolean>()
        // observeForever records every value: first the stored true, then the refreshed false.
        SubscribeManager.subscribeStatus().observeForever { seen += it }

        SubscribeManager.refreshState()
        settle { !SubscribeManager.isSubscribed() }

        assertFalse(SubscribeManager.isSubscribed())
        // After the refresh the state object still reports a change, while the manager's own flag
        // reads false.
        assertTrue(SubscribeManager.SubscribeState.isSubscribeChanged())
        assertFalse(SubscribeManager.isSubscribeChanged())
        assertEquals(listOf(true, false), seen)
    }

    @Test
    fun thePageOffersTheActiveConfiguredProductsAtStorePrices() {
        val viewModel = SubscribeViewModel(app)
        // Waits until at least one product carries a non-empty price.
        settle { viewModel.items.value?.any { it is ProductConfig && it.price.isNotEmpty() } == true }

        val items = viewModel.items.value!!
        assertTrue(items[0] is SubscribeHeader)
        val products = items.filterIsInstance<ProductConfig>()
        // Products come in configured order with their prices and periods, and only the weekly one
        // starts selected.
        assertEquals(listOf("vip_weekly", "vip_monthly", "vip_yearly"), products.map { it.sku })
        assertEquals(listOf("$2.99", "$6.99", "$29.99"), products.map { it.price })
        assertEquals(listOf(7, 30, 365), products.map { it.periodDays })
        assertEquals(listOf(true, false, false), products.map { it.isSelect })
        assertEquals(8, viewModel.cardListEvent.value!!.size)
        // The view model has its subscribed answer: false.
        assertEquals(false, viewModel.subscribed.value)

        // The list as the page shows it: a header, then one row per product.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adapter = SubscribeAdapter(activity).apply { submitList(items) }
        val list = RecyclerView(activity).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        // The test measures and lays out the list by hand at 1080 by 1920 so its rows exist as
        // children: child 0 is the header and child 1 the weekly row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(1)
        assertEquals("Weekly", row.requireViewById<TextView>(R.id.tvPeriod).text.toString())
        assertEquals("$2.99", row.requireViewById<TextView>(R.id.tvPrice).text.toString())
        // The default selection shows on the weekly row.
        assertTrue(row.isSelected)
        // Child 3 is the yearly row, and tapping it moves the selection there.
        list.getChildAt(3).performClick()
        assertEquals("vip_yearly", adapter.getSelectProduct()?.sku)
    }

    @Test
    fun aBuyAttemptEndsWithoutAPurchase() {
        val viewModel = SubscribeViewModel(app)
        // Waits for the first subscribed value before trying to buy.
        settle { viewModel.subscribed.value != null }
        val hints = mutableListOf<Int>()
        // Collects hint string ids with peekContent, so the events stay unhandled.
        viewModel.subscribeToastEvent.observeForever { hints += it.peekContent() }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // last() is the yearly product, given the configured order.
        val yearly = viewModel.items.value!!.filterIsInstance<ProductConfig>().last()

        viewModel.purchase(activity, yearly)
        settle { hints.isNotEmpty() }

        // Exactly one hint: subscribe_fail.
        assertEquals(listOf(R.string.subscribe_fail), hints)
        assertEquals(false, viewModel.subscribed.value)
        assertFalse(SubscribeManager.isSubscribed())
        val events = ShadowLog.getLogs().map { it.msg }
        assertTrue(events.any { it.contains("subscribe_page_buy_start") && it.contains("sku=vip_yearly") })
        assertTrue(events.any { it.contains("subscribe_page_buy_fail") && it.contains("sku=vip_yearly") })
        // No log line carries a success event.
        assertFalse(events.any { it.contains("buy_success") })
        // The store's flow was opened and the user closed it: billing reports no failure of its own.
        assertTrue(ShadowLog.getLogsForTag("BillingRepository").isEmpty())
    }
}
