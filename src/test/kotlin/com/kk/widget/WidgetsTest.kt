/*
 * Drives the widget module end to end under Robolectric. The shadow AppWidgetManager plays the
 * launcher: it creates widget ids for the two installed providers and keeps the view each provider
 * draws. Each test hands a Widget to WidgetReceiver as pending and lets the provider save and
 * render it. It then checks the new_widget file under saved_objects, the WidgetManager library,
 * the helper WidgetHelperFactory caches per id, and the library, home and detail screens. Module
 * state lives in singleton objects and files, so setUp resets it before every test, and settle
 * polls until asynchronous work reaches the awaited state.
 */
package com.kk.widget

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.britenix.data.PageRepository
import app.widget.support.DeviceInfo
import app.widget.support.ReceiverRegistry
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.widget.detail.WidgetContentActivity
import com.bralerix.app.ui.widget.home.WidgetHomeFragment
import com.bralerix.app.widget.library.WidgetLibraryActivity
import com.google.android.material.tabs.TabLayout
import com.kk.widget.library.WidgetLibraryFragment
import com.kk.widget.manager.WeatherRepository
import com.kk.widget.manager.WidgetManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.notification.WidgetNotificationService
import com.kk.widget.notification.startForegroundService
import com.kk.widget.provider.Widget2x2Provider
import com.kk.widget.provider.Widget4x2Provider
import com.kk.widget.receiver.WidgetReceiver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R as AppR
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.waitFor
import weatherhelper.CalendarWidgetHelper
import weatherhelper.DigitalClockHelper
import weatherhelper.MediumWidgetHelper
import weatherhelper.MonthWidgetHelper
import weatherhelper.NoteWidgetHelper
import weatherhelper.WeatherHelper
import weatherhelper.WidgetHelperFactory
import java.io.File

