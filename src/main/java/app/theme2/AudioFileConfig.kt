package app.theme2

/** Downloaded widget and theme sounds are kept as mp3 files. */
object AudioFileConfig {
    private const val EXTENSION = ".mp3"

    fun getExtension(): String = EXTENSION
}
