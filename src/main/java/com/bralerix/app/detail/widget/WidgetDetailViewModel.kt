package com.bralerix.app.detail.widget

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.britenix.data.WallpaperRepository
import app.track.IconTracker
import app.track.ResourceType
import app.track.TrackSpecUtils
import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.Lock
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.widget.WidgetItem
import com.bralerix.app.track.TrackSpec
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import kotlinx.coroutines.launch

/**
 * The widgets tab of a theme pack: the pack's widgets with their unlock state, the widget being
 * unlocked and whether its unlock video is awaited, and the widget events.
 */
class WidgetDetailViewModel(application: Application) : AndroidViewModel(application) {

    var themePackItem: ThemePackItem? = null
        private set
    private var packType: String? = null

    private val _items = MutableLiveData<List<Item>>()
    val items: LiveData<List<Item>> = _items

    /** The adapter position of the widget being unlocked, NO_POSITION before any tap. */
    var unlockItemPosition = RecyclerView.NO_POSITION
        private set

    /** True while the user waits for the unlock video to load. */
    var hasWaitAd = false
        private set

    /** Every widget is unlocked for a free pack (lock type 0) or a subscriber; else those the user unlocked before. */
    fun attach(item: ThemePackItem, packType: String?) {
        themePackItem = item
        this.packType = packType
        val widgets = item.widgetContent?.widgetConfigs.orEmpty()
        val free = item.lock?.type == 0 || SubscribeManager.isSubscribed()
        viewModelScope.launch {
            val unlocked = if (free) emptyList() else WallpaperRepository.getUnlockedWidgets()
            widgets.forEach { widget -> widget.unlocked = free || unlocked.any { it.key == widget.key } }
            _items.value = widgets.map { WidgetItem(it) }
        }
    }

    /** The user has subscribed: every widget is unlocked. */
    fun onSubscribeChange() {
        val items = _items.value ?: return
        items.forEach { (it as? WidgetItem)?.widget?.unlocked = true }
        _items.value = items
    }

    fun setCurrentUnlockItemPosition(position: Int) {
        unlockItemPosition = position
    }

    fun waitItemUnlock(position: Int) {
        unlockItemPosition = position
        hasWaitAd = true
    }

    fun closeWaitUnlock() {
        hasWaitAd = false
    }

    /** Keeps the widget unlocked. */
    fun unlockWidget(widget: Widget) {
        viewModelScope.launch { WallpaperRepository.unlock(widget) }
    }

    // region Tracking

    /** The widget's spec: super theme (subtype widget) or widget, with the pack, its lock, the widget and its size. */
    fun buildWidgetParams(intent: Intent?, widget: Widget, size: WidgetSize): TrackSpec {
        val item = themePackItem
        val spec = when {
            item == null -> TrackSpecUtils.fromIntent(intent)
            packType == ResourceType.SUPERTHEM.typeName -> IconTracker.buildSuperThemeSpec(ResourceType.WIDGET, item)
            else -> IconTracker.buildSpec(ResourceType.WIDGET, item)
        }
        spec.target = widget.title ?: widget.key.orEmpty()
        spec.putExtra("size", size.name.lowercase())
        TrackSpecUtils.applyLock(spec, item?.lock ?: Lock.DEFAULT)
        TrackSpecUtils.fillFromIntent(spec, intent)
        return spec
    }

    fun reportApplyClick(intent: Intent?, widget: Widget, size: WidgetSize) =
        IconTracker.reportApplyClick(intent, buildWidgetParams(intent, widget, size))

    fun reportApplied(intent: Intent?, widget: Widget, size: WidgetSize) =
        IconTracker.reportApplied(intent, buildWidgetParams(intent, widget, size))

    fun reportUnlockClick(intent: Intent?, widget: Widget, size: WidgetSize) =
        IconTracker.reportUnlockClick(intent, buildWidgetParams(intent, widget, size))

    fun reportUnlocked(intent: Intent?, widget: Widget, size: WidgetSize) =
        IconTracker.trackAdUnlock(intent, buildWidgetParams(intent, widget, size))

    // endregion
}
