/*
 * Supplies font-letter option groups and stored DIY font records, and tells observers when those
 * records change. Option groups come from the remote config string when it parses to a non-empty
 * list, and otherwise from the bundled raw resource. Any failure in either source becomes an empty
 * list. Record reads and writes go through a lazily built CoolFontDao that shares the repository's
 * parser, and each insert, update and delete then posts true to changed.
 */
package zallerio.nav

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.log.RawResourceReader
import appcontext.AppContextHolder
import com.quaberia.diy.zallerio.model.create.ZalleRioOptionGroup
import com.quaberia.diy.zallerio.model.create.DiyZalleRioResource
import com.bralerix.zallerio.model.ZalleRioResouce
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import config.ConfigStore
import storage.CoolFontDao
import storage.CoolFontParser

object ZalleRioRepository {
    private val parser: CoolFontParser = CoolFontParser()

    /**
     * Built on first record access, so loading option groups alone never creates it.
     */
    private val dao: CoolFontDao by lazy { CoolFontDao(parser) }

    private val mutableChanged = MutableLiveData<Boolean>()

    val changed: LiveData<Boolean> = mutableChanged

    // Remote config groups take precedence over the bundled letters resource.
    suspend fun getChooseLetterGroup(partType: Int): List<ZalleRioOptionGroup> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher because both sources read text, and the bundled resource is
        // read only when the remote config yields nothing.
        var content = loadRemoteGroups(partType)
        if (content.isNotEmpty()) {
            return@withContext content
        }
        content = loadLocalGroups(partType)
        if (content.isNotEmpty()) content else emptyList()
    }

    private fun loadLocalGroups(partType: Int): List<ZalleRioOptionGroup> = try {
            val context = AppContextHolder.getInstance().getContext()
            val content = RawResourceReader.readText(
                context,
                R.raw.diy_zallerio_letters
            )
            parser.parse(content, partType)
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }

    /**
     * Null or empty config gives no groups, so the caller falls back to the bundled resource.
     * Parse errors here also give no groups.
     */
    private fun loadRemoteGroups(partType: Int): List<ZalleRioOptionGroup> {
        val json = ConfigStore.getInstance().getString("diy_zallerio_rs")
        if (json.isNullOrEmpty()) {
            return emptyList()
        }
        return try {
            parser.parse(json, partType)
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun notifyChanged() {
        // postValue lets writers notify from any thread. The value is always true, so observers
        // react to the event rather than to its content.
        mutableChanged.postValue(true)
    }

    /**
     * Observers are notified after the dao call returns, whatever count it gives, including zero.
     */
    suspend fun deleteZalleRio(id: String): Int = dao.deleteById(id).also {
            notifyChanged()
        }

    suspend fun getZalleRioById(id: String): DiyZalleRioResource? = dao.getById(id)

    /**
     * Differs from listAllResources only in the flag passed to listResources.
     */
    suspend fun listLocalResources(): List<DiyZalleRioResource> = dao.listResources(false)

    suspend fun listAllResources(): List<DiyZalleRioResource> = dao.listResources(true)

    suspend fun listZalleRioResources(): List<ZalleRioResouce> = dao.listZalleRioResources()

    suspend fun insertZalleRio(resource: DiyZalleRioResource): Int = dao.insert(resource).also {
            notifyChanged()
        }

    suspend fun updateZalleRio(resource: DiyZalleRioResource): Int = dao.update(resource).also {
            notifyChanged()
        }
}
