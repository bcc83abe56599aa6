/*
 * Draws a full-width in-progress banner: on the left a column with an icon, a title and a waiting
 * note, and on the right a spinner with the progress number centered over it.
 */
package videoclip.progressui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R
import app.resources.StringIds

@Composable
fun HomeProgress(progress: Int) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
    ) {
        // weight(1f) gives the text column all the width left over after the spinner box, which
        // keeps the spinner at the right edge.
        Column(modifier = Modifier.weight(1f).padding(12.dp)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The icon is decorative, so it has no content description for accessibility.
                Image(painter = painterResource(R.drawable.img_time), contentDescription = null, modifier = Modifier.padding(horizontal = 4.dp))
                Text(text = stringResource(StringIds.in_progress), color = Color.White, style = MaterialTheme.typography.titleMedium)
            }
            Text(
                text = stringResource(StringIds.may_take_few_minutes),
                modifier = Modifier.padding(4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        Box(
            modifier = Modifier.padding(end = 16.dp).align(Alignment.CenterVertically),
            contentAlignment = Alignment.Center,
        ) {
            // No progress value is passed, so the indicator spins without end and the amount is
            // shown only by the text on top of it.
            CircularProgressIndicator(modifier = Modifier.size(40.dp), color = Color.White, strokeWidth = 3.dp)
            // The number is printed as given, with no unit; a progress of 42 shows as 42.
            Text(text = progress.toString(), color = Color.White, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
