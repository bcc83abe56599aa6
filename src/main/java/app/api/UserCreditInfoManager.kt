/*
 * Fetches credit, cost and subscription data for the signed-in user through the UserInfoApi
 * service that AuthenticatedApiClient provides, and hands back null when anything fails.
 * fetchUserTokenInfo is the only call that writes to the UserInfoRepository cache, and costFlow
 * reads from that cache. So screens collect costFlow and then call fetchUserTokenInfo or
 * pollUserTokenInfo to refresh it. Each observe method wraps a single fetch in a cold flow that
 * runs on Dispatchers.IO.
 */
package app.api

import android.content.Context
import android.util.Log
import app.network.AuthenticatedApiClient
import com.quatezo.chatgpt.user_info.models.SubscriptionTier
import com.quatezo.chatgpt.user_info.models.SunoTokenCostModel
import com.quatezo.chatgpt.user_info.models.TokenPackage
import com.quatezo.chatgpt.user_info.models.UserTokenInfo
import com.quatezo.chatgpt.user_info.models.VideoCostInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/**
 * Repository quyền sở hữu thông tin credit người dùng
 */
class UserCreditInfoManager private constructor(context: Context) : AuthenticatedApiClient(context, UserInfoApi::class.java) {
    
    companion object {
        @Volatile
        private var INSTANCE: UserCreditInfoManager? = null
        
        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized keeps two racing threads from each building an
         * instance.
         */
        fun getInstance(context: Context): UserCreditInfoManager {
            return INSTANCE ?: synchronized(this) {
                // The application context is stored rather than the caller's context, so the
                // singleton does not keep an activity alive.
                INSTANCE ?: UserCreditInfoManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    /**
     * Although this is lazy, costFlow's initializer below reads it, so the repository is resolved
     * while the object is being constructed.
     */
    private val cache by lazy { buildCacheDatabase(context) }
    
    private fun buildCacheDatabase(context: Context): UserInfoRepository {
        return UserInfoRepository.getInstance(context)
    }

    /**
     * Đọc observable stream từ UserInfoRepository
     */
    val costFlow: Flow<UserTokenInfo?> = cache.userInfoFlow()

    /**
     * Returns null in four cases: the block returns null (no service), the response is not 2xx,
     * the body is empty, or the block throws. Callers cannot tell these cases apart.
     */
    private suspend fun <T> requestOrNull(block: suspend () -> Response<T>?): T? {
        return try {
            val response = block()
            if (response?.isSuccessful == true) response.body() else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The flow is cold, so each collector triggers its own request and receives exactly one value,
     * which may be null.
     */
    fun observeVideoAssistants(deviceId: String? = null): Flow<List<VideoCostInfo>?> {
        return flow {
            emit(fetchVideoAssistantsTokenCost(deviceId))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Results are not returned; they reach callers only through the cache behind costFlow. The
     * delay also runs after the last request, so times = 3 takes about 6 seconds plus request
     * time. A value of zero or less does nothing.
     */
    suspend fun pollUserTokenInfo(deviceId: String?, times: Int) {
        repeat(times) {
            fetchUserTokenInfo(deviceId)
            delay(2000) // 2 seconds
        }
    }


    suspend fun fetchVideoAssistantsTokenCost(deviceId: String?): List<VideoCostInfo>? {
        return try {
            val accessToken = awaitToken()
            val resolvedDeviceId = deviceId ?: this.deviceId
            // With no token the header is null rather than "Bearer null".
            val authHeader = accessToken?.let { "Bearer $it" }

            val service = getService<UserInfoApi>()
            val response = service?.getVideoAssistants(
                pn,
                pn,
                authHeader,
                resolvedDeviceId
            )

            if (response?.isSuccessful == true) {
                response.body()
            } else {
                Log.e("XXX_", "videoAssistantsTokenCostInfo: ${response?.message()} ")
                null
            }
        } catch (e: Exception) {
            Log.e("XXX_", "videoAssistantsTokenCostInfo: ${e.message} ")
            e.printStackTrace()
            null
        }
    }

    suspend fun fetchUserTokenInfo(deviceId: String?): UserTokenInfo? {
        return try {
            val accessToken = awaitToken()
            val resolvedDeviceId = deviceId ?: this.deviceId
            val authHeader = accessToken?.let { "Bearer $it" }
            val service = getService<UserInfoApi>()
            val response = service?.getUserCredits(pn, authHeader, resolvedDeviceId)

            if (response?.isSuccessful == true) {
                val info = response.body()
                // The body is saved even when it is null, and that value is then pushed through
                // costFlow.
                cache.saveUserInfo(info)
                // This logs the deviceId argument, not resolvedDeviceId, so it can print null.
                Log.d("UserCreditInfoManager", "fetchUserTokenInfo: deviceId : $deviceId : ${info?.total}")
                info
            } else {
                Log.e("UserCreditInfoManager", "fetchUserTokenInfo: deviceId : $deviceId >> ${response?.message()}")
                null
            }
        } catch (e: Exception) {
            Log.e("UserCreditInfoManager", "fetchUserTokenInfo: deviceId : $deviceId >> ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike the two fetches above, this one and the next two send no auth header or device id.
     */
    suspend fun fetchTokenCostList(): List<SubscriptionTier>? = requestOrNull {
        getService<UserInfoApi>()?.getSubscriptionTiers(pn)
    }

    fun observeTokenCostList(): Flow<List<SubscriptionTier>?> {
        return flow {
            emit(fetchTokenCostList())
        }.flowOn(Dispatchers.IO)
    }

    suspend fun fetchSunoTokenCost(): SunoTokenCostModel? = requestOrNull {
        getService<UserInfoApi>()?.getSunoTokenCosts()
    }

    /**
     * Follows the same one-shot, IO-dispatched cold-flow pattern as observeVideoAssistants.
     */
    fun observeSunoTokenCost(): Flow<SunoTokenCostModel?> {
        return flow {
            emit(fetchSunoTokenCost())
        }.flowOn(Dispatchers.IO)
    }

    suspend fun fetchAssistantTokenCosts(): List<TokenPackage>? = requestOrNull {
        getService<UserInfoApi>()?.getTokenPackages(pn)
    }

    fun observeAssistantTokenCosts(): Flow<List<TokenPackage>?> {
        return flow {
            emit(fetchAssistantTokenCosts())
        }.flowOn(Dispatchers.IO)
    }
}
