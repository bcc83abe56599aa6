/*
 * Collects generation results from a flow into a Compose state holder and overwrites that holder
 * on every emission, so only the latest result stays visible.
 */
package com.zenmevia.aimusic.ui.navigation

import android.content.Context

import androidx.compose.runtime.MutableState

import com.zenmevia.aimusic.messaging.BaseStoreManager

import kotlinx.coroutines.flow.FlowCollector

import app.song.model.SongEntity
import app.music.repository.StoreResult

class SongGenerationResultCollector(
    private val context: Context, private val songGenerationResult: MutableState<StoreResult?>
) : FlowCollector<BaseStoreManager.GenerationResultParams> {
    override suspend fun emit(value: BaseStoreManager.GenerationResultParams) {
        // A Success status stores a success result whose first field is empty. A non-Success
        // status with code 200 stores null and clears any earlier result. A status with code 500
        // stores an error with its localized message.
        songGenerationResult.value =
            if (value.result == SongEntity.GenerationStatus.Success) StoreResult.SuccessResult(
                "",
                value.taskId,
                value.mediaType,
                value.creationCount
            )
            else if (value.result.code != 200) StoreResult.ErrorResult(
                context.getString(value.result.messageId), value.mediaType
            )
            else null
    }
}
