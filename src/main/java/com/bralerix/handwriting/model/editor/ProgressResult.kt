package com.bralerix.handwriting.model.editor

/** The editor's progress: [progress] in percent, with the characters done and the total. */
data class ProgressResult(val progress: Int, val completeSize: Int, val totalSize: Int)
