package app.board

import action.ActionSource
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.britenix.data.PageRepository
import app.core.log.ConsumableEvent
import com.bralerix.app.splash.LaunchSourceTag
import com.bralerix.app.ui.limit.LimitManager
import com.bralerix.zallerio.ZalleRioContentActivity
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.toZalleRioResourceItemList
import com.bralerix.zallerio.ui.adapter.ZalleRioBoardAdapter
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import feature.FeatureManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.BaseModule
import navigation.NavigationRouter
import zallerio.nav.ZalleRioRepository

/**
 * The cool-font board, opened by the toolbar's cool-font entry: the fonts the user made and added,
 * then the other fonts of the content server's first cool-font category. Tapping a font of the
 * user's makes it the keyboard's font (typed text goes through it, see InputManager.commitRaw)
 * and brings the keys back; tapping the applied one goes back to plain letters. A font not added
 * yet is locked: it opens its detail page in the app, where it is downloaded or unlocked.
 */
class BoardZalleRioModule : BaseModule() {

    private val adapter = ZalleRioBoardAdapter()
    private var scope: CoroutineScope? = null

    private val clickObserver = Observer<ConsumableEvent<ZalleRioResouce>> { event ->
        event.contentIfNotHandled?.let(::onFontClicked)
    }

    override fun onCreateView(parent: ViewGroup): View {
        // The list rows resolve their colours from the app's light theme.
        val context = ContextThemeWrapper(FeatureManager.getContext(), R.style.AppTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.board_zallerio_module, parent, false)
        view.layoutParams.height = FeatureManager.getKeyboardHeight()
        view.findViewById<View>(R.id.zallerioBackIV)?.setOnClickListener { close() }
        view.findViewById<RecyclerView>(R.id.zallerioRV)?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        adapter.itemClickEvent.observeForever(clickObserver)
        return view
    }

    /** The list is read again each time the board shows, as fonts may have been added meanwhile. */
    override fun onShow() {
        scope?.cancel()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main).also { scope = it }
        scope.launch {
            val own = ZalleRioRepository.listZalleRioResources()
            val added = withContext(Dispatchers.IO) { LimitManager.getCoolFonts() }
            adapter.submitList(merge(own, added, emptyList()))
            val online = fetchOnline()
            if (online.isNotEmpty()) adapter.submitList(merge(own, added, online))
        }
    }

    private suspend fun fetchOnline(): List<ZalleRioResouce> {
        val key = PageRepository.instance.fetchCategories("zalleRio", "fonts").firstOrNull()?.key
            ?: return emptyList()
        return PageRepository.instance.fetchCoolFonts(key, 0).toZalleRioResourceItemList().map { it.resource }
    }

    /** The user's fonts first (usable), then the server's that are not among them (locked). */
    private fun merge(
        own: List<ZalleRioResouce>,
        added: List<ZalleRioResouce>,
        online: List<ZalleRioResouce>,
    ): List<ZalleRioResouce> {
        val mine = (own + added).distinct().onEach { it.isAdded = true }
        return mine + online.filter { it !in mine }.onEach { it.isAdded = false }
    }

    private fun onFontClicked(font: ZalleRioResouce) {
        if (!font.isAdded) {
            openDetail(font)
            return
        }
        val manager = ZalleRioManager.getInstance()
        manager.applyZalleRio(if (manager.isApplied(font)) null else font)
        close()
    }

    private fun openDetail(font: ZalleRioResouce) {
        val intent = ZalleRioContentActivity.newIntent(FeatureManager.getContext(), font, FROM)
        NavigationRouter.openPage(intent, FROM, LaunchSourceTag.SupportedSource.POP_SHOW_DETAIL, true)
    }

    private fun close() {
        FeatureManager.close(ActionSource.BOARD_ZALLERIO)
    }

    override fun onBackPressed(): Boolean {
        close()
        return true
    }

    override fun onDestroy() {
        adapter.itemClickEvent.removeObserver(clickObserver)
        scope?.cancel()
        scope = null
    }

    private companion object {
        const val FROM = "keyboard_cool_font_board"
    }
}
