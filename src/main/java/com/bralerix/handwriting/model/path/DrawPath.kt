package com.bralerix.handwriting.model.path

import android.graphics.Path

/** A stroke ready to be drawn on a canvas. */
class DrawPath(val path: Path, val width: Float)
