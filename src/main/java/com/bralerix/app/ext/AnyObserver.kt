package com.bralerix.app.ext

import androidx.lifecycle.Observer

/** An Observer that passes on each value except null, which LiveData holds before its first value. */
class AnyObserver<T>(private val onValue: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        if (value != null) onValue(value)
    }
}
