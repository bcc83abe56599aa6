package com.zenmevia.aimusic.messaging

import android.content.Context
import app.song.model.SongEntity
import app.util.AppPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Base class for managers that use the app's AppPreferences store.
 *
 * This class provides two key capabilities:
 * 1. Lazily obtaining a shared AppPreferences instance
 * 2. Emitting result events through a SharedFlow for other components to observe
 *
 * @param context The Android context required for obtaining AppPreferences
 */
abstract class BaseStoreManager constructor(context: Context) {

  // Store reference that will be initialized lazily
  private val storeLazy: Lazy<AppPreferences> = lazy { AppPreferences.getInstance(context) }

  /**
     * Mutable internal flow for emitting result events.
     * Uses SharedFlow with no replay and 1 extra buffer capacity.
     */
  private val resultFlow = MutableSharedFlow<GenerationResultParams>(
    replay = 0,
    extraBufferCapacity = 1
  )

  /**
     * Public read-only flow that other components can collect to receive result events.
     */
  val results: SharedFlow<GenerationResultParams> = resultFlow.asSharedFlow()

  /**
     * Provides access to the shared AppPreferences instance.
     * Child classes should use this property instead of creating their own AppPreferences.
     *
     * @return The shared AppPreferences instance for this manager
     */
  protected val store: AppPreferences
    get() = storeLazy.value

  /**
     * Emits a result event to observers without suspending.
     * Child classes should use this method to report operation results.
     *
     * @param result The operation result to be emitted to observers.
     * @param taskId The id of the task the result belongs to.
     * @param mediaType The media type the result belongs to.
     * @param creationCount The number of created items.
     */
  fun emitResult(
    result: SongEntity.GenerationStatus,
    taskId: String?,
    mediaType: BaseStoreManager.MediaType,
    creationCount:Int=1
  ) {
    // With no replay and one extra buffer slot, tryEmit never suspends. It returns false and drops
    // the event when a subscriber has not taken the previous one. With no collectors the event is
    // simply lost, and the Boolean result is ignored here.
    resultFlow.tryEmit(GenerationResultParams(result, taskId,mediaType,creationCount))
  }

  /**
   * creationCount defaults to 1, matching emitResult. Data class equality means two results with
   * the same fields compare equal.
   */
  data class GenerationResultParams(
    val result: SongEntity.GenerationStatus,
    val taskId: String?,
    val mediaType: MediaType,
    val creationCount:Int=1)

  /**
     * Enumeration of media types handled by AIMusic components.
     */
  enum class MediaType {
    /**
     * Enum names and ordinals follow declaration order, so reordering or renaming changes any
     * value derived from them.
     */
    CREATE_DESCRIBE,
    CREATE_LYRICS,
    CREATE_IMAGE,
    AI_COVER,
    HUM,
    MUSIC,
    VIDEO_CLIP,
    CHANGE_GENRE,
    LYRICS_GENERATION,
    TRIM_SONG,
    ADJUST_SPEED,
    CONVERT_FORMAT,
    VOCAL_REMOVER,
    INSTRUMENT_EXTRACTOR,
    SPLIT_STEM
  }
}
