package com.bralerix.handwriting.model

import android.graphics.Bitmap

/**
 * A character to trace: the bitmap drawn for [charKey], or, with [hasStandard], the standard glyph
 * (then the bitmap may be null and the standard generator draws it).
 */
class GenerateCharBitmap(val charKey: String, val bitmap: Bitmap?, val hasStandard: Boolean)
