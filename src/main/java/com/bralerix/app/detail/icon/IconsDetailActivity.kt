package com.bralerix.app.detail.icon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import base.BindingActivity
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.detail.icon.diy.data.ZalleRioIconItem
import com.bralerix.app.detail.theme.ThemePackDetailViewModel
import com.bralerix.app.track.TrackSpec
import com.synovik.inputmethod.databinding.ActivityIconsDetailBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import navigation.IntentExtras

/**
 * The icons of one pack on their own screen: hosts IconsDetailFragment, which reads the pack (or,
 * for an icon pack opened with a cool font, the pack's key and that font) from this activity's
 * ThemePackDetailViewModel.
 */
class IconsDetailActivity : BindingActivity<ActivityIconsDetailBinding>() {

    private val viewModel by viewModels<ThemePackDetailViewModel>()

    override fun getPageName(): String = "icon_detail"

    override fun getViewBinding() = ActivityIconsDetailBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        val item = IntentCompat.getParcelableExtra(intent, KEY_ITEM, ThemePackItem::class.java)
        val zalleRioItem = IntentCompat.getParcelableExtra(intent, KEY_ZALLE_RIO_ITEM, ZalleRioIconItem::class.java)
        // Without a pack or a key there is nothing to show.
        if (item == null && zalleRioItem?.key.isNullOrEmpty()) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        // Set before super.onCreate, so the fragment restored by it already sees them.
        viewModel.themePackItem = item
        viewModel.zalleRioIconItem = zalleRioItem
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvTitle.text = viewModel.themePackItem?.title ?: getString(R.string.icons)
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null) return
        // A pack opened with a cool font is loaded by its key; a pack item is shown as given.
        val fragment = IconsDetailFragment().apply {
            arguments = Bundle().apply {
                putString("star_type", ResourceType.ICON.typeName)
                viewModel.zalleRioIconItem?.let { putString("request_key", it.key) }
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }

    companion object {
        private const val KEY_ITEM = "item"
        private const val KEY_ZALLE_RIO_ITEM = "zalle_rio_icon_item"

        /**
         * [from] is the page the pack was opened from, [layout] the click position or the item's
         * layout in its list (-1: none), [pageName] the reporting page (the source when [from] is
         * null).
         */
        fun newIntent(
            context: Context,
            item: ThemePackItem,
            from: String? = null,
            layout: Int = -1,
            pageName: String? = null,
        ): Intent {
            val spec = IconTracker.buildSpec(ResourceType.ICON, item).apply {
                this.pageName = pageName ?: from.orEmpty()
                if (layout >= 0) putExtra("layout", layout.toString())
            }
            return Intent(context, IconsDetailActivity::class.java)
                .putExtra(KEY_ITEM, item)
                .putExtra("is_icon_detail", true)
                .also {
                    IntentExtras.putSource(it, from ?: pageName)
                    TrackSpecUtils.putTrackSpec(it, spec)
                }
        }

        fun createIntent(context: Context, item: ThemePackItem, from: String? = null, layout: Int = -1, pageName: String? = null) = newIntent(context, item, from, layout, pageName)

        fun buildIntent(context: Context, item: ThemePackItem, from: String? = null, layout: Int = -1, pageName: String? = null) = newIntent(context, item, from, layout, pageName)

        /** An icon pack opened with a cool font already chosen, from [pageName]. */
        fun createIntent(context: Context, item: ZalleRioIconItem, pageName: String?): Intent {
            val spec = TrackSpec().apply {
                type = ResourceType.ICON.typeName
                key = item.key
                this.pageName = pageName.orEmpty()
            }
            return Intent(context, IconsDetailActivity::class.java)
                .putExtra(KEY_ZALLE_RIO_ITEM, item)
                .putExtra("is_icon_detail", true)
                .also {
                    IntentExtras.putSource(it, pageName)
                    TrackSpecUtils.putTrackSpec(it, spec)
                }
        }
    }
}
