/*
 * Ties VideoResultManager to the video-clip media type. It exposes a token cost read from
 * creditState and a style name looked up in workStore.styles for a workflow. Both are StateFlows
 * collected eagerly in viewModelScope, so each holds its fallback value until the first upstream
 * emission.
 */
package app.imagepick.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.songedit.VideoResultManager
import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class VideoClipViewModel(application: Application) : VideoResultManager(application) {

    private companion object {
        const val VIDEO_CLIP_AND_10_TOKENS = "gallador_clip_and_10"
        const val FALLBACK_TOKEN_COST = 1500
    }

    /**
     * Falls back to 1500 when credit data is null, has no cost list, or lacks the
     * "gallador_clip_and_10" entry. Eagerly keeps a value ready before anyone collects.
     */
    val tokenCost: StateFlow<Int> = creditState
        .map { creditData ->
            creditData?.videoCostInfo?.firstOrNull { it.name == VIDEO_CLIP_AND_10_TOKENS }?.tokenCost
                ?: FALLBACK_TOKEN_COST
        }.stateIn(viewModelScope, SharingStarted.Eagerly, FALLBACK_TOKEN_COST)

    override fun getStoreManager(): MediaType = MediaType.VIDEO_CLIP


    /**
     * Only the image path and workflow name vary here; every other argument passed to
     * saveVideoResult is null or fixed.
     */
    fun generateVideoClip(imagePath: String, workFlowName: String) {
        saveVideoResult(
            null,
            imagePath,
            workFlowName,
            null,
            null,
            null,
            10000,
        )
    }

    /**
     * Each call creates a new StateFlow in viewModelScope. Only the first style format's
     * videoStyles are searched, and a missing format or workflow yields an empty string.
     */
    fun getStyleName(workFlowName: String): StateFlow<String> {
        return workStore.styles
            .map { styleFormats ->
                styleFormats.firstOrNull()
                    ?.videoStyles
                    ?.firstOrNull { it.workFlow == workFlowName }
                    ?.name ?: ""
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, "")
    }
}
