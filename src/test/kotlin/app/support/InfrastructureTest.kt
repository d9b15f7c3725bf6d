/*
 * Checks two pieces of shared infrastructure under Robolectric. The first is the cover count in
 * AdCoverManager, which tells lifecycle-bound observers when covers appear and disappear. The
 * second is ZipExtractor, which unpacks an archive into a target directory. The cover test uses a
 * hand-built lifecycle owner so that it can move the owner to DESTROYED itself.
 */
package app.support

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.bralerix.app.ad.AdCoverManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class InfrastructureTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun coversNotifyOnlyWhenTheCountCrossesTheObserversLevelAndEndWithTheirOwner() {
        val events = mutableListOf<String>()
        // createUnsafe skips the registry's main-thread checks, so the test can set states on the
        // owner directly.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        AdCoverManager.addObserver(owner, object : AdCoverManager.AbstractCoverObserver() {
            override fun onCoverShow() { events += "show" }
            override fun onCoverHide() { events += "hide" }
        })
        // Two pushes and one pop leave the count at 1. Only the step from 0 to 1 reports a show;
        // going from 2 to 1 reports nothing.
        AdCoverManager.pushCover()
        AdCoverManager.pushCover()
        AdCoverManager.popCover()
        assertEquals(listOf("show"), events)
        // The count falls from 1 to 0, which is the only step that reports a hide.
        AdCoverManager.popCover()
        assertEquals(listOf("show", "hide"), events)

        owner.registry.currentState = Lifecycle.State.DESTROYED
        // Once the owner is DESTROYED, its observer receives nothing more. The final pop brings
        // the count back to 0, so later tests start with no cover.
        AdCoverManager.pushCover()
        assertEquals(listOf("show", "hide"), events)
        AdCoverManager.popCover()
    }

    @Test
    fun unzipWritesEntriesAndSkipsOnesThatLeaveTheTarget() {
        val dir = File(context.cacheDir, "zip").apply { mkdirs() }
        val zip = File(dir, "pack.zip")
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            for ((name, text) in listOf("theme/config.json" to "{}", "../escaped.txt" to "x")) {
                out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()); out.closeEntry()
            }
        }
        val target = File(dir, "out")
        // The target is passed as a path string, and config.json must appear under target/theme
        // with its contents.
        ZipExtractor.unzip(zip, target.path)
        assertEquals("{}", File(target, "theme/config.json").readText())
        // "../escaped.txt" would resolve to the zip directory next to out, so its absence there
        // shows that the entry was not written outside the target.
        assertFalse(File(dir, "escaped.txt").exists())
    }
}
