/*
 * Gates video creation on connectivity and token balance, then starts generation through a
 * repository and forwards every outcome as a StoreResult event. Subclasses supply the media type
 * attached to each event through getStoreManager. Events travel through one rendezvous channel
 * exposed as resultFlow, so each send suspends its IO coroutine until a collector receives it. The
 * stores come lazily from getInstance, but creditState reads profileStore during construction,
 * which creates that store right away.
 */
package app.songedit

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.api.UserCreditInfoManager
import app.music.repository.StoreResult
import app.paywall.PaywallManager
import app.util.AccessChecker
import app.util.NetworkUtil
import app.videoresult.VideoResultManager as VideoResultRepository
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.paywall.UserCreditData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class VideoResultManager(app: Application) : AndroidViewModel(app) {

    /**
     * With RENDEZVOUS capacity nothing is buffered, and receiveAsFlow delivers each event to only
     * one collector even when several collect.
     */
    protected val eventChannel = Channel<StoreResult>(Channel.RENDEZVOUS)
    val resultFlow = eventChannel.receiveAsFlow()

    protected val workStore by lazy { createWorkStore(app) }

    abstract fun getStoreManager() : BaseStoreManager.MediaType

    private fun createWorkStore(app: Application) = VideoResultRepository.getInstance(app)

    protected val creditStore by lazy { createCreditStore(app) }

    private fun createCreditStore(app: Application) = UserCreditInfoManager.getInstance(app)

    protected val profileStore by lazy { createProfileStore(app) }

    private fun createProfileStore(app: Application) = PaywallManager.getInstance(app)

    val creditState: StateFlow<UserCreditData?> = profileStore.profileFlow

    fun isProUser(): Boolean {
        return AccessChecker.isTokenButtonEnabled(getApplication<Application>().applicationContext)
    }

    /**
     * Checks network and token balance against the video cost; sends the matching
     * result to [eventChannel] and returns false when a video cannot be created.
     */
    protected open suspend fun canAffordVideo(): Boolean {
        // If the cost flow is empty or has a null value, the balance is 0, so any positive cost
        // blocks creation.
        val balance = creditStore.costFlow.firstOrNull()?.total ?: 0
        // A missing credit state or "gallador_clip_and_10" entry falls back to a cost of 1500. For
        // example, a balance of 1200 against the fallback cost is not enough.
        val videoCost = creditState.firstOrNull()?.videoCostInfo?.firstOrNull {
            it.name == "gallador_clip_and_10"
        }?.tokenCost ?: 1500
        // Equality counts as affordable: a balance of 1500 against a cost of 1500 passes.
        val hasAvailableCredit = videoCost <= balance

        val context = getApplication<Application>().applicationContext
        // Connectivity is checked first, so an offline user gets NoInternetResult whatever their
        // balance.
        if (!NetworkUtil.isConnected(context)) {
            eventChannel.send(StoreResult.NoInternetResult(getStoreManager()))
            return false
        }

        // Short of credit, a non-pro user gets IsFreeResult, while a pro user falls through to
        // OutOfCreditResult below.
        if (hasAvailableCredit.not() && isProUser().not()) {
            eventChannel.send(StoreResult.IsFreeResult(getStoreManager()))
            return false
        }

        return if (hasAvailableCredit) {
            true
        } else {
            eventChannel.send(StoreResult.OutOfCreditResult(getStoreManager()))
            false
        }
    }

    open fun saveVideoResult(
        trackPath: String?,
        imagePath: String,
        workFlowName: String,
        mood: String?,
        vibe: String?,
        perform: String?,
        videoLength: Int?,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val canCreate = canAffordVideo()
            // No event is sent here, because canAffordVideo already sent the reason for stopping.
            if (canCreate.not()) return@launch
            // GeneratingResult is sent before generation starts, so collectors see the generating
            // state before the request's outcome.
            eventChannel.send(StoreResult.GeneratingResult(getStoreManager(), isTokenCountEfficient = true))
            Log.d(
                "VideoResultManager",
                "trackPath : $trackPath\nimagePath : $imagePath\nworkFlowName : $workFlowName\nmood : $mood\nvibe : $vibe\nperform : $perform\nvideoDuration : $videoLength"
            )
            workStore.startGeneration(
                trackPath,
                imagePath,
                workFlowName,
                mood,
                vibe,
                perform,
                videoLength
            ) { result ->
                // The request's outcome: SuccessResult carries the new clip's task id, or an ErrorResult.
                eventChannel.send(result)
            }
        }
    }
}
