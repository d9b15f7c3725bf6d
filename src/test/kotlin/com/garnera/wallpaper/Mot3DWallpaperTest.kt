/*
 * Robolectric tests for the 3D (Unity) live wallpaper, from the list tab through the detail page
 * to the wallpaper service. They check that the list opens the preview, and that applying writes
 * the scene's params and opens the system live-wallpaper picker, with the sheet's buttons coming
 * back after a cancel. They also check that, when the service is already the live wallpaper,
 * applying sends a change broadcast and closes the sheet instead. The unlock sheet's spinner must
 * follow the view model's status, and the service must build a new Unity player after its surface
 * is destroyed and created again. Detail tests share a single wallpaper item, and openDetail waits
 * until its button shows the state the lock type implies.
 */
package com.garnera.wallpaper

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.mot.wallpaper.Mot3DRepository
import com.bralerix.app.data.model.common.Lock
import com.garnera.wallpaper.list.Mot3DListFragment
import com.garnera.wallpaper.model.MotWallpaperItem
import com.garnera.wallpaper.model.UnityImage
import com.garnera.wallpaper.preview.MotPreviewActivity
import com.garnera.wallpaper.service.Mot3DWallpaperService
import com.garnera.wallpaper.unlock.MotDetailActivity
import com.garnera.wallpaper.unlock.MotDetailViewModel
import com.unity3d.player.UnityPlayer
import contentserver.ContentServer
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class Mot3DWallpaperTest {
    /**
     * Read again on each access.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        ContentServer.startForApp()
    }

    /**
     * A single wallpaper with UnityImage(2, 5) and the given lock type. The scene params written
     * on apply come from the 2 and the 5.
     */
    private fun item(lockType: Int) = MotWallpaperItem("wp_3d9", "3D 9", 16, "", "", UnityImage(2, 5), Lock(lockType))

    private fun openDetail(lockType: Int): MotDetailActivity {
        val intent = MotDetailActivity.newIntent(context, item(lockType), "test")
        val activity = Robolectric.buildActivity(MotDetailActivity::class.java, intent).setup().get()
        // Lock type 1 expects the unlock label, and any other lock type expects apply.
        val expected = activity.getString(if (lockType == 1) R.string.unlock else R.string.apply)
        waitFor("status") { activity.requireViewById<TextView>(R.id.tvButton).text == expected }
        return activity
    }

    /**
     * The cast fails if no fragment has the tag.
     */
    private fun sheet(activity: AppCompatActivity, tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    @Test
    fun aWallpaperOfThe3DTabOpensItsPreview() {
        val fragment = Mot3DListFragment.newInstance("3D")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously so its view can be read at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val rv = fragment.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        waitFor("3D wallpapers") { rv.childCount > 0 }
        // The first served wallpaper, wp_3d1, opens MotPreviewActivity, which receives it as
        // wallpaper_item.
        rv.getChildAt(0).requireViewById<View>(R.id.previewIV).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MotPreviewActivity::class.java.name, started?.component?.className)
        assertEquals("wp_3d1", started.getParcelableExtra<MotWallpaperItem>("wallpaper_item")?.key)
    }

    @Test
    fun applyingWritesTheSceneAndOpensThePickerAndACancelLetsTheUserRetry() {
        val activity = openDetail(0)
        activity.requireViewById<View>(R.id.tvButton).performClick()
        // Runs the queued main-looper work so the SetWallpaper sheet is shown before it is read.
        ShadowLooper.idleMainLooper()
        val dialog = sheet(activity, "SetWallpaper").requireView()
        dialog.requireViewById<View>(R.id.setAsWallpaperTV).performClick()
        var picker: android.content.Intent? = null
        // The peek leaves the picker intent queued, so receiveResult can later deliver a result to
        // it.
        waitFor("picker") { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.also { picker = it } != null }
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker!!.action)
        assertEquals(ComponentName(context, Mot3DWallpaperService::class.java),
            picker!!.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // The item's UnityImage(2, 5) is stored as "2;5".
        assertEquals("2;5", Mot3DRepository.readResParams(context))

        // A cancelled picker must bring back both set buttons and hide the loading bar.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, dialog.requireViewById<View>(R.id.setAsWallpaperTV).visibility)
        assertEquals(View.VISIBLE, dialog.requireViewById<View>(R.id.setAsLockscreenTV).visibility)
        assertEquals(View.GONE, dialog.requireViewById<View>(R.id.loadingBar).visibility)
    }

    @Test
    fun whenThe3DServiceIsTheLiveWallpaperApplyingTellsItTheNewScene() {
        // Both permissions are needed before the wallpaper component can be set.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions("android.permission.SET_WALLPAPER_COMPONENT", Manifest.permission.SET_WALLPAPER)
        val wm = WallpaperManager.getInstance(context)
        // Reads the service's wallpaper xml from the manifest.
        WallpaperManager::class.java.getMethod("setWallpaperComponent", ComponentName::class.java)
            .invoke(wm, ComponentName(context, Mot3DWallpaperService::class.java))
        // Confirms that the 3D service is now the live wallpaper before the apply starts.
        assertEquals(Mot3DWallpaperService::class.java.name, wm.wallpaperInfo?.serviceName)

        val activity = openDetail(0)
        activity.requireViewById<View>(R.id.tvButton).performClick()
        ShadowLooper.idleMainLooper()
        sheet(activity, "SetWallpaper").requireView().requireViewById<View>(R.id.setAsLockscreenTV).performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // In this state, applying sends this broadcast instead of opening the picker.
        waitFor("change broadcast") { app.broadcastIntents.any { it.action == "action.com.motphys.wallpaper.changed" } }
        ShadowLooper.idleMainLooper()
        // The sheet is dismissed once the change is sent.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SetWallpaper") == null)
    }

    @Test
    fun theUnlockSheetHidesItsSpinnerOnceLoadingEnds() {
        val activity = openDetail(1)
        activity.requireViewById<View>(R.id.tvButton).performClick()
        ShadowLooper.idleMainLooper()
        val progress = sheet(activity, "UnlockDialog").requireView().requireViewById<View>(R.id.progressLoading)
        // ViewModelProvider on the activity returns the same model the page and its sheet share.
        val viewModel = ViewModelProvider(activity)[MotDetailViewModel::class.java]
        // Status 30 must keep the spinner shown, and status 10 must hide it.
        viewModel.notifyStatus(30)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, progress.visibility)
        viewModel.notifyStatus(10)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun theServiceMakesANewPlayerAfterItsLastSurfaceWentAway() {
        val service = Robolectric.buildService(Mot3DWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        // Reads the service's private unityPlayer field by reflection, since it is not exposed.
        val field = Mot3DWallpaperService::class.java.getDeclaredField("unityPlayer").apply { isAccessible = true }
        engine.onSurfaceCreated(engine.surfaceHolder)
        val first = field.get(service) as UnityPlayer
        // After the only surface is destroyed and a new one is created, the field must hold a
        // different, non-null player.
        engine.onSurfaceDestroyed(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        val second = field.get(service) as UnityPlayer?
        assertNotNull(second)
        assertNotSame(first, second)
    }
}
