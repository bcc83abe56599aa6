/*
 * Gates a song generation request on connectivity, reachability and credit balance, then either
 * submits it or emits a popup event. startGeneration launches one coroutine that calls
 * evaluateEligibility and sends a GeneratingResult event unless offline. It then branches on the
 * returned state, and only Success sets the loading flag and calls submitGeneration, which hands
 * currentSong to the generator and forwards its result on the event channel. Subclasses supply the
 * media type attached to events and the credit requirement. Mood and genre selections are toggles
 * kept apart from generation.
 */
package app.songedit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.util.DeviceIdProvider
import app.music.prompt.Genre
import app.music.prompt.Mood
import app.music.repository.MusicRepository
import app.music.repository.StoreResult
import app.paywall.PaywallManager
import app.song.dao.SongResultDao
import app.util.AccessChecker
import app.util.NetworkUtil
import com.zenmevia.aimusic.api.model.ModelRequestBase
import com.zenmevia.aimusic.database.AppDatabase
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.quatezo.chatgpt.user_info.models.UserTokenInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * ViewModel 基类（抽象类）
 * 子类需提供 getStoreManager() 与所需积分 fetchCredits()。
 */
abstract class GenerationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Media type attached to every event that startGeneration sends itself.
     */
    abstract fun getStoreManager(): BaseStoreManager.MediaType
    /**
     * Credits one generation needs; evaluateEligibility treats a token total strictly below this
     * as short.
     */
    abstract suspend fun fetchCredits(): Int

    /** 生成前的资格检查结果 */
    sealed class GenerationState {
        /**
         * Queued means short of credits while reachable, Waiting means a reachability check
         * failed, Success lets submission run, and NoNetwork means no connection at all.
         */
        object Queued : GenerationState()
        object Waiting : GenerationState()
        object Success : GenerationState()
        object NoNetwork : GenerationState()
    }

    // region 状态（Model / 歌手）
    private val _selectedMood = MutableStateFlow<Mood?>(null)
    /** 当前选中的模型 */
    val selectedMood: StateFlow<Mood?> = _selectedMood.asStateFlow()

    private val _selectedGenre = MutableStateFlow<Genre?>(null)
    /** 当前选中的歌手 */
    val selectedGenre: StateFlow<Genre?> = _selectedGenre.asStateFlow()
    // endregion

    // region 依赖与缓存实例
    /** 延迟初始化 repository */
    protected val repository: PaywallManager by lazy { createRepository(application) }

    /** 延迟初始化 dao */
    protected val dao: SongResultDao by lazy { createDao(application) }

    /** 延迟初始化 generator（使用 dao） */
    protected val generator: MusicRepository by lazy { createGenerator(application, dao) }
    // endregion

    // region 事件与状态
    /** 生成中状态（避免重复提交） */
    val loadingState = MutableStateFlow(false)
    val loadingStatus: StateFlow<Boolean> = loadingState.asStateFlow()

    /** 设备唯一标识 */
    protected val deviceId: String by lazy {
        readDeviceId(application)
    }

    /**
     * Request passed to the generator; submitGeneration reads it with !!, so it has to be assigned
     * before a Success result is reached.
     */
    protected var currentSong: ModelRequestBase? = null

    /**
     * Reading repository here forces the lazy repository to be created while the ViewModel is
     * constructed, not on first use.
     */
    protected val balanceFlow = repository.profileFlow

    /** Token 信息流 */
    protected val tokenInfoFlow: Flow<UserTokenInfo?> = repository.tokenUpdates

    /** 生成事件通道 */
    protected val eventChannel = Channel<StoreResult>()
    /**
     * The channel has default rendezvous capacity, so each send suspends until a collector takes
     * it, and each event reaches one collector only.
     */
    val events: Flow<StoreResult> = eventChannel.receiveAsFlow()
    // endregion

    companion object {
        // region 静态工厂
        private fun createRepository(application: Application): PaywallManager {
            // 使用 PaywallManager 的单例
            return PaywallManager.getInstance(application)
        }

        private fun createDao(application: Application): SongResultDao {
            return AppDatabase.getInstance(application).getHistoryDao()
        }

        private fun createGenerator(
            application: Application,
            dao: SongResultDao
        ): MusicRepository {
            // Accessing generator first resolves dao, so the database is opened no later than the
            // generator.
            return MusicRepository.getInstance(application, dao)
        }

        private fun readDeviceId(app: Application): String {
            return DeviceIdProvider.getDeviceId(app)
        }
        // endregion

    }

    /**
     * The callback clears loading as soon as a result arrives; startGeneration's finally clears it
     * again when this function returns or throws.
     */
    protected open suspend fun submitGeneration() {
        val request = currentSong!!
        generator.runCustom(request) { result ->
            android.util.Log.d("GenerationResult", "generation result : " + result)
            hideLoading()
            eventChannel.send(result)
        }
    }

    /**
     * Token and credits are read before the network check. A null token gives balance 0, so any
     * positive requirement counts as short.
     */
    protected open suspend fun evaluateEligibility(): GenerationState {
        val token = tokenInfoFlow.firstOrNull()
        val balance = token?.total ?: 0
        val required = fetchCredits()
        val needsCredits = balance < required

        val application = getApplication<Application>().applicationContext
        if (!NetworkUtil.isConnected(application)) {
            return GenerationState.NoNetwork
        }

        // Example: balance 3, required 5, connected but token button disabled, gives Waiting;
        // enabled gives Queued on the next check.
        if (needsCredits && !isInternetReachable()) {
            return GenerationState.Waiting
        }
        if (needsCredits) {
            return GenerationState.Queued
        }
        // With enough credits, only failing both checks blocks. Balance 10, required 5, both false
        // gives Waiting; either true gives Success.
        if (!isInternetReachable() && !isNetworkReady()) {
            return GenerationState.Waiting
        }
        return GenerationState.Success
    }

    fun hideLoading() {
        loadingState.value = false
    }

    private var generationJob: Job? = null

    open fun startGeneration() {
        // Guards against re-entry while a generation request is in progress; loading is set solely
        // on the Success path.
        if (loadingState.value || generationJob?.isActive == true) return
        // Keeping the job lets a second call during the eligibility check return early, before the
        // loading flag is set.
        generationJob = viewModelScope.launch {
            val result = evaluateEligibility()

            if (result != GenerationState.NoNetwork) {
                // NoNetwork is excluded by the enclosing check, so this flag is true only for
                // Success.
                val isMemberState = result !is GenerationState.Queued && result !is GenerationState.Waiting
                eventChannel.send(
                    StoreResult.GeneratingResult(
                        mediaType = getStoreManager(),
                        isTokenCountEfficient = isMemberState
                    )
                )
            }
            android.util.Log.d("GenerationResult", "checkResult : " + result)

            when (result) {
                // Queued and Waiting send their popup event 1.5 seconds after GeneratingResult and
                // never set the loading flag.
                GenerationState.Queued -> {
                    // 只显示广告流程的 popup，允许用户选择/等待
                    delay(1500)
                    eventChannel.send(StoreResult.OutOfCreditResult(getStoreManager()))
                }
                GenerationState.Waiting -> {
                    // 只显示等待流程的 popup
                    delay(1500)
                    eventChannel.send(StoreResult.IsFreeResult(getStoreManager()))
                }
                GenerationState.Success -> {
                    // The finally resets the flag even when submitGeneration throws or the
                    // coroutine is cancelled.
                    loadingState.value = true
                    try {
                        android.util.Log.d("GenerationResult", "onCreateSong")
                        submitGeneration()
                    } finally {
                        loadingState.value = false
                    }
                }
                GenerationState.NoNetwork -> {
                    android.util.Log.e("GenerationResult", "onCreateSong : no internet")
                    // NoNetwork skips GeneratingResult, so this is the only event sent for it.
                    eventChannel.send(StoreResult.NoInternetResult(getStoreManager()))
                }
            }
        }
    }

    fun setMood(mood: Mood) {
        // Picking the selected mood again clears the selection.
        _selectedMood.value = if (_selectedMood.value == mood) null else mood
    }

    fun setGenre(genre: Genre) {
        // Picking the selected genre again clears the selection.
        _selectedGenre.value = if (_selectedGenre.value == genre) null else genre
    }

    /**
     * Reachability here is whatever AccessChecker.isTokenButtonEnabled reports for the application
     * context.
     */
    fun isInternetReachable(): Boolean {
        val app = getApplication<Application>().applicationContext
        return AccessChecker.isTokenButtonEnabled(app)
    }

    protected fun isNetworkReady(): Boolean {
        return AccessChecker.hasAnyAccess(getApplication())
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the channel ends the events flow, so its collectors complete instead of waiting.
        eventChannel.close()
    }
}