/**
 * The Robolectric runner makes AppWidgetManager, LocationManager and the context into shadows, so
 * each test can set their state and read it back.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * Each test gets its own Application from Robolectric, which is why setUp repoints the
     * holder's base at it.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * This is a getter, not a stored value, so every use resolves the shadow of the manager bound
     * to the current test's context.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))

    @Before
    fun setUp() {
        // Starts the local content server before anything in the test fetches pages or files.
        contentserver.ContentServer.startForApp()
        // The app has one application per process; here each test has its own, and the holder (a
        // Context wrapper whose base is set once) must follow it.
        android.content.ContextWrapper::class.java.getDeclaredField("mBase").apply { isAccessible = true }
            .set(appcontext.AppContextHolder.get(), context)
        // The widget module keeps its state in objects, which outlive one test.
        WidgetManager.library.clear()
        // Clears any widget left pending by an earlier test, since the provider takes the pending
        // widget when a new id is created.
        WidgetReceiver.setPendingWidget(null)
        // Starts with no widget receiver registered, so tests that count ACTION_TIME_TICK
        // receivers see only their own registration.
        ReceiverRegistry.unregisterWidgetReceiver()
        // The cached weather, its fetch time and the weather map live in the repository object, so
        // all three are reset.
        WeatherRepository.setCachedWeather(null)
        WeatherRepository.setLastTime(-1)
        WeatherRepository.getWeatherMap().clear()
        // Deletes what earlier tests saved under saved_objects, such as new_widget_<id> records
        // and weather_map, so the file checks only see this test's writes; listFiles can return
        // null, hence the safe call.
        context.getDir("saved_objects", Context.MODE_PRIVATE).listFiles()?.forEach { it.delete() }
        (1..20).forEach { WidgetHelperFactory.removeWidgetHelper(it) }
        // Installs a provider info for each provider the tests place, so the shadow manager knows
        // both before createWidget is called.
        for (cls in listOf(Widget2x2Provider::class.java, Widget4x2Provider::class.java)) {
            widgets.addInstalledProvider(AppWidgetProviderInfo().apply { provider = ComponentName(context, cls) })
        }
    }

    /**
     * Polls through waitFor for up to 300 turns with pause 20 and a zero step, stopping early once
     * until is true. With fail = false a timeout returns quietly, so each caller asserts the
     * outcome itself. The default predicate is never true, so a bare settle() runs the whole turn
     * budget.
     */
    private fun settle(until: () -> Boolean = { false }) {
        waitFor(step = Duration.ZERO, turns = 300, pause = 20, fail = false, done = until)
    }

    /**
     * Builds an unlocked test widget with white text whose title repeats its key; layout defaults
     * to 1, and the battery widgets of type 15 pass 4.
     */
    private fun widget(type: Int, key: String, layout: Int = 1) =
        Widget(key = key, title = key, type = type, widgetLayout = layout, textColor = "#FFFFFF", unlocked = true)

    /**
     * Returns null until the single pager fragment's child manager holds a WidgetLibraryFragment,
     * so callers can poll for it; single() throws if the pager fragment is missing or appears
     * twice.
     */
    private fun libraryPage(activity: AppCompatActivity) = activity.supportFragmentManager.fragments
        .filterIsInstance<com.bralerix.app.widget.library.WidgetLibraryPagerFragment>().single()
        .childFragmentManager.fragments.filterIsInstance<WidgetLibraryFragment>().firstOrNull()

    /** The launcher places a widget whose pin the app asked for. */
    private fun place(provider: Class<out AppWidgetProvider>, widget: Widget): Int {
        // The pending widget must be set before the id exists, because creating the id is what
        // makes the provider take it; the call then waits for the first drawn bitmap.
        WidgetReceiver.setPendingWidget(widget)
        val id = widgets.createWidget(provider, R.layout.widget_root)
        settle { drawn(id) }
        return id
    }

    /**
     * A widget counts as drawn once its view's g0 image holds a BitmapDrawable with a bitmap; a
     * missing view, a missing g0 or any other drawable type gives false.
     */
    private fun drawn(id: Int) =
        (widgets.getViewFor(id)?.findViewById<ImageView>(R.id.g0)?.drawable as? BitmapDrawable)?.bitmap != null

    /**
     * Collects every descendant of the given type depth first, each match listed before its own
     * descendants; the receiver itself is not included.
     */
    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val child = getChildAt(it)
        (if (type.isInstance(child)) listOf(type.cast(child)!!) else emptyList()) + ((child as? ViewGroup)?.all(type) ?: emptyList())
    }

    @Test
    fun widgetTabShowsTheCategoriesAndThePacksOfEach() {
        // commitNow adds the home fragment synchronously, so its views exist before polling
        // starts.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, WidgetHomeFragment.newInstance()).commitNow()
        val root = activity.window.decorView as ViewGroup
        // Waits until the recyclerView list has at least one item before the tabs and list are
        // read.
        settle { root.all(RecyclerView::class.java).any { it.id == AppR.id.recyclerView && (it.adapter?.itemCount ?: 0) > 0 } }

        val tabs = root.all(TabLayout::class.java).single()
        // The tab titles are exactly Clocks and then Quotes, in that order.
        assertEquals(listOf("Clocks", "Quotes"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val list = root.all(RecyclerView::class.java).first { it.id == AppR.id.recyclerView }
        assertTrue(list.adapter!!.itemCount >= 3)
    }

    @Test
    fun freeWidgetInstallsThroughAPinRequestAndItsProviderDrawsItWithData() {
        // Lets the pin request succeed so the apply flow can take the pin path.
        widgets.setRequestPinAppWidgetSupported(true)
        // Loads the widget_clock page directly and takes the widget_battery1 pack from its
        // sections to open its detail screen.
        val pack = runBlocking { PageRepository.fetchPage("widget_clock", 0) }.sections!!.toItems().first { it.key == "widget_battery1" }
        val activity = Robolectric.buildActivity(WidgetContentActivity::class.java, WidgetContentActivity.createIntent(context, pack, TrackSpec())).setup().get()
        val apply = activity.requireViewById<View>(AppR.id.btnApply)
        settle { apply.isShown }
        apply.performClick()
        // The install sheet is the fragment tagged widget_install, and its view exists only once
        // it is shown.
        settle { activity.supportFragmentManager.findFragmentByTag("widget_install")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("widget_install")!!.requireView().requireViewById<View>(AppR.id.tvInstall).performClick()
        // Pressing install only sets the pending widget, keyed widget_battery1_widget0; nothing is
        // placed yet.
        assertEquals("widget_battery1_widget0", WidgetReceiver.pendingWidget?.key)

        // The launcher places it: the provider saves the pending widget under its id and draws it.
        DeviceInfo.setBatteryLevel(64)
        // The battery level set above is in place before createWidget, so the provider has a value
        // on its first draw.
        val id = widgets.createWidget(Widget2x2Provider::class.java, R.layout.widget_root)
        settle { drawn(id) }
        assertTrue(drawn(id))
        // The provider consumed the pending widget when it saved it under the new id.
        assertNull(WidgetReceiver.pendingWidget)
        // The widget is stored under the id and the SMALL size ordinal used for the 2x2 provider.
        assertEquals("widget_battery1_widget0", WidgetManager.getWidget(id, WidgetSize.SMALL.ordinal)?.key)
        assertTrue(WidgetHelperFactory.getCachedHelper(id) is NoteWidgetHelper)
        // The saved record is a file named new_widget_<id> in saved_objects.
        assertTrue(File(context.getDir("saved_objects", Context.MODE_PRIVATE), "new_widget_$id").isFile)
        // The SMALL library holds exactly one entry, and it is linked to this widget id.
        assertEquals(listOf(id), WidgetManager.library[WidgetSize.SMALL.ordinal]!!.map { it.widgetId })
    }

    @Test
    fun eachWidgetTypeIsDrawnByTheHelperOfThatType() {
        // Maps widget type to helper class. Each helper is requested at id 700 plus its type, so
        // every type gets its own cache slot outside the 1 to 20 range setUp clears.
        val expected = mapOf(
            1 to MediumWidgetHelper::class.java, 3 to DigitalClockHelper::class.java, 4 to MonthWidgetHelper::class.java,
            5 to CalendarWidgetHelper::class.java, 6 to WeatherHelper::class.java, 15 to NoteWidgetHelper::class.java
        )
        for ((type, helper) in expected) {
            assertEquals(helper, WidgetHelperFactory.getTargetWidgetHelper(type, 700 + type) {}!!.javaClass)
        }
        // The same id asked for again reuses its helper; a widget of another type there gets a new one.
        var reused: Boolean? = null
        // The callback receives whether a new helper was created, so reused = !it is true here
        // because the loop already cached a clock helper at 703.
        val clock = WidgetHelperFactory.getTargetWidgetHelper(3, 703) { reused = !it }
        assertEquals(true, reused)
        // Asking for type 6 at the same id replaces the cached clock helper with a WeatherHelper.
        assertTrue(WidgetHelperFactory.getTargetWidgetHelper(6, 703) {} is WeatherHelper)
        assertFalse(WidgetHelperFactory.getCachedHelper(703) === clock)
        // An unknown type, here 42, yields null and no helper.
        assertNull(WidgetHelperFactory.getTargetWidgetHelper(42, 742) {})
    }

    @Test
    fun libraryListsSavedWidgetsNewestFirstAndEditModeDeletesOneNotPlaced() {
        // Saved in the order old then quote; the first row is then expected to show quote, the
        // later save.
        WidgetManager.saveWidgetLibrary(WidgetSize.SMALL, widget(5, "old"))
        WidgetManager.saveWidgetLibrary(WidgetSize.SMALL, widget(5, "quote"))
        val activity = Robolectric.buildActivity(WidgetLibraryActivity::class.java).setup().get()
        val page = { libraryPage(activity) }
        // Item count of the library page's list; it is 0 while the page, its view, the list or the
        // adapter is not there yet.
        val rows = { (page()?.view?.findViewById<RecyclerView>(AppR.id.recyclerView)?.adapter?.itemCount) ?: 0 }
        settle { rows() >= 2 }
        val list = page()!!.requireView().requireViewById<RecyclerView>(AppR.id.recyclerView)
        // An item count alone doesn't mean rows are laid out, so this waits for two child views
        // before reading them.
        settle { list.childCount >= 2 }
        val adapter = list.adapter as com.bralerix.app.widget.adapter.WidgetAdapter
        // The first child's adapter position maps back to the quote widget.
        assertEquals("quote", (adapter.getItem(list.getChildAdapterPosition(list.getChildAt(0))) as Widget).key)
        // The delete icon stays hidden outside edit mode.
        assertFalse(list.getChildAt(0).requireViewById<View>(AppR.id.deleteIV).isShown)

        // Edit mode reveals the delete icons; settle() then runs its whole budget so the list can
        // rebind.
        page()!!.toEditStatus()
        settle()
        list.getChildAt(0).requireViewById<View>(AppR.id.deleteIV).performClick()
        // Delete asks for confirmation first, and the positive button of the latest dialog
        // confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Index 0 is read as the SMALL list both widgets were saved to; deleting the top row must
        // leave only old.
        settle { WidgetManager.library[0]!!.size == 1 }
        assertEquals(listOf("old"), WidgetManager.library[0]!!.map { it.key })
    }

    @Test
    fun tapOnAPlacedWidgetOpensTheLibraryWhoseChoiceTakesItsPlaceAndRemovalForgetsIt() {
        // Places a type 5 quote widget and also saves an unplaced battery widget, so the library
        // has two rows to choose from.
        val id = place(Widget2x2Provider::class.java, widget(5, "quote"))
        WidgetManager.saveWidgetLibrary(WidgetSize.SMALL, widget(15, "battery", layout = 4))

        widgets.getViewFor(id).requireViewById<View>(R.id.g0).performClick()
        // The tap starts an activity, which Robolectric records on the application's shadow.
        val tap = shadowOf(context).nextStartedActivity
        assertEquals(WidgetLibraryActivity::class.java.name, tap.component?.className)
        // The intent carries the tapped widget's id, so the library knows which placed widget the
        // choice replaces.
        assertEquals(id, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        // The library is launched with that exact intent, as the system would launch it.
        val activity = Robolectric.buildActivity(WidgetLibraryActivity::class.java, tap).setup().get()
        val page = { libraryPage(activity) }
        settle { (page()?.view?.findViewById<RecyclerView>(AppR.id.recyclerView)?.childCount ?: 0) >= 2 }
        val list = page()!!.requireView().requireViewById<RecyclerView>(AppR.id.recyclerView)
        val adapter = list.adapter as com.bralerix.app.widget.adapter.WidgetAdapter
        // Finds the battery row by mapping each visible child back to its adapter item, since the
        // row order isn't fixed here.
        val batteryRow = (0 until list.childCount).map { list.getChildAt(it) }.first { (adapter.getItem(list.getChildAdapterPosition(it)) as Widget).key == "battery" }
        batteryRow.performClick()
        // Choosing the row redraws the id with the type 15 helper; the test then checks that the
        // id stores the battery widget and that the library is finishing.
        settle { WidgetHelperFactory.getCachedHelper(id) is NoteWidgetHelper }
        assertEquals("battery", WidgetManager.getWidget(id, 0)?.key)
        assertTrue(activity.isFinishing)

        // Removed from the home screen: its record goes and the library entry is no longer placed.
        Widget2x2Provider().onDeleted(context, intArrayOf(id))
        // onDeleted is called directly on a new provider instance. Afterwards the cached helper,
        // the saved file and the library link for the id must all be gone.
        assertNull(WidgetHelperFactory.getCachedHelper(id))
        assertFalse(File(context.getDir("saved_objects", Context.MODE_PRIVATE), "new_widget_$id").exists())
        assertTrue(WidgetManager.library[0]!!.none { it.widgetId == id })
    }

    @Test
    fun weatherWidgetFetchesTheWeatherOfTheDevicesPlaceCachesAndDrawsIt() {
        // Both location permissions are granted so the repository may ask for a place.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        // An enabled network provider gives the repository a LocationManager source to listen on.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        WidgetReceiver.setPendingWidget(widget(6, "weather"))
        // The widget is created directly, not through place(), because place() would poll for a
        // drawing that needs the location simulated below.
        val id = widgets.createWidget(Widget4x2Provider::class.java, R.layout.widget_root)
        // Waits until the repository listens for network locations, or already has weather, so the
        // simulated location has a listener to reach.
        settle { locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isNotEmpty() || WeatherRepository.getCachedWeather() != null }
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 48.85; longitude = 2.35; time = System.currentTimeMillis()
        })
        // Both the fetch and the widget's redraw must finish before the checks.
        settle { WeatherRepository.getCachedWeather() != null && drawn(id) }

        val weather = WeatherRepository.getCachedWeather()!!
        // The country name is built from the coordinates: latitude 48.85 gives 48.85N and
        // longitude 2.35 gives 2.35E.
        assertEquals("48.85N 2.35E", weather.countryName)
        assertEquals(5, weather.day!!.size)
        // The weather map is also written to saved_objects/weather_map.
        assertTrue(File(context.getDir("saved_objects", Context.MODE_PRIVATE), "weather_map").isFile)
        // The fetch time that keys the saved weather outlives the process.
        assertEquals(WeatherRepository.getLastTime(), prefs.PrefsUtils.getLong(WeatherRepository.lastTimeKey, -1L))
        assertTrue(drawn(id))
        // The weather alarm keeps a count of users, and placing the weather widget raised it above
        // zero.
        val counted = app.widget.support.WeatherAlarm.getRefCount()
        assertTrue(counted > 0)

        // Within the same hour a new request answers the cache without asking for a place.
        var answer: Any? = null
        // No settle follows, so the cached answer must arrive synchronously inside the call, and
        // it must be the very same object.
        WeatherRepository.requestLocation(false) { answer = it }
        assertTrue(answer === weather)

        // Removing the widget gives up its share of the hourly weather alarm.
        Widget4x2Provider().onDeleted(context, intArrayOf(id))
        // Deleting the widget lowers the count by exactly one.
        assertEquals(counted - 1, app.widget.support.WeatherAlarm.getRefCount())
    }

    @Test
    fun aPlaceTheDeviceKnowsIsWhatTheFusedClientAnswersTheWeatherWith() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The location is simulated before the request, so a place is already known when the
        // request asks.
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 35.68; longitude = 139.69; time = System.currentTimeMillis()
        })
        var answer: com.kk.widget.model.WeatherBean? = null
        // With true the request goes out for a place and answers later, so the test polls for the
        // callback.
        WeatherRepository.requestLocation(true) { answer = it }
        settle { answer != null }
        // 35.68 and 139.69 come back as 35.68N 139.69E.
        assertEquals("35.68N 139.69E", answer?.countryName)
        // Answered by the fused client, without falling back to LocationManager updates.
        assertTrue(locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty())
    }

    @Test
    fun withoutANetworkLocationTheWeatherRequestStillAnswers() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // With the network provider disabled no network location can arrive, yet the callback must
        // still be called.
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        var answered = false
        WeatherRepository.requestLocation(true) { answered = true }
        settle { answered }
        assertTrue(answered)
    }

    @Test
    fun backInTheForegroundAppWithAPlacedWidgetStartsTheKeepAliveService() {
        // The process start creates the manifest's startup provider, which sets up ProcessLifecycleOwner.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        // A widget must be placed, since the service is started for apps that have one.
        place(Widget2x2Provider::class.java, widget(15, "battery", layout = 4))
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Pausing and stopping the only activity moves the process to the background.
        screen.pause().stop()
        // ProcessLifecycleOwner delays its stop event, so a second of main-looper time is advanced
        // for it to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Drains services started so far, so the assertion below sees only a start caused by
        // returning to the foreground.
        generateSequence { shadowOf(context).nextStartedService }.toList()
        screen.start().resume()
        settle { shadowOf(context).peekNextStartedService() != null }
        assertEquals(WidgetNotificationService::class.java.name, shadowOf(context).nextStartedService?.component?.className)
    }

    @Test
    fun placedWidgetsStartTheKeepAliveServiceAndTheClockReceiverWhichComesBackAfterAStop() {
        place(Widget2x2Provider::class.java, widget(15, "battery", layout = 4))
        // Unregisters the receiver place() may have registered, so the count below shows the
        // registration made by startForegroundService.
        ReceiverRegistry.unregisterWidgetReceiver()
        // Counts registered receivers whose filter includes ACTION_TIME_TICK.
        val ticking = { shadowOf(context).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_TIME_TICK) } }
        startForegroundService()
        settle { shadowOf(context).peekNextStartedService() != null && ticking() == 1 }
        assertEquals(WidgetNotificationService::class.java.name, shadowOf(context).nextStartedService.component?.className)
        assertEquals(1, ticking())
        // Creating and starting the real service shows that it posts a foreground notification.
        val service = Robolectric.buildService(WidgetNotificationService::class.java).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)

        // The app went to the background (the receiver is dropped) and came back.
        WidgetReceiver.unregister(null)
        // After unregister no tick receiver is left, and registerWidgetReceiver adds exactly one
        // back.
        assertEquals(0, ticking())
        ReceiverRegistry.registerWidgetReceiver()
        assertEquals(1, ticking())

        // Device-state broadcasts are explicit: the manifest's EpReceiver takes them.
        context.sendBroadcast(Intent(context, com.kk.widget.receiver.EpReceiver::class.java).setAction(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // The broadcast names EpReceiver as its component; level 42 of scale 100 must reach
        // DeviceInfo as 42.
        settle { DeviceInfo.getBatteryLevel() == 42 }
        assertEquals(42, DeviceInfo.getBatteryLevel())
    }
}
