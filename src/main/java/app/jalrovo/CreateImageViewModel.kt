/*
 * Turns a chosen image, either a picked URI or a bundled preset drawable, together with the
 * selected genre, mood and advanced options into an image-to-song generation request. UI actions
 * each replace the immutable CreateImageUiState held in _state through update calls launched in
 * viewModelScope. submitGeneration reads that state, Base64-encodes the image, builds a prompt
 * capped at 400 characters with buildPrompt, stores the request in currentSong and then calls the
 * base submitGeneration. The credit cost is derived from balanceFlow through CreditCostFlow and
 * falls back to 200 until data arrives.
 */
package app.jalrovo

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.create.image.AdvancedOptionsState
import app.create.image.RecordingStyle
import app.create.image.VocalGender
import app.music.repository.StoreResult
import com.zenmevia.aimusic.R
import app.songedit.GenerationViewModel
import app.util.encodeUriToBase64
import com.zenmevia.aimusic.api.model.GenerateFromImageRequest
import com.zenmevia.aimusic.messaging.BaseStoreManager
import com.zenmevia.aimusic.ui.paywall.UserCreditData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class CreateImageViewModel(application: Application) : GenerationViewModel(application) {

    /**
     * The application context is used so string resources can be read without holding an Activity.
     */
    private val appContext: Context = application.applicationContext

    private val _state = MutableStateFlow(CreateImageUiState())
    val state = _state.asStateFlow()

    /**
     * Returns the text with a leading space and a trailing period so it can be appended straight
     * after the description. For example, Rock and Happy give " Rock, Happy.", Rock alone gives "
     * Rock.", and neither gives an empty string.
     */
    private fun describeSelection(): String {
        val genre = selectedGenre.value?.name
        val mood = selectedMood.value?.name
        return when {
            genre != null && mood != null -> " $genre, $mood."
            genre != null -> " $genre."
            mood != null -> " $mood."
            else -> ""
        }
    }

    private fun buildPrompt(): String {
        val ui = _state.value

        val opts = ui.advancedOptionsState

        // The genre's prompt text comes from its string resource. With no genre this is empty, so
        // the blank check below skips the separating space.
        val genreString = selectedGenre.value?.let { appContext.getString(it.promptRes) }.orEmpty()

        val descPart = buildString {
            append(_state.value.description)
            if (!genreString.isBlank()) {
                append(" ")
                append(genreString)
            }
        }

        // Music is instrumental only when options exist and the flag is enabled. With null options
        // the prompt asks for vocals, and the gender is "female" unless MALE is explicitly
        // selected.
        val isInstrumental = opts?.instrumental?.isEnabled == true
        // The language suffix is left out for instrumental music because no lyrics are requested.
        val langSuffix = if (isInstrumental) "" else languageSuffix()
        val vocalPart = if (isInstrumental) "Generate instrumental music based on this content" else "Generate music with ${if (opts?.selectedVocal == VocalGender.MALE) "male" else "female"} vocals based on this content"

        val recordingType = opts?.recordingType
        // The when expression has no else branch, so any new RecordingStyle value must get its own
        // branch here.
        val recordingTypePart = when (recordingType) {
            RecordingStyle.STUDIO -> " ${recordingType.displayName} quality production."
            RecordingStyle.LIVE_CONCERT -> " ${recordingType.displayName} atmosphere."
            null -> ""
        }

        val genreMoodPart = describeSelection()

        // Without genre/mood: if even this exceeds 400 chars, shorten the description
        val middle = descPart + vocalPart + recordingTypePart + langSuffix
        // The fixed parts are always kept and only the description is cut. For example, if the
        // fixed parts total 80 characters and the description is 350, the description is cut to
        // 320 so the result is exactly 400. If the fixed parts alone exceed 400, take(0) drops the
        // description and the result stays over 400.
        if (middle.length > 400) {
            val reservedLength = vocalPart.length + recordingTypePart.length + langSuffix.length  // fixed parts we must keep
            return descPart.take(maxOf(0, 400 - reservedLength)) + vocalPart + recordingTypePart + langSuffix
        }

        // With genre/mood: shorten the genre/mood part if there is room left, else drop it
        val full = descPart + genreMoodPart + vocalPart + recordingTypePart + langSuffix
        if (full.length > 400) {
            // For example, with middle at 385 and a 30-character genre/mood part, remaining is 15.
            // The part is cut to 13 characters, trailing dots are trimmed and ". " is added,
            // giving at most 400. With middle at 392, remaining is 8, so the genre/mood part is
            // dropped entirely.
            val remaining = 400 - middle.length
            if (remaining > 10) {
                return descPart + genreMoodPart.take(remaining - 2).trimEnd('.') + ". " + vocalPart + recordingTypePart + langSuffix
            }
            return middle
        }
        return full
    }

    /**
     * English locales get no suffix. Any other locale gets its language name as rendered in the
     * default locale, for example " Lyrics in Deutsch." for German.
     */
    private fun languageSuffix(): String {
        val locale = Locale.getDefault()
        val langName = locale.displayLanguage
        return if (locale.language == "en") "" else " Lyrics in $langName."
    }

    override suspend fun submitGeneration() {
        loadingState.value = true
        var imageString: String? = null
        // Convert to base64 string
        if (_state.value.imageUri != null) {
            // A picked URI takes precedence over a preset. The setters clear one source when the
            // other is set, so normally only one is present.
            imageString = _state.value.imageUri?.let {
                it.encodeUriToBase64(getApplication<Application>().applicationContext)
            }
        } else if (_state.value.imageResourceId != null) {
            try {
                // Any failure while opening or reading the resource is caught and logged.
                // imageString then stays null, which routes to the error event below.
                val input = getApplication<Application>().resources.openRawResource(_state.value.imageResourceId!!)
                val bytes = input.readBytes()
                withContext(Dispatchers.IO) { input.close() }
                imageString = Base64.encodeToString(bytes, Base64.DEFAULT)
            } catch (e: Exception) {
                Log.e("CreateImageViewModel", "Error converting resource", e)
                imageString = null
            }
        }
        Log.d("CreateImageViewModel", "image string is ready")
        val options = state.value.advancedOptionsState
        // With no options this is empty, so the tags string ends in ", ". For example, with no
        // genre or mood it becomes "Freestyle, ".
        val recordingStyle = options?.recordingType?.displayName ?: ""

        // A null image string (failed or absent conversion) sends a network-error store event
        // instead of setting a request, and nothing is submitted.
        if (imageString != null) {
        // The arguments are positional. Blank song names and vocal display names become null, and
        // the boolean after the package name records whether any advanced options were set at all.
        currentSong = (
            GenerateFromImageRequest(
                imageString,
                _state.value.imageUri,
                buildPrompt(),
                "${selectedGenre.value?.name ?: "Freestyle"}${selectedMood.value?.name?.let { ", $it" } ?: ""}, $recordingStyle",
                _state.value.advancedOptionsState?.songName?.takeIf { !it.isBlank() },
                //selected vocal gender
                _state.value.advancedOptionsState?.selectedVocal?.displayName?.takeIf { !it.isBlank() },
                getApplication<Application>().packageName,
                _state.value.advancedOptionsState != null,
                state.value.advancedOptionsState?.instrumental?.isEnabled == true,
                "image_to_song",
                ))
        }else{
            // The event is sent from a separate coroutine, so this function returns immediately
            // without submitting.
            viewModelScope.launch { eventChannel.send(StoreResult.NetworkErrorResult(getStoreManager())) }
            return
        }
        Log.d("CreateImageViewModel", "request is ready")
        // This is reached only after currentSong holds the freshly built request.
        super.submitGeneration()
    }

    /**
     * The upstream credit flow stays collected for five seconds after the last subscriber leaves.
     * The value reads 200 until the first credit data is emitted.
     */
    val stateFlowTokenCost: StateFlow<Int> = CreditCostFlow(balanceFlow)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = 200 // default fallback
        )

    override suspend fun fetchCredits(): Int {
        // Because a StateFlow always holds a value, this returns the current cost at once without
        // waiting for new data.
        return stateFlowTokenCost.firstOrNull() ?: 200
    }
    override fun getStoreManager(): BaseStoreManager.MediaType  {
        return BaseStoreManager.MediaType.CREATE_IMAGE
    }

    // Maps the user's credit data to the token cost of a generation
    private class CreditCostFlow(private val flow: Flow<UserCreditData?>) : Flow<Int> {
        /**
         * Each credit update emits one cost. Null credit data or a missing generate_from_image
         * field yields 200.
         */
        override suspend fun collect(collector: FlowCollector<Int>) {
            flow.collect { userCredit ->
                val cost = userCredit?.sunoTokenCost?.data?.generate_from_image ?: 200
                collector.emit(cost)
            }
        }
    }

    /**
     * There are 26 preset drawables, used by onGetInspiredClick and selectLastPreset.
     */
    companion object {
        // Preset images offered on the screen
        private val PRESET_IMAGE_IDS = listOf(
            R.drawable.generated_image_1766583900972_1766648239371,
            R.drawable.generated_image_1766583900972,
            R.drawable.generated_image_1766583900972_1766585523954,
            R.drawable.generated_image_1766583900972_1766585739172,
            R.drawable.generated_image_1766583900972_1766585760690,
            R.drawable.generated_image_1766583900972_1766585827608,
            R.drawable.generated_image_1766583900972_1766585962571,
            R.drawable.generated_image_1766583900972_1766586003640,
            R.drawable.generated_image_1766583900972_1766586046711,
            R.drawable.generated_image_1766583900972_1766586092311,
            R.drawable.generated_image_1766583900972_1766586165495,
            R.drawable.generated_image_1766583900972_1766731564650,
            R.drawable.generated_image_1766583900972_1766731610576,
            R.drawable.generated_image_1766583900972_1766731629988,
            R.drawable.generated_image_1766583900972_1766731674167,
            R.drawable.generated_image_1766583900972_1766731696186,
            R.drawable.generated_image_1766583900972_1766731717299,
            R.drawable.generated_image_1766583900972_1766731747899,
            R.drawable.generated_image_1766583900972_1766731800266,
            R.drawable.generated_image_1766583900972_1766731836400,
            R.drawable.generated_image_1766583900972_1766731917714,
            R.drawable.generated_image_1766583900972_1766731946548,
            R.drawable.generated_image_1766583900972_1766732040283,
            R.drawable.generated_image_1766583900972_1766732276832,
            R.drawable.generated_image_1766583900972_1766732388046,
            R.drawable.generated_image_1766583900972_1766732697750
        )

    }

    /**
     * Applying options also collapses the options panel.
     */
    fun updateOptions(options: AdvancedOptionsState) {
        viewModelScope.launch {
            _state.update { it.copy(advancedOptionsState = options, advancedOptionsExpanded = false) }
        }
    }

    /**
     * Resets the options to their defaults and expands the panel for editing.
     */
    fun selectCustomOptions() {
        viewModelScope.launch {
            _state.update { it.copy(advancedOptionsState = AdvancedOptionsState(), advancedOptionsExpanded = true) }
        }
    }

    /**
     * Only hides the picker; the current image URI or preset stays selected.
     */
    fun clearSelection() {
        viewModelScope.launch {
            _state.update { it.copy(showImagePicker = false) }
        }
    }

    fun showImagePicker() {
        viewModelScope.launch {
            _state.update { it.copy(showImagePicker = true) }
        }
    }

    /**
     * The preset is cleared so that a picked image and a preset are never both set.
     */
    fun setImageUri(uri: Uri) {
        viewModelScope.launch {
            _state.update { it.copy(imageUri = uri, showImagePicker = false, imageResourceId = null) }
        }

    }

    /**
     * Get inspired: picks a random preset each call.
     */
    fun onGetInspiredClick() {
        // Presets are drawn uniformly, so the same image can come up on consecutive clicks.
        viewModelScope.launch {
            val randomId = PRESET_IMAGE_IDS.random()
            _state.update { it.copy(imageUri = null, imageResourceId = randomId) }
        }

    }

    /**
     * Always selects the final entry of PRESET_IMAGE_IDS, replacing any picked URI.
     */
    fun selectLastPreset() {
        viewModelScope.launch {
            val lastId = PRESET_IMAGE_IDS.last()
            _state.update { it.copy(imageUri = null, imageResourceId = lastId) }
        }

    }

    /**
     * Flips the panel state while leaving the stored options unchanged.
     */
    fun toggleVisibility() {
        viewModelScope.launch {
            _state.update { it.copy(advancedOptionsExpanded = !it.advancedOptionsExpanded) }
        }

    }
}
