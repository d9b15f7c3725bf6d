/*
 * Resolves a class name from system properties and starts that class under Robolectric in the way
 * its kind needs. start() builds the intent, picks a branch by the class's supertype and gets back
 * one root view: the decor view for an activity or a hosted fragment, a TextView for a service, or
 * a FrameLayout around the widget view. Before the root is read, settle() lets queued main-thread
 * work and background threads run. dump() then writes the tree as indented text, and capture()
 * draws the root into a PNG, laying it out first when nothing has.
 */
package coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes

import android.app.Activity
import android.app.Service
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import testing.waitFor

/**
 * The start harness (tools/start.sh): launches the activity, fragment, service or app-widget
 * provider named by -Dactivity (fully qualified, or relative to the app package; default: the
 * manifest's launcher activity) with string extras from -Dextras="k=v,k2=v2", lets it settle, then
 * writes target/screens/<Name>.png and .txt (the view tree) and prints the tree.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class Start {

    @Test
    fun start() {
        // Started before the startup provider and the launched class are built, so both find it
        // running.
        contentserver.ContentServer.startForApp()
        // As a process start does: the manifest's startup provider (ProcessLifecycleOwner).
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A missing or blank property falls back to the first launcher activity in the manifest.
        val name = System.getProperty("activity")?.takeIf { it.isNotBlank() } ?: launcherActivity(context)
        // A name with a leading dot or no dot at all is taken relative to the app package:
        // "MainActivity" becomes "<package>.MainActivity" and ".main.MainActivity" becomes
        // "<package>.main.MainActivity", while "com.example.Foo" is used as it stands.
        val cls = Class.forName(if (name.startsWith(".") || !name.contains('.')) "${context.packageName}.${name.removePrefix(".")}" else name)
        val intent = Intent(context, cls)
        // Each comma-separated piece needs an '='. The key ends at the first '=', so "a=b=c" gives
        // key "a" and value "b=c". Values stay strings, and no value can hold a comma.
        System.getProperty("extras")?.split(',')?.filter { it.contains('=') }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        // The supertypes are tried in this order, and a class that matches none fails the run.
        val root: View = when {
            Activity::class.java.isAssignableFrom(cls) -> {
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
                settle()
                activity.window.decorView
            }
            Fragment::class.java.isAssignableFrom(cls) -> {
                val activity = Robolectric.buildActivity(AppCompatActivity::class.java, intent).setup().get()
                val fragment = cls.getDeclaredConstructor().newInstance() as Fragment
                // The intent's extras become the fragment's arguments, so -Dextras reach a
                // fragment too.
                fragment.arguments = intent.extras
                // commitNow adds the fragment synchronously, so its view is already in the decor
                // view before settle().
                activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
                settle()
                activity.window.decorView
            }
            Service::class.java.isAssignableFrom(cls) -> {
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(cls as Class<Service>, intent).create().startCommand(0, 1).get()
                settle()
                // A service has no view, so the root is a TextView naming the started class.
                TextView(context).apply { text = "service started: ${service.javaClass.name}" }
            }
            AppWidgetProvider::class.java.isAssignableFrom(cls) -> {
                val manager = shadowOf(AppWidgetManager.getInstance(context))
                val info = android.appwidget.AppWidgetProviderInfo().apply {
                    provider = android.content.ComponentName(context, cls)
                }
                manager.addInstalledProvider(info)
                @Suppress("UNCHECKED_CAST")
                val id = manager.createWidget(cls as Class<AppWidgetProvider>, System.getProperty("layout")?.toInt() ?: android.R.layout.simple_list_item_1)
                settle()
                FrameLayout(context).apply { addView(manager.getViewFor(id)) }
            }
            else -> error("$name is no activity, fragment, service or app-widget provider")
        }
        val out = File("target/screens").apply { mkdirs() }
        val tree = StringBuilder().also { dump(root, 0, it) }.toString()
        // Files are named by simple class name, so two classes with the same simple name overwrite
        // each other's output.
        File(out, "${cls.simpleName}.txt").writeText(tree)
        capture(root, File(out, "${cls.simpleName}.png"))
        println(tree)
        println("screenshot: ${File(out, "${cls.simpleName}.png").absolutePath}")
    }

    private fun launcherActivity(context: android.content.Context): String {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        return context.packageManager.queryIntentActivities(intent, 0).firstOrNull()?.activityInfo?.name
            ?: error("no launcher activity in the manifest: name one with -Dactivity")
    }

    private fun settle() {
        // done never holds and fail is false, so all 50 turns run. With a zero step, only
        // main-looper work already due runs, and each turn sleeps 10 ms, giving background threads
        // about 500 ms in all.
        waitFor(step = Duration.ZERO, turns = 50, pause = 10, fail = false) { false }
    }

    private fun capture(view: View, file: File) {
        if (view.width == 0 || view.height == 0) {
            // This only applies to roots never laid out, such as the service's TextView or the
            // widget frame. They get 720 px wide exactly and up to 1440 px tall, which is 360 by
            // 720 dp at xhdpi's factor of two from @Config.
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // Bitmap.createBitmap rejects a zero width or height, so an empty view still gives a 1×1
        // image.
        val bmp = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
        // The bitmap is filled white first, so transparent parts of the views show white in the
        // PNG.
        bmp.eraseColor(Color.WHITE)
        view.draw(Canvas(bmp))
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        // Ids with no resource entry, such as generated ones, make the lookup throw, and then the
        // numeric id is printed instead.
        val id = if (view.id != View.NO_ID) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}") else ""
        // Any visibility other than VISIBLE or INVISIBLE prints as GONE.
        val vis = when (view.visibility) { View.VISIBLE -> ""; View.INVISIBLE -> " INVISIBLE"; else -> " GONE" }
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id)
            .append(" [${view.left},${view.top} ${view.width}x${view.height}]").append(vis).append(text).append('\n')
        // Each child is printed one level deeper, with two more spaces, in child order.
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }
}
