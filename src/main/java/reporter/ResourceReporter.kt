package reporter

import app.track.TrackReporter
import com.bralerix.app.track.TrackSpec

/**
 * Reports taps on the resources of the mixed lists (home tabs, the stay dialog, Mine): the page
 * ([source]), the list ([layout]), the kind of resource tapped and where it sits.
 */
object ResourceReporter {

    /** A tap on a resource inside a row; [row] and [column] are the list's own indexes. */
    fun reportInnerClick(item: Any?, layout: String, source: String, row: Int, column: Int) {
        report("inner_click", item, layout, source, row, column)
    }

    fun reportClick(item: Any?, layout: String, source: String, itemLayout: Int, position: Int = -1) {
        report("rs_click", item, layout, source, itemLayout, position)
    }

    fun reportDownloadClick(item: Any?, layout: String, source: String, itemLayout: Int) {
        report("download_click", item, layout, source, itemLayout, -1)
    }

    fun reportDownload(item: Any?, layout: String, source: String, itemLayout: Int) =
        reportDownloadClick(item, layout, source, itemLayout)

    private fun report(action: String, item: Any?, layout: String, source: String, first: Int, second: Int) {
        val spec = TrackSpec().apply {
            pageName = source
            target = layout
            type = item?.javaClass?.simpleName ?: ""
            putExtra("index", first)
            if (second >= 0) putExtra("position", second)
        }
        TrackReporter.report(source, action, spec)
    }
}
