/*
 * Runs the lyric generator. The screen keeps an editable draft, copies the view model's lyrics
 * into it, and sends every edit back through updateLyrics. Generation starts only when
 * hasEnoughTokens is true. Otherwise onInsufficientCredits receives the generator's tag, and it
 * also receives that tag when the view model's events report a free or out-of-credit result. While
 * uiState.progress is true, the text field and both buttons are disabled and the token count is
 * hidden. LyricPromptCard draws the field under a fading overlay with GenerateLyricsButton, and
 * LyricExamplePlaceholder fills the field while it is blank.
 */
package lyrics

import studio.ReimagineTool
import studio.MenuIcon
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.ui.general.CreateSongButton
import app.ui.general.TopbarInMenu
import app.ui.theme.AppColors
import app.music.repository.StoreResult

/**
 * Lyric generator screen: a saved draft mirrors the view model's lyrics, generation is gated on
 * tokens, and the trimmed draft is passed to onSubmitPrompt.
 */
@Composable
public fun LyricGenerationScreen(
    paddingValues: PaddingValues,
    tokenCount: String,
    hasEnoughTokens: Boolean,
    onNavigationBack: () -> Unit,
    onInsufficientCredits: (String?) -> Unit = {},
    onSubmitPrompt: (String) -> Unit = {},
) {
    // Saved across recreation, but the effect below replaces it with the view model's lyrics
    // whenever those change.
    var prompt by rememberSaveable { mutableStateOf("") }
    // Remembered so the same tool value is kept across recompositions. Its labelRes, color and
    // iconRes feed the top bar text and the menu icon.
    val tool = remember { ReimagineTool.LYRIC_GENERATOR }
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the lyrics
    // and progress outlive recomposition and configuration changes.
    val viewModel: LyricGenerationViewModel = viewModel()
    // With a null initial value, nothing is reported until the first generation result arrives.
    val tokenCostState by viewModel.events.collectAsStateWithLifecycle(initialValue = null)
    // uiState supplies lyrics and progress. Collection pauses while the lifecycle is below
    // STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Re-runs only when the cost result changes, so an unchanged result does not report
    // insufficient credits twice.
    LaunchedEffect(tokenCostState) {
        val state = tokenCostState
        if (state is StoreResult.IsFreeResult || state is StoreResult.OutOfCreditResult) {
            // This effect and the generate tap pass the same literal, so both insufficient-credit
            // paths report the same tag.
            onInsufficientCredits(ReimagineTool.toGeneratedTag("LYRIC_GENERATOR"))
        }
    }
    // Keeps the editable draft in sync with the lyrics held by the view model.
    LaunchedEffect(uiState.lyrics) {
        // Skipping an equal value avoids a redundant state write when the view model echoes back
        // text that onPromptChanged has just stored.
        if (prompt != uiState.lyrics) {
            // Example: if uiState.lyrics changes from "" to a generated verse while the draft is
            // "", the draft becomes that verse and the field shows it.
            prompt = uiState.lyrics
        }
    }
    val text = stringResource(tool.labelRes)
    // Token count is hidden while a generation is running.
    val showTokenCount = !uiState.progress
    // The lambda passed here calls onInsufficientCredits with null, unlike the two generation
    // paths, which pass the tool's tag.
    TopbarInMenu(
        Modifier,
        paddingValues,
        text,
        onNavigationBack,
        { onInsufficientCredits(null) },
        tokenCount,
        showTokenCount,
        false,
    ) {
        // The background fills the whole content area behind the padded column.
        Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Shows the tool's own colour and icon at 50dp above the intro text.
                MenuIcon(tool.color, tool.iconRes, 50.dp)
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = stringResource(StringIds.lyric_generator_intro_title),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.Medium),
                    )
                    Text(
                        text = stringResource(StringIds.lyric_generator_intro_desc),
                        color = AppColors.mutedText,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                // weight(1f) gives the card all the height that the icon, the intro and the button
                // leave over. Each edit updates the local draft first and the view model second,
                // so when the lyrics come back equal, the mirroring effect skips its write.
                LyricPromptCard(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    prompt = prompt,
                    isLoading = uiState.progress,
                    onPromptChanged = {
                        prompt = it
                        viewModel.updateLyrics(it)
                    },
                    onGenerateRequested = {
                        if (hasEnoughTokens) {
                            // The check reads hasEnoughTokens as the caller passed it in this
                            // composition. It is not a fresh token count.
                            viewModel.startGeneration()
                        } else {
                            onInsufficientCredits(ReimagineTool.toGeneratedTag("LYRIC_GENERATOR"))
                        }
                    },
                )
                // Enabled only when the draft has non-whitespace text and no generation is
                // running. For example, a draft of "   " keeps it disabled.
                CreateSongButton(
                    Modifier.fillMaxWidth(),
                    StringIds.use_it_in_create,
                    !prompt.isBlank() && !uiState.progress,
                    false,
                    0.dp,
                    tapped = false,
                ) {
                    // Surrounding whitespace is dropped before handing the lyrics on.
                    onSubmitPrompt(prompt.trim())
                }
            }
        }
    }
}

