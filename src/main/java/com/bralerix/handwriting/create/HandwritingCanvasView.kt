package com.bralerix.handwriting.create

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.bralerix.handwriting.model.path.PathInfo

/**
 * The square a character is drawn in. Strokes are kept in a box of [UNITS] on each side, whatever
 * the view's size; it is framed in grey, and the grey line is the baseline, at four fifths of the height, as the
 * standard glyphs stand.
 */
class HandwritingCanvasView(context: Context) : View(context) {

    companion object {
        const val UNITS = 1000f
        const val PEN_WIDTH = UNITS / 20
        private const val BASELINE = 0.8f
    }

    /** Called when a stroke is finished. */
    var onStrokeEnd: (() -> Unit)? = null

    private val strokes = ArrayList<PathInfo>()
    private var current: MutableList<Float>? = null

    private val pen = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val guide = Paint().apply { color = Color.LTGRAY; strokeWidth = 2f; style = Paint.Style.STROKE }

    val paths: List<PathInfo>
        get() = ArrayList(strokes)

    fun setPaths(paths: List<PathInfo>) {
        strokes.clear()
        strokes.addAll(paths)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.WHITE)
        canvas.drawRect(1f, 1f, width - 1f, height - 1f, guide)
        canvas.drawLine(0f, height * BASELINE, width.toFloat(), height * BASELINE, guide)
        if (width > 0) drawStrokes(canvas, width / UNITS)
    }

    private fun drawStrokes(canvas: Canvas, scale: Float) {
        canvas.save()
        canvas.scale(scale, scale)
        for (stroke in strokes + listOfNotNull(current?.let { PathInfo(it, PEN_WIDTH) })) {
            pen.strokeWidth = stroke.width
            if (stroke.points.size == 2) {
                canvas.drawPoint(stroke.points[0], stroke.points[1], pen)
            } else {
                canvas.drawPath(stroke.toPath(), pen)
            }
        }
        canvas.restore()
    }

    /** The strokes in black on a transparent square of [size] pixels. */
    fun toBitmap(size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        drawStrokes(Canvas(bitmap), size / UNITS)
        return bitmap
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width <= 0) return false
        val x = (event.x * UNITS / width).coerceIn(0f, UNITS)
        val y = (event.y * UNITS / height).coerceIn(0f, UNITS)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> current = mutableListOf(x, y)
            MotionEvent.ACTION_MOVE -> current?.addAll(listOf(x, y))
            MotionEvent.ACTION_UP -> {
                val points = current ?: return true
                current = null
                strokes.add(PathInfo(points, PEN_WIDTH))
                onStrokeEnd?.invoke()
            }
            MotionEvent.ACTION_CANCEL -> current = null
        }
        invalidate()
        return true
    }
}
