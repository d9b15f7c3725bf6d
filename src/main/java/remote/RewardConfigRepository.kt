package remote

import com.bralerix.appluck.data.AppLuckRewardTimeoutConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException
import config.ConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Appluck reward config, a JSON object in the remote config key [KEY]. A missing or broken
 * value gives the disabled config.
 */
object RewardConfigRepository {

    private const val KEY = "appluck_reward_config"

    suspend fun requestRewardConfig(): AppLuckRewardTimeoutConfig = withContext(Dispatchers.IO) {
        val json = ConfigStore.getInstance().getString(KEY)
        try {
            Gson().fromJson(json, AppLuckRewardTimeoutConfig::class.java) ?: AppLuckRewardTimeoutConfig()
        } catch (e: JsonParseException) {
            AppLuckRewardTimeoutConfig()
        }
    }
}
