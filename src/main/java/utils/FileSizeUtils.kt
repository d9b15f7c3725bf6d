package utils

import java.util.Locale

object FileSizeUtils {
    /** A byte count in megabytes with one decimal, e.g. 1572864 -> "1.5MB". */
    @JvmStatic
    fun sizeInMb(bytes: Long): String = String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0))
}
