package app.support

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile

object ZipExtractor {
    private fun copyStream(`in`: InputStream, toFile: File) {
        val parent = toFile.parentFile
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        // The output stream is closed by use even if a read fails; the input is closed by the
        // caller.
        BufferedOutputStream(FileOutputStream(toFile), 8 * 1024).use { os ->
            val b = ByteArray(4 * 1024)
            var length: Int
            // Copies in 4 KiB chunks until read returns -1. An existing file at that path is
            // overwritten.
            while (`in`.read(b).also { length = it } != -1) {
                os.write(b, 0, length)
            }
        }
    }

    /**
     * @param zipFile         Zip file
     * @param destDirectory   to directory
     * @throws IOException If zipFile is not exist.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipFile: File, destDirectory: String) {
        if (!zipFile.exists()) {
            throw IOException("$zipFile not exist")
        }
        val dd = File(destDirectory)
        if (!dd.exists()) {
            dd.mkdirs()
        }
        // 解压后的文件必须位于目标目录之内
        val destPrefix = dd.canonicalPath + File.separator
        ZipFile(zipFile).use { zip ->
            val entries = zip.entries()
            for (entry in entries.asSequence()) {
                zip.getInputStream(entry).use { `in` ->
                    val toFile = File(destDirectory, entry.name)
                    // canonicalPath resolves ".." and symlinks. Entries that would land outside
                    // the destination are skipped silently rather than raising an error.
                    val detectDirectoryTraversal = toFile.canonicalPath
                    if (detectDirectoryTraversal.isNotEmpty()
                            && !detectDirectoryTraversal.contains("..")
                            && !detectDirectoryTraversal.contains("../")
                            && detectDirectoryTraversal.startsWith(destPrefix)
                    ) {
                        // Directory entries are created one level deep with mkdir; parents of file
                        // entries are created in copyStream.
                        if (!entry.isDirectory) {
                            copyStream(`in`, toFile)
                        } else {
                            toFile.mkdir()
                        }
                    }
                }
            }
        }
    }

    /**
     * @param zipFilePath    Zip file
     * @param destDirectory  write directory
     * @throws IOException If zipFile is not exist.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzipFromPath(zipFilePath: String, destDirectory: String) {
        val zipFile = File(zipFilePath)
        unzip(zipFile, destDirectory)
    }
}
