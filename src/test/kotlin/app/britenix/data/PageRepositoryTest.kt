/*
 * Checks PageRepository and nearby repositories against the local content server started for the
 * app, which serves fixed data, so every assertion names the keys, titles and counts that data
 * holds. Before each test AppContextHolder gets the application context and the server is started.
 * Suspend calls run inside runBlocking; the tests cover list and section loads, single-item
 * lookups that return null for unknown keys, and two posts whose request lines are read back from
 * the server's record.
 */
package app.britenix.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import appcontext.AppContextHolder
import com.bralerix.app.data.model.theme.pack.toItems
import com.bralerix.app.data.model.theme.pack.toWallpaper
import contentserver.ContentServer
import fcm.FcmTokenSender
import hashtag.repository.HashTagRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageRepositoryTest {
    /**
     * The application context is read once, when the test instance is made.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun init() {
        AppContextHolder.get().init(context)
        ContentServer.startForApp()
    }

    @Test
    fun eachDataSetAndSectionLoadsFromItsPath() {
        val repo = PageRepository
        runBlocking {
            assertEquals(listOf("pack_hot", "pack_new"), repo.getPageDataSet("pack", "themes")!!.sections!!.map { it.key })
            assertEquals(listOf("Hot", "New"), repo.fetchCategories("zalleRio", "fonts").map { it.name })
            assertEquals(listOf("wp_nature", "wp_city"), repo.loadPageDataSet()!!.sections!!.map { it.key })
            assertEquals(listOf("widget_clock", "widget_quote"), repo.fetchPageDataSet()!!.sections!!.map { it.key })
            // toItems flattens the sections into one item list, three items in all.
            assertEquals(3, repo.fetchThemePackData().sections!!.toItems().size)
            assertEquals(listOf("quote_love"), repo.getPageDataSet("britenix", "coolfonts_detail_quotes")!!.sections!!.map { it.key })
            // The call returns a pair; its second part holds the sections loaded from page 0 with
            // a size of 10.
            assertEquals(listOf("kao_happy", "kao_sad"), repo.getBritenixCategorySections("kaomoji", 0, 10).second.map { it.key })
            // Template page 0 has a single section whose items are tpl1 and tpl2.
            assertEquals(listOf("tpl1", "tpl2"), repo.fetchTemplates(0)!!.sections!!.single().items!!.map { it.key })
            assertEquals(3, repo.fetchKaomojis("bios").single().britenixContent!!.size)
            val tags = HashTagRepository.getHashTagDataSet(0, 1)
            assertEquals(listOf("tag_travel1", "tag_travel2"), tags.items!!.map { it.key })
            // The title of the second tag in the first item.
            assertEquals("#wanderlust", tags.items!![0].hashTagContent!!.tags!![1].title)
            assertEquals(listOf("quote_love1", "quote_love2"), BritenixRepository.getOnlineBritenixList("quote_love", 3, 0).map { it.key })
            // an unknown data set or section is the API's empty result
            assertNull(repo.getPageDataSet("pack", "no_such_page"))
            // isNullOrEmpty accepts either a null or an empty section list for an unknown
            // category.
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
        // The single item of that wallpaper page is turned into a wallpaper, then loadWallpaper
        // fetches its full content.
        val listed = repo.fetchWallpaperPage("wp_city", 1, 1)!!.sections!!.single().items!!.single().toWallpaper()
        // {base} is replaced with the running server's URL, so the expected address holds whatever
        // port it listens on.
        assertEquals("{base}/files/wp_city2_full.png".replace("{base}", ContentServer.app().url()),
            repo.loadWallpaper(listed)!!.content.imageUrl)
        assertEquals("Script 1", repo.getZalleRioItem("font_new1")!!.item!!.title)
        assertEquals("(T_T)", repo.getBritenixDetail("kao_sad1")!!.britenixContent!!.first().content)
        // getItem gives a JSON object whose fields are read by name.
        assertEquals("Food 2", repo.getItem("tag_food2")!!["title"].asString)
        assertNull(repo.getThemePack("no_such_pack"))
        assertNull(repo.getBritenixDetail("no_such_item"))
        assertNull(repo.getItem("no_such_tag"))
    }

    @Test
    fun aContentReportAndAnFcmTokenReachTheServer() = runBlocking {
        // reportContent returns true when the post succeeds; its third argument shows up as
        // report_type in the body.
        assertTrue(PageRepository.reportContent(4, "wp_city1", 2, "Copyright"))
        // Each received entry is the request path, a space, then the body; the last entry with the
        // report path is taken.
        val report = ContentServer.app().received().last { it.startsWith("/v1/api/user/report ") }
        // The report text is the failure message, so a failed check shows what was sent.
        assertTrue(report, report.contains("\"resource_key\":\"wp_city1\"") && report.contains("\"report_type\":2"))
        assertTrue(PageRepository.getServerTime()!! > 0)

        assertTrue(FcmTokenSender.postToken("token-1"))
        // The token post is the last request recorded, with the token given as token= after the
        // path.
        assertEquals("/v1/api/user/fcm_token token=token-1", ContentServer.app().received().last())
    }
}
