package com.quaberia.diy.theme.res.bg.model

import android.net.Uri

/** A background picture ready on disk ([imgLocalUri]) for [downloadUrl]; [hasShowPreview]: show it. */
class BgDownloadResult(val imgLocalUri: Uri, val downloadUrl: String, val hasShowPreview: Boolean)
