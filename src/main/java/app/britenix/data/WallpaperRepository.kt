package app.britenix.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.log.ConsumableEvent
import appcontext.AppContextHolder
import com.bralerix.app.data.model.icon.Icon
import com.bralerix.app.data.model.theme.pack.ThemePackItem
import com.bralerix.app.data.model.wallpaper.WallContent
import com.kk.widget.model.Widget
import json.JsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * What the user has unlocked or downloaded of theme packs, wallpapers and widgets, kept in the file
 * wallpaper_store.json of the app's files folder. Unlocking a pack unlocks its parts too: its
 * icons, widgets, lock screen and wallpaper. Entries are matched by key (icons by URL).
 */
object WallpaperRepository {

    private class Store(
        val packs: MutableList<ThemePackItem> = mutableListOf(),
        val icons: MutableList<Icon> = mutableListOf(),
        val widgets: MutableList<Widget> = mutableListOf(),
        val lockscreens: MutableList<WallContent> = mutableListOf(),
        val wallpapers: MutableList<WallContent> = mutableListOf(),
        val wallContents: MutableList<WallContent> = mutableListOf(),
        val downloads: MutableList<WallContent> = mutableListOf()
    )

    private val mutex = Mutex()
    private val dataChange = MutableLiveData<ConsumableEvent<Boolean>>()

    private fun file() = File(AppContextHolder.getContext().filesDir, "wallpaper_store.json")

    private suspend fun <T> read(block: (Store) -> List<T>): List<T> = withContext(Dispatchers.IO) {
        mutex.withLock { block(load()).toList() }
    }

    /** Changes the store, saves it and tells observers of [getDataChangeEvent]. */
    private suspend fun change(block: (Store) -> Unit) = withContext(Dispatchers.IO) {
        mutex.withLock {
            val store = load()
            block(store)
            file().writeText(JsonHolder.gson.toJson(store))
        }
        dataChange.postValue(ConsumableEvent(true))
    }

    private fun load(): Store = file().takeIf { it.isFile }?.let {
        runCatching { JsonHolder.gson.fromJson(it.readText(), Store::class.java) }.getOrNull()
    } ?: Store()

    private fun <T> MutableList<T>.put(item: T, same: (T) -> Boolean) {
        removeAll(same)
        add(item)
    }

    fun getDataChangeEvent(): LiveData<ConsumableEvent<Boolean>> = dataChange

    suspend fun getUnlockedItems(): List<ThemePackItem> = read { it.packs }

    suspend fun getUnlockedIcons(): List<Icon> = read { it.icons }

    suspend fun getUnlockedWidgets(): List<Widget> = read { it.widgets }

    suspend fun fetchWallpapers(): List<Widget> = getUnlockedWidgets()

    suspend fun getUnlockedLockscreens(): List<WallContent> = read { it.lockscreens }

    suspend fun getUnlockedWallpapers(): List<WallContent> = read { it.wallpapers }

    suspend fun loadWallContents(): List<WallContent> = read { it.wallContents }

    /** Wallpapers the user has set, last set last. */
    suspend fun getDownloadedWallpapers(): List<WallContent> = read { it.downloads }

    /** Unlocks a theme pack with all its parts. */
    suspend fun unlockItem(item: ThemePackItem) = change { store ->
        store.packs.put(item) { it.key == item.key }
        item.iconContent?.iconConfigs?.forEach { icon -> store.icons.put(icon) { it.url == icon.url } }
        item.widgetContent?.widgetConfigs?.forEach { widget -> store.widgets.put(widget) { it.key == widget.key } }
        item.lockContent?.let { lock -> store.lockscreens.put(lock) { it.key == lock.key } }
        item.wallContent?.let { wall -> store.wallpapers.put(wall) { it.key == wall.key } }
    }

    suspend fun unlock(widget: Widget) = change { store -> store.widgets.put(widget) { it.key == widget.key } }

    suspend fun unlock(icon: Icon) = change { store -> store.icons.put(icon) { it.url == icon.url } }

    /** Unlocks the lock-screen wallpaper of a pack on its own. */
    suspend fun unlockLockscreen(lock: WallContent) = change { store -> store.lockscreens.put(lock) { it.key == lock.key } }

    /** Unlocks the wallpaper of a pack on its own. */
    suspend fun unlockWallpaper(wall: WallContent) = change { store -> store.wallpapers.put(wall) { it.key == wall.key } }

    /** Keeps an unlocked single wallpaper. */
    suspend fun saveWallContent(content: WallContent) = change { store ->
        store.wallContents.put(content) { it.key == content.key }
    }

    /** Keeps a wallpaper the user has set. */
    suspend fun saveWallpaper(wallpaper: WallContent) = change { store ->
        store.downloads.put(wallpaper) { it.key == wallpaper.key }
    }

    suspend fun deleteWallpaper(wallpaper: WallContent) = change { store ->
        store.downloads.removeAll { it.key == wallpaper.key }
    }
}
