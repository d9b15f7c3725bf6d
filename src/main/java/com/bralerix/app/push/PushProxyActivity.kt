/*
 * Turns a push notification into a detail screen for keyboards, theme packs, ZalleRio resources or
 * wallpapers, showing only a loading state itself. The push type and resource key come in as
 * intent extras, and the activity finishes at once when they are unusable. Otherwise PushViewModel
 * fetches the item. Each of the four LiveData observers opens the matching detail screen and then
 * finishes this activity, so only one hop stays on the back stack.
 */
package com.bralerix.app.push

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import base.BindingActivity
import com.garnera.wallpaper.model.MotWallpaperItem
import com.bralerix.app.data.model.keyboard.KeyboardDetail
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.theme.ThemePackPreviewActivity
import com.bralerix.app.main.keyboard.detail.KeyboardDetailActivity
import com.bralerix.zallerio.ZalleRioContentActivity
import com.bralerix.zallerio.model.ZalleRioResouce
import com.synovik.inputmethod.databinding.ActivityPushProxyBinding
import navigation.ActivityLauncher
import app.support.StatusBarHelper
import app.util.TransientStore
import app.mot.wallpaper.Mot3DRepository

class PushProxyActivity : BindingActivity<ActivityPushProxyBinding>() {

    private val viewModel by viewModels<PushViewModel>()

    override fun getViewBinding(): ActivityPushProxyBinding {
        return ActivityPushProxyBinding.inflate(layoutInflater, null, false)
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.immersive(this)
        binding.statusView.setLoadingVisible(true)
    }

    override fun initObservers() {
        super.initObservers()
        // 检查数据
        val source = intent.getIntExtra("push_type", 0)
        val resourceKey = intent.getStringExtra("resource_key") ?: ""
        // A missing resource_key becomes an empty string, so a null key and an unsupported
        // push_type both close the screen without fetching.
        if (!PushType.isSupported(source) || resourceKey.isEmpty()) {
            finish()
            return
        }
        // 观测数据变化
        viewModel.zalleRio.observe(this) { startCoolFontsDetailActivity(it) }
        viewModel.keyboardDetail.observe(this) { startKeyboardDetailActivity(it) }
        viewModel.themePack.observe(this) { startThemePackDetailActivity(it) }
        viewModel.motWallpaper.observe(this) { startMotWallpaperDetailActivity(it) }

        // 获取数据
        when (source) {
            // The push_type picks exactly one fetch: 1 keyboard theme, 2 theme pack, 3 ZalleRio
            // resource, 4 wallpaper. The result comes back through the matching observer
            // registered above.
            1 -> viewModel.fetchKeyboardTheme(resourceKey)
            2 -> viewModel.fetchThemePack(resourceKey)
            3 -> viewModel.fetchZalleRio(resourceKey)
            4 -> viewModel.fetchWallpaper(resourceKey)
        }
    }

    private fun startMotWallpaperDetailActivity(item: MotWallpaperItem?) {
        item?.let {
            val intent = Mot3DRepository.buildPreviewIntent(this, it, "push")
            ActivityLauncher.launchFromActivity(this, intent)
        }
        // finish runs even when the fetched value is null, so a failed lookup just closes the
        // proxy with nothing launched; the other three start methods behave the same way.
        finish()
    }

    private fun startThemePackDetailActivity(item: ThemePackItem?) {
        item?.let {
            val intent = ThemePackPreviewActivity.createIntent(this, "push", it)
            intent.putExtra("has_push_route", true)
            ActivityLauncher.launchFromActivity(this, intent)
        }
        finish()
    }

    private fun startKeyboardDetailActivity(detail: KeyboardDetail?) {
        detail?.let {
            val intent = KeyboardDetailActivity.newIntent(this, "push", it.key)
            intent.putExtra("has_push_route", true)
            // The intent carries only the keyboard key, so the full KeyboardDetail is handed over
            // through TransientStore under "theme_detail", stored before the launch.
            TransientStore.put("theme_detail", it)
            ActivityLauncher.launchFromActivity(this, intent)
        }
        finish()
    }

    private fun startCoolFontsDetailActivity(resource: ZalleRioResouce?) {
        resource?.let {
            val intent = ZalleRioContentActivity.newIntent(this, it, "push")
            intent.putExtra("has_push_route", true)
            ActivityLauncher.launchFromActivity(this, intent)
        }
        finish()
    }

    companion object {

        /**
         * A null resourceKey is allowed here; initObservers reads it back as empty and finishes
         * immediately.
         */
        fun newIntent(context: Context, pushType: Int, resourceKey: String?): Intent {
            return Intent(context, PushProxyActivity::class.java)
                .putExtra("push_type", pushType)
                .putExtra("resource_key", resourceKey)
        }
    }
}
