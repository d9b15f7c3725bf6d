package listeners

import com.quaberia.diy.talletor.model.create.TalleTorLetter

/** Changes in the text art preview grid. */
interface ItemChangeListener {
    /** The undo history became empty or non-empty. */
    fun onPreviousStateChanged()

    fun onItemSelected(item: TalleTorLetter, position: Int)
}
