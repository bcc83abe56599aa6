/*
 * Persists a single UserTokenInfo record as Gson JSON in the user_credit_info DataStore and reads
 * it back as a Flow. saveUserInfo serializes the record and writes it under one string key.
 * userInfoFlow wraps the DataStore data flow so that each Preferences snapshot becomes the decoded
 * record, or null when the key is absent or the JSON cannot be parsed. getInstance hands out one
 * shared repository that keeps the application context rather than the context passed in.
 */
package app.api

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.quatezo.chatgpt.user_info.models.UserTokenInfo
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserInfoRepository private constructor(context: Context) {

    private val appContext: Context = context.applicationContext

    fun userInfoFlow(): Flow<UserTokenInfo?> =
        UserInfoFlow(appContext.userCreditInfoDataStore.data)

    suspend fun saveUserInfo(record: UserTokenInfo?) {
        // A null record is skipped, so this method cannot clear a stored value.
        record ?: return
        val recordJson = Gson().toJson(record)
        appContext.userCreditInfoDataStore.edit { it[USER_INFO_KEY] = recordJson }
    }

    private class UserInfoFlow(private val flow: Flow<Preferences>): Flow<UserTokenInfo?> {

        override suspend fun collect(collector: FlowCollector<UserTokenInfo?>) {
            val userCollector = UserInfoFlowCollector(collector)
            flow.collect(userCollector)
        }

        class UserInfoFlowCollector(
            private val collector: FlowCollector<UserTokenInfo?>
        ): FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                val userInfo = try {
                    value[USER_INFO_KEY]?.let {
                        Gson().fromJson(it, UserTokenInfo::class.java)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
                collector.emit(userInfo)
            }
        }
    }

    companion object {

        private var instance: UserInfoRepository? = null
        private val USER_INFO_KEY = stringPreferencesKey("user_info_json")

        @Synchronized
        fun getInstance(context: Context): UserInfoRepository {
            instance = when (instance) {
                null -> UserInfoRepository(context)
                else -> instance
            }
            return instance!!
        }
    }
}
