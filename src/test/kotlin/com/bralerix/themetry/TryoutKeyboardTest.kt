/*
 * Tests the keyboard tryout screen opened for a theme pack. Without this keyboard set up, it shows
 * an Activate button that opens the setup screen. With the keyboard enabled and made default
 * through the shadow input method manager and secure settings, the text box sends typed text to
 * the chat. The chat's recommended groups also open the widget, theme pack and icon pages. settle
 * polls the main looper and real time until each asynchronous load appears.
 */
package com.bralerix.themetry

import android.app.Application
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.test.core.app.ApplicationProvider
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.themetry.ui.TryoutKeyboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TryoutKeyboardTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Idles after setup so work posted during creation runs before the test reads views.
     */
    private fun open() = Robolectric.buildActivity(
        TryoutKeyboardActivity::class.java,
        TryoutKeyboardActivity.newPackThemeIntent(context, "theme.pack_hot1", "detail")
    ).setup().get().also { ShadowLooper.idleMainLooper() }

    @Test
    fun beforeTheKeyboardIsSetUpActivateOpensTheSetupScreen() {
        val activity = open()
        val activate = activity.binding.tvActivate
        assertEquals(View.VISIBLE, activate.visibility)
        // Nothing beside it claims the keyboard is already on.
        assertTrue(testing.views(activity.binding.KeyboardContainer).filterIsInstance<android.widget.TextView>()
            .none { it.isShown && it.text.contains("is on") })
        activate.performClick()
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * Tries up to 300 turns. Each turn advances the main looper 20 ms, then sleeps 10 ms of real
     * time for background threads. On timeout it returns quietly, so the following assertion is
     * what fails.
     */
    private fun settle(done: () -> Boolean) {
        for (i in 0 until 300) {
            if (done()) return
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Sets both the enabled list and DEFAULT_INPUT_METHOD, naming the same component as
     * package/class.
     */
    private fun setUpKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        shadowOf(imm).setEnabledInputMethodInfoList(
            listOf(InputMethodInfo(context.packageName, "com.android.inputmethod.latin.LatinIME", "Keyboard", null))
        )
        Settings.Secure.putString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD,
            context.packageName + "/com.android.inputmethod.latin.LatinIME")
    }

    @Test
    fun withTheKeyboardSetUpTheTextBoxTakesTypingAndSendsItToTheChat() {
        setUpKeyboard()
        val activity = open()
        val chat = activity.binding.recyclerList.adapter!!
        // The greeting, then the invitation once its recommendations have loaded.
        settle { chat.itemCount == 2 }
        assertEquals(View.GONE, activity.binding.tvActivate.visibility)

        val before = chat.itemCount
        activity.binding.etKeyboardTry.setText("hello")
        // Sending with IME_ACTION_SEND must add one chat item and clear the box.
        activity.binding.etKeyboardTry.onEditorAction(EditorInfo.IME_ACTION_SEND)
        ShadowLooper.idleMainLooper()
        assertEquals(before + 1, chat.itemCount)
        assertTrue(activity.binding.etKeyboardTry.text.isNullOrEmpty())
    }

    @Test
    fun theChatsRecommendedGroupsOpenTheWidgetPackAndIconPages() {
        contentserver.ContentServer.startForApp()
        setUpKeyboard()
        val activity = open()
        val chat = activity.binding.recyclerList
        // Searches the RecyclerViews nested in the chat and takes the first view holder of the
        // given type among the laid-out children. It returns that holder's itemView as a
        // ViewGroup, or null if there is none. Types 18, 19 and 20 are the three groups.
        fun group(type: Int) = testing.views(chat).filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
            .mapNotNull { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.firstOrNull { it.itemViewType == type } }
            .firstOrNull()?.itemView as? android.view.ViewGroup
        // Waits until each of the three groups contains at least one clickable view.
        settle { listOf(18, 19, 20).all { (group(it)?.let { g -> testing.views(g).count { v -> v.hasOnClickListeners() } } ?: 0) > 0 } }
        // The widget cards show their backgrounds.
        settle { testing.views(group(18)!!).any { it is android.widget.ImageView && it.drawable is android.graphics.drawable.BitmapDrawable } }
        assertTrue(testing.views(group(18)!!).any { it is android.widget.ImageView && it.drawable is android.graphics.drawable.BitmapDrawable })
        // Drains any already-started intents, so each nextStartedActivity below returns only the
        // one from its own click.
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        // The clicks go in type order, so the expected class names are the widget, theme pack and
        // icon pages in that order.
        val opened = listOf(18, 19, 20).map { type ->
            testing.views(group(type)!!).first { it.hasOnClickListeners() }.performClick()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(listOf("com.bralerix.app.ui.widget.detail.WidgetContentActivity",
            "com.bralerix.app.detail.theme.ThemePackPreviewActivity",
            "com.bralerix.app.detail.icon.IconsDetailActivity"), opened.map { it?.component?.className })
        // The icon page lists the group's icons.
        val icons = Robolectric.buildActivity(com.bralerix.app.detail.icon.IconsDetailActivity::class.java, opened[2]).setup().get()
        // Returns 0 while the icon list is missing or has no adapter.
        fun iconCount() = testing.views(icons.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
            .firstOrNull { it.id == coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R.id.iconsRV }?.adapter?.itemCount ?: 0
        settle { iconCount() > 0 }
        assertTrue(iconCount() > 0)
    }
}
