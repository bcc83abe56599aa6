/*
 * Renders one song as a list row: a square cover thumbnail, the title with a status line, an
 * optional red heart, then either a tutorial pill or a trailing column with an optional studio
 * badge and a button that opens the options sheet. Tapping the row passes the song's taskId to the
 * navigation callback. The only local state is the remembered menuOpen flag: the trailing button
 * sets it, and the sheet's dismiss callback clears it. StudioBadge is a private helper that draws
 * the studio label.
 */
package ui.song

import app.stems.StemItem
import android.app.Application
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.components.PillButton
import app.functions.StringCallback
import app.song.SongEntity
import coil.compose.AsyncImage
import com.zenmevia.aimusic.R
import com.zenmevia.aimusic.api.model.SampleSongsResponse
import kotlin.text.isNullOrBlank

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SongListItem(
    song: SongEntity,
    onNavigateToSongPlayer: StringCallback,
    tutorialStringId:Int? = null,
    isFavorite:Boolean=false,
    stemItem: StemItem = StemItem(song.taskId, LocalContext.current.applicationContext as Application)
) {

    // remember keeps this flag across recompositions of the same item, and it is lost once the
    // item leaves the composition.
    var menuOpen by remember { mutableStateOf(false) }


            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .combinedClickable {
                        // Both checks guard the !! on the next line, so a row whose audioUrl or
                        // taskId is null or blank (for example audioUrl "") still takes taps but
                        // does not navigate.
                        if (!song.audioUrl.isNullOrBlank() && !song.taskId.isNullOrBlank()){
                            onNavigateToSongPlayer(song.taskId!!)
                        }
                    },
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
            ){

                // The brush is painted under the image, so it shows wherever the loaded image or
                // the vinyl drawable leaves the 50dp box uncovered, including while AsyncImage is
                // still loading.
                Box (
                    modifier = Modifier
                        .background(song.backgroundBrush(), RoundedCornerShape(3.64.dp))
                        .clip(RoundedCornerShape(3.64.dp))
                        .size(50.dp),
                    contentAlignment = Alignment.Center
                ){
                    // AsyncImage returns Unit, so the elvis fallback runs only when imageUrl is
                    // null, and a blank URL still goes to AsyncImage.
                    song.imageUrl?.let {
                        AsyncImage(
                            model = it,
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )
                    } ?: Image(
                        painter = painterResource(R.drawable.ic_vinyl),
                        contentDescription = "Vinyl Record"
                    )
                }
                // weight(1f) gives the text column all the width left over, which pushes the heart
                // and trailing controls to the row's end.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text =  song.title ?: "",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The status strings are matched exactly. "Success" shows the formatted
                    // creation time and falls back to the generating text when that time is null,
                    // while any other value, including null, shows the error string.
                    Text(
                        text = when (song.status) {
                            "Generating" -> stringResource(R.string.generating_text)
                            "Success" -> song.getFormattedCreateTime() ?: stringResource(R.string.generating_text)
                            else -> stringResource(R.string.error)
                        },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // isFavorite defaults to false, so callers that omit it never see the heart.
                if(isFavorite){
                    Icon(
                        imageVector = Icons.Filled.Favorite,
                        contentDescription = "Favourite",
                        tint = Color.Red
                    )
                }

                // The tutorial pill takes precedence over the trailing column, so the badge and
                // options button are not drawn for that row. It needs both hasTutorial and a
                // non-null string id, otherwise control falls to the else-if below.
                if (SampleSongsResponse.hasTutorial(song) && tutorialStringId != null) {
                    PillButton(
                        stringResource(tutorialStringId),
                        36.dp,
                        {}
                    )
                }
                else if (song.audioUrl != null
                    && !song.audioUrl.isNullOrBlank()
                    && song.taskId != SampleSongsResponse.sampleSongTaskId
                ) {
                    // End alignment stacks the badge above the options button, right-aligned, with
                    // a 4dp gap.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // The badge appears only when studioName is non-null.
                        song.studioName?.let {
                            StudioBadge(
                                label = it
                            )
                        }
                        // The sample song is shown dimmed and cannot open the menu
                        IconButton(
                            onClick = {
                                menuOpen = true
                            },
                            modifier = Modifier.alpha(
                                if (song.taskId != SampleSongsResponse.sampleSongTaskId) 1f else 0.5f
                            ),
                            enabled = song.taskId != SampleSongsResponse.sampleSongTaskId
                        )

                        {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_vinyl),
                                contentDescription = null
                            )
                        }
                    }

                }


            }

            // The sheet is composed outside the Row and only while menuOpen is true. Its
            // visibility argument is therefore fixed to true, and the dismiss lambda removes the
            // sheet on the next recomposition by clearing the flag.
            if (menuOpen) {
                SongOptionsSheet(
                    true,
                    { menuOpen = false },
                    stemItem,
                    {}
                )
            }

}

/**
 * Draws a one-line label with only its top-end and bottom-start corners rounded, using fixed
 * colours that do not follow the theme.
 */
@Composable
private fun StudioBadge(
    label: String,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .clip(
                RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 12.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 12.dp
                )
            )
            .background(
                color = Color(0xFFA5E8BE)
            )
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // maxLines = 1 keeps a long studio name from wrapping, so the badge height stays the same
        // from row to row.
        Text(
            text = label,
            color = Color(0xFF1A1A1A),
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium.copy(
                fontWeight = FontWeight.Bold
            )
        )
    }
}
