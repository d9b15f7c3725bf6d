package weatherhelper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextClock
import app.widget.inflate.WidgetInflaterFactory
import com.bumptech.glide.Glide
import com.kk.widget.R
import com.kk.widget.manager.BitmapSizes
import com.kk.widget.manager.WidgetUpdateHelper
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scope.AppScope

/** The factory's name for the helper type. */
typealias WidgetHelperBase = WidgetHelper

/**
 * Draws a home-screen widget of one type. A launcher shows only RemoteViews, so the widget's
 * content is built as ordinary views (the helper's layout, or the in-app inflater of its type),
 * drawn over its background picture into one bitmap, and that bitmap is set on the root layout's
 * image (R.id.g0, also the click target). Subclasses fill the views in [updateViews].
 */
abstract class WidgetHelper : WidgetDrawer {

    /** The widget this helper drew last (the library checks a placed id against it). */
    var widget: Widget? = null

    /** Cleared by refresh(force), so the next draw runs [init] again. */
    private val initialized = AtomicBoolean(false)

    /** The content layout; 0 means the in-app inflater of the widget's type draws the content. */
    open fun getLayoutRes(widget: Widget, widgetSize: WidgetSize): Int = 0

    /** The root layout the launcher inflates. It must hold the image R.id.g0. */
    open fun buildRemoteViews(context: Context, widget: Widget, size: WidgetSize): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_root)

    /** Runs before the first draw of this helper. */
    open fun init(context: Context?, appWidgetId: Int, widgetSize: WidgetSize, widget: Widget?) {}

    /**
     * The background picture at url, sized for the widget. Anything other than a Bitmap (null,
     * Unit) means no picture.
     */
    open suspend fun drawBgView(
        remoteViews: RemoteViews,
        widget: Widget,
        widgetSize: WidgetSize,
        context: Context,
        appWidgetId: Int,
        url: String?,
        view: View?,
        appWidgetManager: AppWidgetManager,
        from: String?
    ): Any? {
        if (url.isNullOrEmpty()) return null
        val (width, height) = BitmapSizes.bitmapSize(widgetSize)
        return withContext(Dispatchers.IO) {
            try {
                Glide.with(context).asBitmap().load(url).submit(width, height).get()
            } catch (e: Exception) {
                null
            }
        }
    }

    /** Fills the content views; from is the action that asked for the draw. */
    open suspend fun updateViews(
        context: Context,
        remoteViews: RemoteViews,
        widget: Widget,
        appWidgetId: Int,
        widgetSize: WidgetSize,
        view: View?,
        appWidgetManager: AppWidgetManager,
        from: String?
    ) {
    }

    /** The widget was saved again (e.g. under a new id); force makes the next draw start over. */
    open fun refresh(context: Context?, force: Boolean) {
        if (force) initialized.set(false)
    }

    /** The widget was removed from the home screen. */
    open fun onDeleted(context: Context?, widgetId: Int, size: WidgetSize, widget: Widget?) {}

    override fun draw(
        context: Context,
        widget: Widget?,
        widgetId: Int,
        size: WidgetSize,
        appWidgetManager: AppWidgetManager,
        action: String?
    ) {
        widget ?: return
        this.widget = widget
        AppScope.launch(Dispatchers.Main) {
            try {
                if (initialized.compareAndSet(false, true)) init(context, widgetId, size, widget)
                val views = buildRemoteViews(context, widget, size)
                val content = inflateContent(context, widget, size)
                val url = WidgetInflaterFactory.getWidgetImage(widget, size)
                val bg = drawBgView(views, widget, size, context, widgetId, url, content, appWidgetManager, action)
                updateViews(context, views, widget, widgetId, size, content, appWidgetManager, action)
                views.setImageViewBitmap(R.id.g0, render(content, bg as? Bitmap, size))
                WidgetUpdateHelper.setClickIntent(context, widgetId, size, views)
                appWidgetManager.updateAppWidget(widgetId, views)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun inflateContent(context: Context, widget: Widget, size: WidgetSize): View? {
        val parent = FrameLayout(context)
        val inflater = LayoutInflater.from(context)
        val layout = getLayoutRes(widget, size)
        if (layout != 0) {
            inflater.inflate(layout, parent, true)
        } else {
            val typeInflater = WidgetInflaterFactory.createInflater(widget) ?: return null
            typeInflater.inflate2(inflater, parent, widget, size)
        }
        return parent
    }

    /**
     * A TextClock sets its text only while attached to a window, and a widget's views are drawn
     * detached, so each one is given the current time in its format here.
     */
    private fun showTime(view: View) {
        when (view) {
            is TextClock -> {
                val format = if (view.is24HourModeEnabled) view.format24Hour else view.format12Hour
                view.text = android.text.format.DateFormat.format(format ?: "h:mm", System.currentTimeMillis())
            }
            is android.view.ViewGroup -> for (i in 0 until view.childCount) showTime(view.getChildAt(i))
        }
    }

    private fun render(content: View?, bg: Bitmap?, size: WidgetSize): Bitmap {
        val (width, height) = BitmapSizes.bitmapSize(size)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        bg?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), null) }
        content?.let {
            showTime(it)
            it.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            it.layout(0, 0, width, height)
            it.draw(canvas)
        }
        return bitmap
    }
}
