package app.britenix.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.support.ZipExtractor
import appcontext.AppContextHolder
import com.bralerix.app.data.model.highlight.getAllItems
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.data.model.theme.pack.toWallpaper
import com.quaberia.diy.theme.res.DiyResourceDownloader
import com.quaberia.diy.theme.res.model.getAllItems
import contentserver.ContentServer
import download.FileDownloader
import fcm.FcmTokenSender
import hashtag.repository.HashTagRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PageRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun init() {
        AppContextHolder.get().init(context)
        ContentServer.startForApp()
    }

    /** Loads pages of size 2 from offset 0 until an empty one; the keys of each page. */
    private fun pages(load: suspend (offset: Int) -> Pair<Int, List<String?>>): List<List<String?>> = runBlocking {
        val result = mutableListOf<List<String?>>()
        var offset = 0
        while (true) {
            val (next, keys) = load(offset)
            if (keys.isEmpty()) break
            result += keys
            offset = next
        }
        result
    }

    @Test
    fun aPageOfEachSectionLoadsAndPages() {
        val repo = PageRepository
        assertEquals(listOf(listOf("pack_hot1", "pack_hot2"), listOf("pack_hot3")), pages { o ->
            repo.getThemePack("pack_hot", o, 2).let { it.offset to it.sections!!.toItems().map { i -> i.key } }
        })
        assertEquals(listOf(listOf("kb_new1", "kb_new2"), listOf("kb_new3")), pages { o ->
            repo.fetchSection("kb_new", o, 2)!!.items!!.let { o + it.size to it.map { i -> i.key } }
        })
        assertEquals(listOf(listOf("wp_nature1", "wp_nature2"), listOf("wp_nature3")), pages { o ->
            repo.fetchWallpaperPage("wp_nature", o, 2)!!.let { it.offset to it.sections!!.single().items!!.map { i -> i.key } }
        })
        assertEquals(listOf(listOf("icon_tools1", "icon_tools2")), pages { o ->
            repo.loadIconData("icon_tools", o, 2).let { it.offset to it.sections!!.toItems().map { i -> i.key } }
        })
        assertEquals(listOf(listOf("font_hot1", "font_hot2"), listOf("font_hot3")), pages { o ->
            repo.getZalleRioData("font_hot", o, 2)!!.let { it.offset to it.sections!!.single().items!!.map { i -> i.key } }
        })
        assertEquals(listOf(listOf("kao_happy1", "kao_happy2"), listOf("kao_happy3")), pages { o ->
            repo.getBritenixSections("kao_happy", o, 2)!!.let { it.offset to it.sections!!.single().items!!.map { i -> i.key } }
        })
        assertEquals(listOf(listOf("hl_life1", "hl_life2"), listOf("hl_life3")), pages { o ->
            repo.fetchHighlights("hl_life", o, 2).let { it.offset to it.getAllItems().map { i -> i.key } }
        })
        assertEquals(listOf(listOf("button1", "button2", "button3")), pages { o ->
            repo.fetchDiyResource("diy_button", o, 2).let { it.offset to it.sections.getAllItems().map { i -> i.key } }
        })
        // a data set pages over its sections
        assertEquals(listOf(listOf("icon_social"), listOf("icon_tools")), pages { o ->
            repo.fetchIcons("icon", o, 1).let { it.offset to it.sections!!.map { s -> s.key } }
        })

        runBlocking {
            assertEquals(listOf("pack_hot", "pack_new"), repo.getPageDataSet("pack", "themes")!!.sections!!.map { it.key })
            assertEquals(listOf("Hot", "New"), repo.fetchCategories("zalleRio", "fonts").map { it.name })
            assertEquals(listOf("wp_nature", "wp_city"), repo.loadPageDataSet()!!.sections!!.map { it.key })
            assertEquals(listOf("widget_clock", "widget_quote"), repo.fetchPageDataSet()!!.sections!!.map { it.key })
            assertEquals(3, repo.fetchThemePackData().sections!!.toItems().size)
            assertEquals(listOf("quote_love"), repo.getPageDataSet("britenix", "coolfonts_detail_quotes")!!.sections!!.map { it.key })
            assertEquals(listOf("kao_happy", "kao_sad"), repo.getBritenixCategorySections("kaomoji", 0, 10).second.map { it.key })
            assertEquals(listOf("tpl1", "tpl2"), repo.fetchTemplates(0)!!.sections!!.single().items!!.map { it.key })
            assertEquals(3, repo.fetchKaomojis("bios").single().britenixContent!!.size)
            val tags = HashTagRepository.getHashTagDataSet(0, 1)
            assertEquals(listOf("tag_travel1", "tag_travel2"), tags.items!!.map { it.key })
            assertEquals("#wanderlust", tags.items!![0].hashTagContent!!.tags!![1].title)
            assertEquals(listOf("tag_food1", "tag_food2"), HashTagRepository.getHashTagDataSet(tags.offset, 1).items!!.map { it.key })
            assertEquals(listOf("quote_love1", "quote_love2"), BritenixRepository.getOnlineBritenixList("quote_love", 3, 0).map { it.key })
            // an unknown data set or section is the API's empty result
            assertNull(repo.getPageDataSet("pack", "no_such_page"))
            assertTrue(repo.getThemePack("no_such_category", 0).sections.isNullOrEmpty())
        }
    }

    @Test
    fun anItemsDetailLoadsByKey() = runBlocking {
        val repo = PageRepository
        assertEquals("Hot pack 2", repo.getThemePack("pack_hot2")!!.title)
        assertEquals("Social icons 1", repo.getThemePackDetail("icon_social1")!!.item!!.title)
        assertEquals("theme.kb_hot1", repo.getKeyboardItem("kb_hot1")!!.themeContent!!.pkgName)
        assertEquals(16, repo.getWallpaperData("wp_3d1")!!.item!!.type)
        val listed = repo.fetchWallpaperPage("wp_city", 1, 1)!!.sections!!.single().items!!.single().toWallpaper()
        assertEquals("{base}/files/wp_city2_full.png".replace("{base}", ContentServer.app().url()),
            repo.loadWallpaper(listed)!!.content.imageUrl)
        assertEquals("Script 1", repo.getZalleRioItem("font_new1")!!.item!!.title)
        assertEquals("(T_T)", repo.getBritenixDetail("kao_sad1")!!.britenixContent!!.first().content)
        assertEquals("Food 2", repo.getItem("tag_food2")!!["title"].asString)
        assertNull(repo.getThemePack("no_such_pack"))
        assertNull(repo.getBritenixDetail("no_such_item"))
        assertNull(repo.getItem("no_such_tag"))
    }

    @Test
    fun aDownloadLandsAndUnpacks() = runBlocking {
        val item = PageRepository.fetchDiyResource("diy_effect", 0).sections.getAllItems().first()
        val zip = File(context.filesDir, "effects/${item.key}.zip")
        assertTrue(DiyResourceDownloader.download(item.downloadUrl!!, zip))
        val dir = File(zip.parentFile, item.key!!)
        ZipExtractor.unzip(zip, dir.absolutePath)
        assertEquals("{\"key\":\"effect1\"}", File(dir, "config.json").readText())
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        assertArrayEquals(png, File(dir, "preview.png").readBytes().copyOf(4))

        // a plain download is kept in the cache and reused
        val thumb = FileDownloader.download(item.thumbUrl!!, context)!!
        assertArrayEquals(png, thumb.readBytes().copyOf(4))
        assertEquals(thumb, FileDownloader.downloadFile(item.thumbUrl!!, context))
        assertFalse(DiyResourceDownloader.download(ContentServer.app().url() + "/v1/api/none", File(dir, "x")))
        assertFalse(File(dir, "x").exists())
    }

    @Test
    fun aContentReportAndAnFcmTokenReachTheServer() = runBlocking {
        assertTrue(PageRepository.reportContent(4, "wp_city1", 2, "Copyright"))
        val report = ContentServer.app().received().last { it.startsWith("/v1/api/user/report ") }
        assertTrue(report, report.contains("\"resource_key\":\"wp_city1\"") && report.contains("\"report_type\":2"))
        assertTrue(PageRepository.getServerTime()!! > 0)

        assertTrue(FcmTokenSender.postToken("token-1"))
        assertEquals("/v1/api/user/fcm_token token=token-1", ContentServer.app().received().last())
    }
}
