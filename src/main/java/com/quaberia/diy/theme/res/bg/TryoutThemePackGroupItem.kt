package com.quaberia.diy.theme.res.bg

/** The background tab's resource holder in DiyResource; background picks need no download step. */
class TryoutThemePackGroupItem
