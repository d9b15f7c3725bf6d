package com.bralerix.handwriting.complete

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.bralerix.handwriting.create.HandwritingCanvasView
import com.bralerix.handwriting.model.CharacterItem

/** A grid of character cells: a drawn character shows its strokes, any other its text in grey. */
class CharacterGridView(context: Context) : View(context) {

    private var items: List<CharacterItem> = emptyList()
    private val cell = 32 * resources.displayMetrics.density
    private val pen = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = cell * 0.6f
    }

    fun setItems(list: List<CharacterItem>) {
        items = list
        requestLayout()
        invalidate()
    }

    private fun columns(): Int = (width / cell).toInt().coerceAtLeast(1)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val columns = (w / cell).toInt().coerceAtLeast(1)
        val rows = (items.size + columns - 1) / columns
        setMeasuredDimension(w, (rows * cell).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val columns = columns()
        items.forEachIndexed { i, item ->
            val left = i % columns * cell
            val top = i / columns * cell
            if (item.paths.isEmpty()) {
                canvas.drawText(item.charText, left + cell / 2, top + cell * 0.8f, text)
            } else {
                canvas.save()
                canvas.translate(left, top)
                canvas.scale(cell / HandwritingCanvasView.UNITS, cell / HandwritingCanvasView.UNITS)
                item.paths.forEach {
                    pen.strokeWidth = it.width
                    canvas.drawPath(it.path, pen)
                }
                canvas.restore()
            }
        }
    }
}
