/*
 * Draws the splash screen: launcher icon, app name and a determinate bar for startup progress,
 * stacked in a column centred on both axes. It holds no state; the caller recomposes it with each
 * new progress value.
 */
package app.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenmevia.aimusic.R

/**
 * The splash's face: app icon and name, with the startup progress (0..1) as a bar.
 */
@Composable
fun SplashContent(progress: Float) {
    // The 48 dp side padding is what keeps the full-width bar off the screen edges.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(R.mipmap.ic_launcher), contentDescription = null, modifier = Modifier.size(96.dp))
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = stringResource(R.string.app_name))
        Spacer(modifier = Modifier.height(32.dp))
        // Clamped before drawing, so 1.3 shows a full bar and -0.2 an empty one; the lambda form
        // lets the bar read progress when it draws.
        LinearProgressIndicator(progress = { progress.coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
    }
}
