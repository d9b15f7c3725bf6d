/*
 * Builds a string from the SHA1 digests of the signing certificates the package manager reports
 * for the running app. Each digest is Base64-encoded and the results are joined with colons; a
 * failed lookup or digest yields an empty string.
 */
package signing

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHelper {
    /** Returns the Base64 SHA1 digests of the app's signatures, joined by ":". */
    @JvmStatic
    fun getAppSignatures(ctx: Context): String {
        try {
            val packageName = ctx.packageName
            val packageManager = ctx.packageManager
            val signatures = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            ).signatures
            val appCodes = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            for (signature in signatures.orEmpty()) {
                md.update(signature.toByteArray())
                // digest() resets the MessageDigest, so each signature is hashed on its own rather
                // than chained to the previous one.
                val hashSignature = md.digest()
                // Base64.DEFAULT ends each encoding with a newline, which stays inside the entry.
                val appCode = Base64.encodeToString(hashSignature, Base64.DEFAULT)
                appCodes.append(appCode).append(":")
            }
            if (appCodes.isNotEmpty()) {
                // Drops the trailing separator, so "a:b:" becomes "a:b"; with no signatures the
                // builder stays empty.
                appCodes.setLength(appCodes.length - 1)
            }
            return appCodes.toString()
        } catch (ignored: PackageManager.NameNotFoundException) {
            // ignore
        } catch (ignored: NoSuchAlgorithmException) {
            // ignore
        }
        return ""
    }
}
