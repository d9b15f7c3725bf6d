/*
 * A single-method callback for signalling that an operation has finished.
 */
package com.bralerix.app.ad

interface CompletionCallback {
    fun onComplete()
}
