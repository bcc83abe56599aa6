/*
 * Shows a picked image with its caption and token cost, with a button to start creating a video.
 * ImagePreviewScreen stacks, in one column, a header with a back button, a progress bar, a
 * description, the image card, the title, the token cost and a create button, and a weighted
 * spacer pushes the button to the bottom. The caller owns all state: it passes the path, title and
 * cost string and handles both clicks. The screen itself keeps only the File remembered for the
 * image.
 */
package app.imagepick.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.paywall.components.TokenConsumeScreen
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.ui.general.CreateSongButton
import app.ui.theme.AppColors
import coil.compose.AsyncImage
import java.io.File
import videoclip.progressui.ProgressBarWithText
import app.progress.ProgressStep

@Composable
fun ImagePreviewScreen(
    imagePath: String,
    title: String,
    consumeToken: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    onBackClick: () -> Unit = {},
    onCreateClick: () -> Unit = {},
) {
    // Only the bottom edge of contentPadding is applied here. The top inset comes from
    // statusBarsPadding on the column, and the start and end edges of contentPadding are not used.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = contentPadding.calculateBottomPadding()),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the top and end are padded, so the back button sits against the start edge of
            // the screen.
            ImagePreviewHeader(
                modifier = Modifier.padding(top = 8.dp, end = 20.dp),
                onBackClick = onBackClick,
            )

            // The step and total are fixed, so this screen shows the same progress state whatever
            // inputs it gets.
            ProgressBarWithText(
                currentState = ProgressStep.Progress3,
                total = 3
            )
            Text(
                text = stringResource(StringIds.create_your_video_desc),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp,
                        top = 16.dp,
                        end = 20.dp,
                    ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge,
            )

            ImagePreviewCard(
                imagePath = imagePath,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 24.dp),
            )

            // The title is centred and cut to two lines with an ellipsis. Its 48dp side padding is
            // wider than the description's 20dp, so long titles wrap in a narrower band.
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 48.dp,
                        top = 22.dp,
                        end = 48.dp,
                    ),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            // consumeToken is handed over as the string it arrived as, so any formatting of the
            // cost is left to TokenConsumeScreen.
            TokenConsumeScreen(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 20.dp),
                title = stringResource(StringIds.one_video),
                tokenCost = consumeToken
            )

            // The weighted spacer takes whatever height is left in the column, which puts the
            // create button at the bottom. When the content above already fills the height, it
            // shrinks to zero.
            Spacer(modifier = Modifier.weight(1f))
            // enabled and tapped are constants, so the button never changes state and every tap
            // goes straight to onCreateClick.
            CreateSongButton(
                modifier = Modifier.padding(bottom = 20.dp),
                textRes = StringIds.create_video,
                enabled = true,
                iconRes = R.drawable.ic_btn_create_video,
                tapped = false,
                onClick = onCreateClick,
            )
        }
    }
}

@Composable
private fun ImagePreviewHeader(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = onBackClick,
            modifier = Modifier.size(50.dp),
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
            )
        }
        Text(
            text = stringResource(StringIds.create_your_video),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/**
 * The card is 82% of the parent width, capped at 316dp tall, with a width-to-height ratio of
 * 0.8369815. For a 360dp-wide parent the width is 295.2dp, which would need about 352.7dp of
 * height. That exceeds the cap, so aspectRatio falls back to 316dp tall and about 264.5dp wide.
 */
@Composable
private fun ImagePreviewCard(
    imagePath: String,
    modifier: Modifier = Modifier,
) {
    // A blank path yields no image model
    val file = remember(imagePath) {
        // Keyed on imagePath, so the File is rebuilt only when the path changes. When no image is
        // drawn, the accent background fills the card.
        imagePath.takeIf { it.isNotBlank() }?.let(::File)
    }
    Box(
        modifier = modifier
            .fillMaxWidth(fraction = 0.82f)
            .heightIn(max = 316.dp)
            .aspectRatio(0.8369815f)
            .clip(imageShape)
            .background(AppColors.accent),
        contentAlignment = Alignment.Center,
    ) {
        // Crop scales the image to cover the whole card and cuts off the overflow; the clip above
        // rounds its corners.
        AsyncImage(
            model = file,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Defined once at file level, so recomposition reuses the same shape for every card.
 */
private val imageShape = RoundedCornerShape(16.dp)
