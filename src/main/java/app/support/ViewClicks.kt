package app.support

import android.view.View

object ViewClicks {
    fun clicks(view: View): yn.i_2<Any> {
        return yn.i_2.d(ViewClickOnSubscribe(view))
    }

    private class ViewClickOnSubscribe(private val view: View?) : yn.k_2<Any> {
        private fun notifyClick(emitter: yn.j_2<Any>, view: View) {
            if (!emitter.isDisposed) {
                emitter.b(1)
            }
        }

        override fun a(emitter: yn.j_2<Any>) {
            // Replaces any existing click listener on the view. A null view registers nothing.
            view?.setOnClickListener { view -> notifyClick(emitter, view) }
        }
    }
}