/**
 * Editable lyrics card with a fading overlay and a generate button pinned to its bottom-end
 * corner.
 */
@Composable
private fun LyricPromptCard(
    modifier: Modifier,
    prompt: String,
    isLoading: Boolean,
    onPromptChanged: (String) -> Unit,
    onGenerateRequested: () -> Unit,
) {
    // One shape serves both the clip and the border, so the outline follows the same rounded
    // corners as the clipped content.
    val shape = RoundedCornerShape(16.dp)
    // focused sets the border colour. The plain outline shows only when the field is unfocused and
    // blank, and focus or any non-blank text switches to the translucent accent.
    var focused by remember { mutableStateOf(false) }
    // Remembered so the field keeps its scroll position across recompositions.
    val scrollState = rememberScrollState()
    // Clipping comes before the background, so the surface colour and the overlay drawn later stay
    // inside the rounded corners. The overlay has no content, so its height comes only from its
    // 70dp vertical padding: 140dp, fading from transparent to opaque black at the card's bottom
    // edge.
    Box(
        modifier = modifier
            .clip(shape)
            .background(AppColors.surface)
            .border(
                1.dp,
                if (!focused && prompt.isBlank()) AppColors.outline else AppColors.accent.copy(alpha = 0.35f),
                shape,
            ),
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(StringIds.lyric_generator_lyrics_label),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            // The 70dp bottom padding leaves room under the field for the generate button.
            // verticalScroll lets long lyrics scroll inside the weighted height, and enabled =
            // !isLoading stops edits during generation.
            BasicTextField(
                value = prompt,
                onValueChange = onPromptChanged,
                modifier = Modifier
                    .padding(bottom = 70.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .onFocusChanged { focused = it.hasFocus },
                enabled = !isLoading,
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                cursorBrush = SolidColor(AppColors.accent),
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier.fillMaxSize()) {
                        // Whitespace-only text still counts as blank, so the example shows behind
                        // it; it is drawn before innerTextField so the cursor stays on top.
                        if (prompt.isBlank()) {
                            LyricExamplePlaceholder(Modifier.align(Alignment.TopStart))
                        }
                        innerTextField()
                    }
                },
            )
        }
        // Declared after the Column, so it draws over the text field.
        Box(modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)) {
            // Fades the text out behind the generate button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0f),
                                Color.Black.copy(alpha = 0.25f),
                                Color.Black.copy(alpha = 0.5f),
                                Color.Black.copy(alpha = 0.75f),
                                Color.Black.copy(alpha = 1f),
                            ),
                        ),
                    )
                    .padding(vertical = 70.dp),
            )
            // Disabled while loading, so a second tap cannot start another generation.
            GenerateLyricsButton(
                Modifier.align(Alignment.BottomEnd).padding(16.dp),
                isLoading,
                !isLoading,
                onGenerateRequested,
            )
        }
    }
}

/**
 * Pill-shaped button that swaps its note icon for a spinner while loading.
 */
@Composable
private fun GenerateLyricsButton(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Compose limits a corner radius to half the shape's smaller side, so a 50dp radius gives the
    // pill fully rounded ends at any likely height.
    val shape = RoundedCornerShape(50.dp)
    // Order matters here. Clip and border come before clickable, so the ripple stays inside the
    // pill. Padding comes after, so the whole padded area responds to taps.
    Row(
        modifier = modifier
            .clip(shape)
            .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.6f), shape)
            .background(Color.Transparent)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner and the note icon share the 14dp size, so the label does not shift when
        // loading starts or ends.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_note),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
        // The label text stays the same while loading, and only the leading icon changes.
        Text(
            text = stringResource(StringIds.generate_lyrics_button),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Placeholder showing three example lines, one per row.
 */
@Composable
private fun LyricExamplePlaceholder(modifier: Modifier = Modifier) {
    // The three example lines are joined with newlines into one Text, so line height spaces them.
    // The Column's 10dp spacing only separates the label from this block.
    val exampleText = stringResource(StringIds.lyric_generator_example_line1) + "\n" +
        stringResource(StringIds.lyric_generator_example_line2) + "\n" +
        stringResource(StringIds.lyric_generator_example_line3)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = stringResource(StringIds.lyric_generator_example_label),
            color = AppColors.mutedText,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            text = exampleText,
            color = AppColors.mutedText,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
