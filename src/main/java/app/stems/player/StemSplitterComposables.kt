/*
 * Supplies the stem splitter screen's preview and the audio settings header used as lazy list
 * content. The preview renders showStemSplitterContent with fixed sample text, stems from
 * defaultStems() and a null preview URI. audioSettingsLambda runs as a LazyItemScope extension and
 * hands its receiver to a label composable that loads its text from string resources and its style
 * from the theme.
 */
package app.stems.player

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.AppColors

object StemSplitterComposables {
    @Composable
    private fun StemSplitterPreview() {
        // Every callback is a no-op and the playback, looping, loading and seeking flags are
        // false, so the content shows an idle state with picking enabled.
        showStemSplitterContent(
            paddingValues = PaddingValues(0.dp),
            topBarTitle = "3.865",
            audioLabel = "200",
            previewUri = null,
            currentPosition = 0L,
            items = defaultStems(),
            isPlaying = false,
            isLooping = false,
            isLoadingAudio = false,
            isSeeking = false,
            isPickEnable = true,
            autoPlayLoop = false,
            onKro = {},
            onReset = {},
            onBack = {},
            updateStemPosition = { _, _ -> },
            showSoloMute = { },
            showItemActions = { },
            onPlayPause = {},
            onLoopToggle = {},
            onAudioPickerClick = {}
        )
    }

    val audioSettingsLambda: @Composable LazyItemScope.() -> Unit = {
        AudioSettingsLabel(this)
    }

    private val screenLambda: @Composable () -> Unit = {
        StemSplitterPreview()
    }

    @Composable
    private fun AudioSettingsLabel(c: LazyItemScope) {
        val s = stringResource(R.string.audio_settings)
        // The theme style is copied so that only the font weight changes.
        val style = MaterialTheme.typography.o().copy(fontWeight = FontWeight.d())
        Text(s, color = AppColors.canvas, style = style)
    }
}
