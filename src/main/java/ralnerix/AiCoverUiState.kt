/*
 * Immutable screen state holding a picked song path, another vocal name, a user voice file and
 * model choices, and a selected vocal gender; a fresh instance has every field null or empty.
 */
package ralnerix

import app.create.image.VocalGender

data class AiCoverUiState(
    val pickSongFilePath: String? = null,
    val otherVocalName: String? = null,
    val userVoiceFilePath: String? = null,
    val userVoiceFileName: String? = null,
    val userVoiceModelId: String? = null,
    val userVoiceModelIds: Map<String, String> = emptyMap(),
    val selectedGender: VocalGender? = null
)
