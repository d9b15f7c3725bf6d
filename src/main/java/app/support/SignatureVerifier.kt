package app.support

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import android.util.Log
import com.bralerix.utils.sv
import signing.FingerprintEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.system.exitProcess

object SignatureVerifier {
    /**
     * 0 means not yet verified, 1 means every check passed, and -1 means a check failed.
     */
    private var status = 0
    private const val TAG = "Sv"

    /**
     * Empty means not computed yet. A failed computation also stores empty, so it is attempted
     * again on the next call.
     */
    private var cachedSha: String = ""
    private fun getCachedSha(context: Context): String {
        if (cachedSha.isEmpty()) {
            cachedSha = computeSha(context) ?: ""
        }
        return cachedSha
    }

    private val validator: Lazy<sv> = lazy {
        sv()
    }

    private fun getValidator() = validator.value

    private fun computeSha(context: Context): String? {
        try {
            // 获取签名
            val pkgInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val signs = pkgInfo.signatures
            // Only the first signature is hashed.
            val sign = signs[0]
            // 将签名转换为字节数组流
            val cert: ByteArray = sign.toByteArray()
            // 计算签名的SH1值
            val md = MessageDigest.getInstance("SHA1")
            val publicKey: ByteArray = md.digest(cert)
            val sb = StringBuilder()
            // Builds uppercase hex pairs separated by colons. For example, bytes 0x0A and 0xFF
            // become "0A:FF" once the trailing colon is removed.
            for (i in publicKey.indices) {
                val appendString = Integer.toHexString(0xFF and publicKey[i].toInt()).toUpperCase(Locale.US)
                if (appendString.length == 1) sb.append("0")
                sb.append(appendString)
                sb.append(":")
            }
            // 去掉末尾的冒号
            val shaValue = sb.removeRange(sb.length - 1, sb.length).toString()
            // The returned value is FingerprintEncoder's output, not the raw hex string.
            return FingerprintEncoder.encode(shaValue)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Null when the package is not found or SHA1 is unavailable.
        return null
    }

    private fun checkAdsAppId(context: Context) {
        val bundle = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val gAppId = bundle.getString("com.google.android.gms.ads.APPLICATION_ID") ?: ""
        val ret = getValidator().mt(gAppId)

        if (!ret) {
            status = -1
            Log.e(TAG, "Adk is failed")
            killApp()
        }
    }

    private fun checkPackageName(context: Context) {
        val target = context.packageName
        val ret = getValidator().vp(target)

        if (!ret) {
            status = -1
            Log.e(TAG, "Pkg is failed")
            killApp()
        }
    }

    private fun checkSignatureSha(context: Context) {
        val sha = getCachedSha(context)
        val ret = getValidator().vs(sha)

        if (!ret) {
            status = -1
            Log.e(TAG, "vp sha is failed")
            killApp()
        }
    }

    @JvmStatic
    fun verify(context: Context) {
        // Once a full pass has succeeded, later calls skip all checks.
        if (status == 1) return
        // Each failing check kills the process, so the checks after it never run.
        checkSignatureSha(context)
        checkAdsAppId(context)
        checkPackageName(context)

        Log.i(TAG, "vp $status")
        if (status == 0) status = 1
    }

    private fun killApp() {
        Process.killProcess(Process.myPid());
        exitProcess(1)
    }
}
