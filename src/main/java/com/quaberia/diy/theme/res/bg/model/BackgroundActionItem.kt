package com.quaberia.diy.theme.res.bg.model

import com.bralerix.app.data.model.common.Item

/** A cell of the background tab that picks an own picture: [type] 0 the gallery, 1 the camera. */
class BackgroundActionItem(val type: Int) : Item
