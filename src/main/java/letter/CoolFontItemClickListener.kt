package letter

import zallerio.ZalleRioItemClickListener
import zallerio.ZalleRioLetter

/** The detail screens' form of [ZalleRioItemClickListener]: a letter tap arrives as onLetterClick. */
interface CoolFontItemClickListener : ZalleRioItemClickListener {
    fun onLetterClick(letter: CoolFontLetter?, position: Int)

    override fun onItemClick(letter: ZalleRioLetter?, position: Int) = onLetterClick(letter, position)
}
