package zallerio

/** The name some screens give a cool font's status ([status.CoolFontStatus]). */
typealias ZalleRioStatus = status.CoolFontStatus
