package hi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells the font lists that the user's handwriting fonts changed (made, edited or renamed). */
object FontChangeEvents {

    private val changed = MutableLiveData<Boolean>()

    fun fontChanged(): LiveData<Boolean> = changed

    fun notifyFontChanged() {
        changed.postValue(true)
    }
}
