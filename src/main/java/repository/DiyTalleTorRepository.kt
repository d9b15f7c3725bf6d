/*
 * Supplies a text-art editor with three kinds of data. Element groups come from a cached config
 * string, or from a bundled raw resource if the cache is empty. Templates are fetched remotely,
 * with an all-blank default placed in front. Saved user creations are stored through
 * TalleTorDbSource. Element and template loading run on Dispatchers.IO, while storage calls run in
 * the caller's context. Each insert, update or delete signals the changes LiveData, and updates
 * and deletes also post an EventBus event.
 */
package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.log.RawResourceReader
import app.britenix.data.PageRepository
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import com.quaberia.diy.talletor.model.create.DiyTalleTorContent
import com.quaberia.diy.talletor.model.element.TalleTorElementGroup
import com.quaberia.diy.talletor.model.template.TalleTorTemplateItem
import event.KaomojiEvent
import config.ConfigStore
import appcontext.AppContextHolder
import britenix.BritenixType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import talletor.DiyTalleTorDataParser
import talletor.TalleTorDbSource

object DiyTalleTorRepository {

    /**
     * postValue lets writes from any thread reach observers on the main thread; the value is
     * always true, so only the arrival of a signal matters.
     */
    private val changeSignal = MutableLiveData<Boolean>()
    val changes: LiveData<Boolean> get() = changeSignal
    private val parser = DiyTalleTorDataParser()
    /**
     * Created on first storage call and shares the same parser used for templates and elements.
     */
    private val api by lazy {
        TalleTorDbSource(parser)
    }

    private fun buildDefaultTemplate(): TalleTorTemplateItem? {
        val grids = mutableListOf<List<String>>()
        // Eight rows of eight blank squares give a 64-cell empty canvas.
        for (i in 0 until 8) {
            val line = listOf( // 8列
                "⬜",
                "⬜",
                "⬜",
                "⬜",
                "⬜",
                "⬜",
                "⬜",
                "⬜"
            )
            grids.add(line)
        }
        // Yields null if the parser cannot build a preview; the default gets an empty key and
        // title.
        return parser.buildTextPreview(grids)?.run {
            TalleTorTemplateItem("", "", this.first, this.second, this.third)
        }
    }

    private fun loadRawElementGroups(): List<TalleTorElementGroup> {
        var items: List<TalleTorElementGroup> = emptyList()
        try {
            val context = AppContextHolder.instance.context
            val fixedStr = RawResourceReader.read(context, R.raw.diy_talletor_element)
            items = parser.parseTalleTorGroups(fixedStr)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        return items
    }

    private fun loadCachedElementGroups(): List<TalleTorElementGroup> {
        var items: List<TalleTorElementGroup> = emptyList()
        val cache = ConfigStore.instance.getString("diy_talletor_rs")
        // A null or empty cache skips parsing and returns an empty list.
        if (!cache.isNullOrEmpty()) {
            items = parser.parseTalleTorGroups(cache)
        }
        return items
    }

    // 远程数据--------------------------------------------------------------------------

    private suspend fun getRemoteTemplateList(): List<TalleTorTemplateItem> {
        val data = PageRepository.fetchTemplates(0)
        val sections = data?.sections

        // Only the first section's items are used; a missing response, section or item list gives
        // an empty result.
        val items = sections?.getOrNull(0)?.items ?: return emptyList()
        val list = ArrayList<TalleTorTemplateItem>()
        for (bean in items) {
            // 解析模板数据
            val britenixList = bean.britenixContent?.getOrNull(0)?.flatten() ?: arrayListOf()
            val template = parser.buildTextPreview(britenixList)
            // Entries with no buildable preview are dropped, and a missing key or title becomes an
            // empty string.
            if (null != template) {
                val item = TalleTorTemplateItem(
                    bean.key ?: "", bean.title ?: "",
                    template.first, template.second, template.third
                )
                list.add(item)
            }
        }
        return list
    }

    // 元素
    suspend fun getElementGroupList(): List<TalleTorElementGroup> {
        return withContext(Dispatchers.IO) {
            // The cache takes priority over the bundled resource and is not refreshed from it
            // here.
            var items = loadCachedElementGroups()
            if (items.isNotEmpty()) {
                return@withContext items
            }
            items = loadRawElementGroups()
            if (items.isNotEmpty()) {
                return@withContext items
            }
            emptyList()
        }
    }

    // 模板
    suspend fun getTemplateList(): List<TalleTorTemplateItem> {
        val britenixTypeData = withContext(Dispatchers.IO) {
            val items = getRemoteTemplateList()
            val allItems = items.toMutableList()
            val defTemplate = buildDefaultTemplate()
            if (null != defTemplate) {
                // Index 0 keeps the blank default first, so three remote templates yield a list of
                // four.
                allItems.add(0, defTemplate)
            }
            allItems
        }
        return britenixTypeData
    }

    // 新增文字涂鸦
    suspend fun insertTalleTor(data: DiyTalleTorContent): Int {
        val newId = api.insertTalleTor(data)
        // An insert only signals observers of changes, with no EventBus event.
        notifyChanged(false)
        return newId
    }

    // 删除文字涂鸦
    suspend fun deleteTalleTor(id: String): Int {
        val delNum = api.deleteTalleTor(id)
        notifyChanged(true)
        return delNum
    }

    // 获取文字涂鸦详情
    suspend fun getTalleTor(id: String): DiyTalleTorContent? {
        return api.queryTalleTor(id)
    }

    // 修改文字涂鸦
    suspend fun updateTalleTor(data: DiyTalleTorContent): Int {
        val upNum = api.updateTalleTor(data)
        notifyChanged(true)
        return upNum
    }

    // 获取文字涂鸦列表
    suspend fun getTalleTorList(): List<DiyTalleTorContent> {
        return api.queryTalleTorList(true)
    }

    // 通知数据发生变动
    private fun notifyChanged(notifyKey: Boolean) {
        // Observers of changes are signalled on every call; notifyKey decides whether the wider
        // resource-changed event is also sent.
        changeSignal.postValue(true)
        if (notifyKey) {
            postResourceChanged()
        }
    }

    // 通知原始资源改变
    fun postResourceChanged() {
        // The event carries the text-art type value so listeners can reload only that resource
        // kind.
        val event = KaomojiEvent(
            KaomojiEvent.EventType.BRITENIX_RES_CHANGED,
            BritenixType.TEXT_ART.value
        )
        EventBus.getDefault().post(event)
    }
}
