/*
 * Wraps a picked layer's outline in a touch layer. It draws handle icons at three corners and
 * turns touches into delete, click, move, rotate and scale. Moves, turns and resizes change the
 * picked layer's matrix. onTouchDown chooses the handle that later scrolls act on, and onTouchUp
 * clears it.
 */
package handle

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import draw.DrawUtils
import layer.BitmapLayer
import layer.Layer
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * The handles of a picked layer: delete at its top-left corner, rotate at its top-right, scale at
 * its bottom-right. Dragging the layer moves it; dragging rotate turns it and dragging scale
 * resizes it about its centre.
 */
object HandleLayerFactory {

    fun create(
        bounds: Layer,
        deleteIcon: Bitmap?,
        rotateIcon: Bitmap?,
        scaleIcon: Bitmap?,
        onDelete: () -> Unit,
        onClick: () -> Unit
    ): Layer = HandleLayer(bounds, deleteIcon, rotateIcon, scaleIcon, onDelete, onClick)
}

private class HandleLayer(
    private val bounds: Layer,
    private val deleteIcon: Bitmap?,
    private val rotateIcon: Bitmap?,
    private val scaleIcon: Bitmap?,
    private val onDelete: () -> Unit,
    private val onClick: () -> Unit
) : Layer(), InteractiveLayer {

    private enum class Grip { NONE, DELETE, ROTATE, SCALE }

    private var grip = Grip.NONE
    /**
     * With an outline wrapper, edits go to the wrapped layer. The outline reads that layer's
     * corners, so it follows every move.
     */
    private val target: Layer get() = (bounds as? BoundsLayer)?.target ?: bounds

    override val contentWidth: Float get() = bounds.contentWidth
    override val contentHeight: Float get() = bounds.contentHeight

    /**
     * Placement and content drawing are left out because draw is overridden and the sizes come
     * from the wrapped layer.
     */
    override fun place(w: Int, h: Int) {}

    override fun drawContent(canvas: Canvas) {}

    override fun onSizeChanged(w: Int, h: Int) = bounds.onSizeChanged(w, h)

    override fun draw(canvas: Canvas) {
        // The wrapped layer is drawn first, so the icons sit on top, centred on the corners.
        bounds.draw(canvas)
        val p = target.corners
        drawIcon(canvas, deleteIcon, p[0], p[1])
        drawIcon(canvas, rotateIcon, p[2], p[3])
        drawIcon(canvas, scaleIcon, p[4], p[5])
    }

    private fun drawIcon(canvas: Canvas, icon: Bitmap?, x: Float, y: Float) {
        icon ?: return
        canvas.drawBitmap(icon, x - icon.width / 2f, y - icon.height / 2f, null)
    }

    private fun gripAt(x: Float, y: Float): Grip {
        val p = target.corners
        return when {
            // Checks delete first, then rotate, then scale. On a small layer where icons overlap,
            // delete wins.
            hits(deleteIcon, p[0], p[1], x, y) -> Grip.DELETE
            hits(rotateIcon, p[2], p[3], x, y) -> Grip.ROTATE
            hits(scaleIcon, p[4], p[5], x, y) -> Grip.SCALE
            else -> Grip.NONE
        }
    }

    private fun hits(icon: Bitmap?, cx: Float, cy: Float, x: Float, y: Float): Boolean {
        icon ?: return false
        // The hit area is a circle with half the icon's longer side as its radius; a 48×40 icon
        // gives 24 px. A missing icon is never hit.
        return hypot(x - cx, y - cy) <= maxOf(icon.width, icon.height) / 2f
    }

    private fun inside(x: Float, y: Float): Boolean {
        val p = target.corners
        return DrawUtils.containsPoint(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], x, y)
    }

    override fun onTouchDown(x: Float, y: Float): Boolean {
        grip = gripAt(x, y)
        // The handle found here stays in force for every scroll until onTouchUp.
        return grip != Grip.NONE
    }

    override fun onTouchUp(x: Float, y: Float) {
        grip = Grip.NONE
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val layer = target
        val c = layer.center
        // The finger's previous place: the scroll distance runs from the old point to the new.
        val px = e2.x + distanceX
        val py = e2.y + distanceY
        when (grip) {
            Grip.ROTATE -> {
                // Rotates by the change in the finger's angle around the centre. A move from 179°
                // to -179° gives -358°, the same turn as +2°.
                val before = Math.toDegrees(atan2(py - c[1], px - c[0]).toDouble())
                val after = Math.toDegrees(atan2(e2.y - c[1], e2.x - c[0]).toDouble())
                layer.matrix.postRotate((after - before).toFloat(), c[0], c[1])
            }
            Grip.SCALE -> {
                val before = hypot(px - c[0], py - c[1])
                val after = hypot(e2.x - c[0], e2.y - c[1])
                // Scales evenly by the ratio of the distances from the centre; 100 px to 110 px
                // gives 1.1. A zero distance is skipped to avoid dividing by zero.
                if (before > 0f && after > 0f) layer.matrix.postScale(after / before, after / before, c[0], c[1])
            }
            // A drag that starts on delete is consumed without changing the layer.
            Grip.DELETE -> return true
            Grip.NONE -> {
                // Moves only when the finger's previous point was inside the layer's outline.
                // Photo layers move through moveBy, which keeps their centre in the safe zone.
                if (!inside(px, py)) return false
                if (layer is BitmapLayer) layer.moveBy(-distanceX, -distanceY)
                else layer.matrix.postTranslate(-distanceX, -distanceY)
            }
        }
        return true
    }

    override fun onTap(x: Float, y: Float): Boolean {
        return when {
            // Checks the handle fresh at the tap point rather than reading the stored grip. A tap
            // outside both the delete icon and the layer returns false.
            gripAt(x, y) == Grip.DELETE -> {
                onDelete()
                true
            }
            inside(x, y) -> {
                onClick()
                true
            }
            else -> false
        }
    }
}
