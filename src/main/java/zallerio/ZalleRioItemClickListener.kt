package zallerio

import status.CoolFontStatus

/** Taps in a cool-font preview grid: a letter cell, or the action cell with its status. */
interface ZalleRioItemClickListener {
    fun onItemClick(letter: ZalleRioLetter?, position: Int)

    fun onActionClick(status: CoolFontStatus)
}
