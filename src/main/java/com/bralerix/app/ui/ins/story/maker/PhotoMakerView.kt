/*
 * A custom view that shows the layers of a StoryRecorder, lets the user pick, transform, restyle,
 * reorder and delete them by touch, and can render them to a bitmap. Selecting a layer wraps it in
 * a LayerSelection whose handle overlay, built by HandleLayerFactory, is drawn in place of the
 * layer and receives gestures first. Touches go from onTouchEvent through a GestureDetector to the
 * inner listener, which either passes them to the handles or hit-tests layers from the top down.
 * Layers must learn the view size through onSizeChanged, both when they are added after layout and
 * when the view resizes. Most changes to layers end with invalidate and statusChangedListener.
 */
package com.bralerix.app.ui.ins.story.maker

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Size
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.bralerix.app.ui.ins.story.edit.StoryRecorder
import com.synovik.inputmethod.R.styleable
import config.DevFlags
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import draw.DrawUtils
import handle.HandleLayerFactory
import handle.InteractiveLayer
import handle.LayerBoundsFactory
import handle.asBackground
import handle.isPremium
import layer.BitmapLayer
import layer.Layer
import layer.TextLayer
import app.core.log.LogUtil
import app.core.log.dpToPx
import java.util.Collections

class PhotoMakerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // The selected layer together with the handle overlay that is drawn in its place.
    private class LayerSelection(val raw: Layer, val handles: Layer? = null)

    private var storyRecord: StoryRecorder? = null
    private var activeLayer: LayerSelection? = null
    /**
     * Size passed to LayerBoundsFactory for the selection bounds; read from attribute index 2,
     * with 2dp as the default.
     */
    private var handleSize: Float = 0f
    /**
     * Width divided by height, used by onMeasure to derive whichever dimension is not fixed; 0
     * turns this off. The setter asks for a new layout only when the value really changes.
     */
    var makeRatio = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }
    private val gestureDetector = GestureDetector(context, GestureListener())
    @ColorInt
    private var selectionColor = Color.WHITE
    var statusChangedListener: (() -> Unit)? = null
    /**
     * setSafeZone copies into this same instance instead of replacing it, so the object handed to
     * background layers in setBg stays the same.
     */
    val safeZone = RectF()

    var onLayerClick: (() -> Unit)? = null
    var onActiveLayerChangedListener: ((Layer?, Layer?) -> Unit)? = null

    init {
        readAttributes(context, attrs)
    }

    fun getStoryRecord(): StoryRecorder? {
        return storyRecord
    }

    /**
     * If the view is already laid out, the new layers get the size now; otherwise onSizeChanged
     * gives it to them later.
     */
    fun setStoryRecord(recorder: StoryRecorder) {
        storyRecord = recorder
        if (isLaidOut) {
            storyRecord?.layers?.forEach { it.onSizeChanged(width, height) }
        }
        // Layers are drawn in list order, so the last one is the topmost. An empty list selects
        // nothing.
        applyLayerSelection(recorder.layers.lastOrNull())
        invalidate()
        statusChangedListener?.invoke()
    }

    val layersCount: Int get() = storyRecord?.layers?.size ?: 0

    val selectedLayer: Layer? get() = activeLayer?.raw

    val textSelected: String?
        get() = (activeLayer?.raw as? TextLayer)?.text

    /**
     * The layer is sized before it is added and then becomes the selection, with handles if it is
     * selectable.
     */
    fun addLayer(layer: Layer) {
        if (isLaidOut) {
            layer.onSizeChanged(width, height)
        }
        storyRecord?.addLayer(layer)
        applyLayerSelection(layer)
        invalidate()
        statusChangedListener?.invoke()
    }

    fun delete() {
        // An index of -1 means nothing is selected or the selection is not in the list, and then
        // nothing happens.
        val index = storyRecord?.layers?.indexOf(activeLayer?.raw) ?: -1
        if (index >= 0) {
            storyRecord?.layers?.removeAt(index)
            // Clears the selection directly, because the deleted layer needs no new handles.
            setActiveLayer(null)
            invalidate()
            statusChangedListener?.invoke()
        }
    }

    fun clearSelection() {
        applyLayerSelection(null)
        invalidate()
    }

    fun setTextColor(color: Int) {
        (activeLayer?.raw as? TextLayer)?.let {
            it.setTextColor(color)
            invalidate()
        }
    }

    fun setText(text: String) {
        (activeLayer?.raw as? TextLayer)?.let {
            it.setText(text)
            invalidate()
        }
    }

    fun setTextAlpha(alpha: Int) {
        (activeLayer?.raw as? TextLayer)?.let {
            it.setTextAlpha(alpha)
            invalidate()
        }
    }

    fun setTypeface(typeface: Typeface?) {
        (activeLayer?.raw as? TextLayer)?.let {
            it.setTypeface(typeface)
            invalidate()
        }
    }

    /**
     * The background goes to setBackground instead of addLayer, so it is not selected. It uses
     * centre crop, the shared unit rect and the safe zone.
     */
    fun setBg(bitmap: Bitmap) {
        val layer = BitmapLayer(bitmap, ImageView.ScaleType.CENTER_CROP, unitRect, safeZone).asBackground()
        if (isLaidOut) {
            layer.onSizeChanged(width, height)
        }
        storyRecord?.setBackground(layer)
        invalidate()
    }

    fun setShader(bitmap: Bitmap) {
        (activeLayer?.raw as? TextLayer)?.let {
            it.setShader(bitmap)
            invalidate()
        }
    }

    fun setSafeZone(rect: RectF) {
        safeZone.set(rect)
    }

    fun isTextSelected(): Boolean = activeLayer?.raw is TextLayer

    /**
     * The transform is reset before resizing, so the new bitmap starts from the layer's default
     * placement and not from the old one's.
     */
    fun replaceBitmap(bitmap: Bitmap) {
        (activeLayer?.raw as? BitmapLayer)?.let {
            it.setBitmap(bitmap)
            it.resetTransform()
            it.onSizeChanged(width, height)
            invalidate()
            statusChangedListener?.invoke()
        }
    }

    /**
     * Draws the layers at the view's own size, then scales the result to fit the requested size.
     * Returns null for a size with no area, or when the record exists but has no layers.
     */
    fun renderToBitmap(size: Size, excludePremiumLayer: Boolean = false): Bitmap? {
        val w = size.width
        val h = size.height
        if (w <= 0 || h <= 0) {
            if (DevFlags.DEV) {
                LogUtil.warn("PhotoMakerView", "make: width and height must be greater then 0")
            }
            return null
        }

        if (DevFlags.DEV) {
            LogUtil.debug("PhotoMakerView", "make: w = $w , h = $h")
        }

        if (storyRecord?.layers?.isEmpty() == true) {
            if (DevFlags.DEV) {
                LogUtil.warn("PhotoMakerView", "make: layers is empty")
            }
            return null
        }
        // The offscreen bitmap uses the view's width and height, not w and h, so layer coordinates
        // match what is on screen.
        val rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val renderCanvas = Canvas(rendered)
        storyRecord?.layers?.forEach {
            // When premium layers are excluded, a layer is skipped only if it is optional and not
            // premium. Without exclusion, every layer is drawn.
            if (!excludePremiumLayer || it.isPremium() || !it.isOptional()) {
                it.draw(renderCanvas)
            }
        }
        // Fit the view-sized rendering into the requested size, centered.
        val matrix = Matrix()
        // Example: a 1080x1920 view rendered to 540x540 gives ws = 0.5 and hs = 0.28125, so s =
        // 0.28125. The scaled image is 303.75x540 and is shifted by (540 − 303.75) / 2 = 118.125
        // horizontally and by 0 vertically.
        val ws = w / rendered.width.toFloat()
        val hs = h / rendered.height.toFloat()
        val s = ws.coerceAtMost(hs)
        matrix.postScale(s, s)
        matrix.postTranslate(0.5f * (w - s * rendered.width), 0.5f * (h - s * rendered.height))
        val cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val destCanvas = Canvas(cropped)
        destCanvas.drawBitmap(rendered, matrix, null)
        return cropped
    }

    /**
     * A layer may move back only while it stays above the slot after lockedIndex. With lockedIndex
     * 0, position 1 gives false and position 2 gives true; with no record, lockedIndex counts as
     * -1.
     */
    fun canMoveBackward(): Boolean {
        val lockedPosition = storyRecord?.lockedIndex ?: -1
        val position = storyRecord?.layers?.indexOf(activeLayer?.raw) ?: -1
        return position > 0 && position > lockedPosition + 1
    }

    fun canMoveForward(): Boolean {
        val list = storyRecord?.layers ?: return false
        val size = list.size
        val position = list.indexOf(activeLayer?.raw)
        return position >= 0 && position < size - 1
    }

    /**
     * Requires an index of at least 2, so the layer at index 1 never swaps with index 0. Any
     * exception from the swap is caught, and the view still redraws and notifies.
     */
    fun moveBackward() {
        val index = storyRecord?.layers?.indexOf(activeLayer?.raw) ?: -1
        if (index > 1) {
            try {
                Collections.swap(storyRecord?.layers, index, index - 1)
            } catch (e: Exception) {
            }
            invalidate()
            statusChangedListener?.invoke()
        }
    }

    /**
     * The range is taken from canMoveForward. A swap past the end throws, is caught, and the view
     * still redraws and notifies.
     */
    fun moveForward() {
        val index = storyRecord?.layers?.indexOf(activeLayer?.raw) ?: -1
        if (index >= 0) {
            try {
                Collections.swap(storyRecord?.layers, index, index + 1)
            } catch (e: Exception) {
            }
            invalidate()
            statusChangedListener?.invoke()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLayers(canvas)
    }

    /**
     * The first super call sets a default measurement, which is replaced when makeRatio fixes the
     * missing dimension.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpecCopy = widthMeasureSpec
        var heightMeasureSpecCopy = heightMeasureSpec
        super.onMeasure(widthMeasureSpecCopy, heightMeasureSpecCopy)

        val wMode = MeasureSpec.getMode(widthMeasureSpecCopy)
        val hMode = MeasureSpec.getMode(heightMeasureSpecCopy)

        val contentWidth = MeasureSpec.getSize(widthMeasureSpecCopy) - paddingLeft - paddingRight
        val contentHeight = MeasureSpec.getSize(heightMeasureSpecCopy) - paddingTop - paddingBottom

        // Width is fixed, so height is derived: with a content width of 1080, no padding and a
        // ratio of 0.5625, the height is (1080 / 0.5625 + 0.5).toInt() = 1920.
        if (wMode == MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY && makeRatio != 0f) {
            heightMeasureSpecCopy = MeasureSpec.makeMeasureSpec(
                (contentWidth / makeRatio + 0.5f).toInt() + paddingTop + paddingBottom,
                MeasureSpec.EXACTLY
            )
            super.onMeasure(widthMeasureSpecCopy, heightMeasureSpecCopy)
            return
        }

        // Height is fixed, so width is derived: 1920 × 0.5625 + 0.5 gives 1080.
        if (wMode != MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY) {
            if (makeRatio != 0f) {
                widthMeasureSpecCopy = MeasureSpec.makeMeasureSpec(
                    (contentHeight * makeRatio + 0.5f).toInt() + paddingLeft + paddingRight,
                    MeasureSpec.EXACTLY
                )
            }
        }

        super.onMeasure(widthMeasureSpecCopy, heightMeasureSpecCopy)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (DevFlags.DEV) {
            LogUtil.info("PhotoMakerView", "onSizeChanged: w: $w, h: $h, oldw: $oldw, oldh: $oldh")
        }
        // Every layer works in view pixels, so each one is told the new size.
        val list = storyRecord?.layers
        if (list != null) {
            list.forEach { it.onSizeChanged(w, h) }
        }
    }

    /**
     * The listener only handles down, scroll and tap, so the up event is given to the handles
     * here. Every event redraws the view and notifies the status listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val ret = gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                (activeLayer?.handles as? InteractiveLayer)?.onTouchUp(event.x, event.y)
            }
        }
        invalidate()
        statusChangedListener?.invoke()
        return ret
    }

    /**
     * Selectable layers get bounds and handles. A BitmapLayer in mode 1 is selected without
     * handles, so it is drawn as is and its gestures fall back to the defaults. Any other layer,
     * or null, clears the selection.
     */
    private fun applyLayerSelection(layer: Layer?) {
        val selected = when {
            layer != null && layer.isSelectable() -> {
                val deleteIcon = getDeleteIcon(resources)
                val rotateIcon = getRotateIcon(resources)
                val scaleIcon = getScaleIcon(resources)
                val bounds = LayerBoundsFactory.create(layer, selectionColor, handleSize)
                // The handles delete the selection through this view's delete and report taps
                // through onSingleClick.
                val handles = HandleLayerFactory.create(bounds, deleteIcon, rotateIcon, scaleIcon, this::delete, this::onSingleClick)
                LayerSelection(layer, handles)
            }
            layer != null && layer is BitmapLayer && layer.mode == 1 -> LayerSelection(layer)
            else -> null
        }
        setActiveLayer(selected)
    }

    private fun onSingleClick() {
        onLayerClick?.invoke()
    }

    /**
     * The record is told about every call, but the change listener fires only when the selected
     * layer is different, as checked by equals.
     */
    private fun setActiveLayer(layer: LayerSelection?) {
        val oldLayer = activeLayer?.raw
        activeLayer = layer
        val currentLayer = layer?.raw

        storyRecord?.setSelectedLayer(currentLayer)

        if (oldLayer != currentLayer) {
            onActiveLayerChangedListener?.invoke(oldLayer, currentLayer)
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            val boundsLayer = activeLayer?.handles
            if (boundsLayer is InteractiveLayer) {
                // A down that the handles accept keeps the current selection and skips
                // hit-testing.
                if (boundsLayer.onTouchDown(e.x, e.y)) {
                    return true
                }
            }
            var selection: Layer? = null

            // Hit-test from the topmost layer down.
            val layers = storyRecord?.layers
            if (layers != null) {
                // The iterator starts past the end and walks backwards, so the first hit is the
                // visually topmost layer. The eight corner values and the touch point go to
                // containsPoint.
                val iterator = layers.listIterator(layers.size)
                while (iterator.hasPrevious()) {
                    val layer = iterator.previous()
                    val p = layer.corners
                    val x = e.x
                    val y = e.y
                    if (DrawUtils.containsPoint(
                            p[0],
                            p[1],
                            p[2],
                            p[3],
                            p[4],
                            p[5],
                            p[6],
                            p[7],
                            x,
                            y
                        )
                    ) {
                        selection = layer
                        break
                    }
                }
            }
            // A miss selects null, which clears the selection. Returning true keeps the detector
            // sending scroll and tap events for this gesture.
            applyLayerSelection(selection)
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Only handles can drag a layer; without them, scrolling does nothing here.
            val handles = activeLayer?.handles
            return if (handles is InteractiveLayer) {
                handles.onScroll(e1, e2, distanceX, distanceY)
            } else {
                super.onScroll(e1, e2, distanceX, distanceY)
            }
        }

        /**
         * Handles decide taps themselves; a selection without handles reports every tap as a layer
         * click.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val boundsLayer = activeLayer?.handles
            if (boundsLayer is InteractiveLayer) {
                return boundsLayer.onTap(e.x, e.y)
            }
            val selected = activeLayer?.raw
            if (selected != null) {
                onSingleClick()
                return true
            }
            return super.onSingleTapUp(e)
        }
    }

    /**
     * The selected layer is drawn through its overlay when it has handles; a selection without
     * handles falls back to drawing the layer itself.
     */
    private fun drawLayers(canvas: Canvas) {
        storyRecord?.layers?.forEach { layer ->
            if (layer === activeLayer?.raw) {
                activeLayer?.handles?.draw(canvas) ?: layer.draw(canvas)
            } else {
                layer.draw(canvas)
            }
        }
    }

    /**
     * Attribute indices: 0 is makeRatio, 1 is the selection colour and 2 is the handle size.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.PhotoMakerView)
        selectionColor = typedArray.getColor(1, Color.WHITE)
        handleSize = typedArray.getDimensionPixelSize(2, dpToPx(2f).toInt()).toFloat()
        makeRatio = typedArray.getFloat(0, 0f)
        typedArray.recycle()
    }

    companion object {
        /**
         * The icon caches are shared by all instances and decoded on first use. A null decode
         * result is not stored, so the next call decodes again.
         */
        private var deleteIcon: Bitmap? = null

        fun getDeleteIcon(resources: Resources) = deleteIcon ?: DrawUtils.decodeBitmap(resources, R.drawable.ic_story_edit_delete).also { deleteIcon = it }
        /**
         * Half the width of the delete icon, or half of 24dp when the icon cannot be decoded.
         */
        fun getHandleRadius(resources: Resources) = getDeleteIcon(resources).let { (it?.width?.toFloat() ?: dpToPx(24f)) * 0.5f }

        private var rotateIcon: Bitmap? = null
        fun getRotateIcon(resources: Resources) =
            rotateIcon ?: DrawUtils.decodeBitmap(resources, R.drawable.ic_story_edit_rotate).also { rotateIcon = it }

        private var scaleIcon: Bitmap? = null
        fun getScaleIcon(resources: Resources) =
            scaleIcon ?: DrawUtils.decodeBitmap(resources, R.drawable.ic_story_edit_scale).also { scaleIcon = it }

        /**
         * A single shared rectangle from 0 to 1 on each axis, given to every background layer
         * built in setBg.
         */
        private val unitRect = RectF(0f, 0f, 1f, 1f)
        fun getUnitRect(): RectF = unitRect
    }


}
