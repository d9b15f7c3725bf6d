/*
 * Tests two parts of the icon lists. The icon-page fragment, hosted in a bare AppCompatActivity,
 * must load its packs and open IconsDetailActivity when its first row is tapped. The recommend
 * adapter must announce every change to its observers, so the count they track matches itemCount
 * after two appends.
 */
package com.bralerix.app.ui.icon

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.IconsDetailActivity
import com.bralerix.app.ui.icon.recommend.IconRecommendListAdapter
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import json.JsonHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IconListsTest {

    @Test
    fun anIconPackOfTheIconPageOpensItsDetail() {
        ContentServer.startForApp()
        val fragment = IconListFragment.newInstance("icon_page")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // Polls up to 300 times until the first row is laid out. Each pass idles the main looper
        // and sleeps 20 ms of real time, about 6 s at most, because idling alone does not wait for
        // work on other threads.
        repeat(300) {
            ShadowLooper.idleMainLooper()
            // return@repeat only ends this pass. The remaining passes still run, but each one just
            // idles and returns without sleeping.
            if (list.childCount > 0) return@repeat
            Thread.sleep(20)
        }
        // Throws if the list is still empty after the loop.
        list.getChildAt(0).performClick()
        assertEquals(IconsDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun aNextPageIsAnnouncedWithItsFooterRow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = IconRecommendListAdapter(activity) {}
        // Tracks the item count the observer has been told about: a full change resets it, and
        // inserts and removals adjust it.
        var announced = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { announced = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { announced += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { announced -= itemCount }
        })
        // Builds a pack from JSON with only a key and a title, which is enough for the adapter.
        fun pack(key: String) = JsonHolder.gson.fromJson("""{"key":"$key","title":"$key"}""", ThemePackItem::class.java)
        adapter.appendItems(listOf(pack("a"), pack("b")))
        adapter.appendItems(listOf(pack("c")))
        // Every row the adapter holds, packs and footer alike, must have been announced once. A
        // missed or doubled footer insert makes the two counts differ.
        assertEquals(adapter.itemCount, announced)
    }
}
