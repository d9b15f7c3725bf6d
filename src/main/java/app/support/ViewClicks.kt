package app.support

import android.view.View

object ViewClicks {
    fun clicks(view: View): io.reactivex.rxjava3.core.Observable<Any> {
        return io.reactivex.rxjava3.core.Observable.create(ViewClickOnSubscribe(view))
    }

    private class ViewClickOnSubscribe(private val view: View?) :
        io.reactivex.rxjava3.core.ObservableOnSubscribe<Any> {
        private fun notifyClick(
            emitter: io.reactivex.rxjava3.core.ObservableEmitter<Any>,
            view: View
        ) {
            if (!emitter.isDisposed) {
                emitter.onNext(1)
            }
        }

        override fun subscribe(emitter: io.reactivex.rxjava3.core.ObservableEmitter<Any>) {
            // Replaces any existing click listener on the view. A null view registers nothing.
            view?.setOnClickListener { view -> notifyClick(emitter, view) }
            emitter.setCancellable { view?.setOnClickListener(null) }
        }
    }
}
