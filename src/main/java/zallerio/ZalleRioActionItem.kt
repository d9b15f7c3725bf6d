package zallerio

import com.bralerix.app.data.model.common.Item
import com.bralerix.zallerio.model.ZalleRioResouce
import status.CoolFontStatus

/** The action cell after a font's letters: its label follows [status]; [zalleRio] is the font. */
class ZalleRioActionItem(
    var status: CoolFontStatus,
    val zalleRio: ZalleRioResouce? = null,
) : Item
