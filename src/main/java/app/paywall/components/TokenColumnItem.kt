/*
 * Draws one centered row with a gift image and a localized line. It takes no parameters, so the
 * caller decides when to show or hide it.
 */
package app.paywall.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringIds
import app.ui.theme.AppColors
import com.zenmevia.aimusic.R

/**
 * The welcome-gift line above the token packs while their prices are discounted.
 */
@Composable
fun tokenColumnItem() {
    // spacedBy with CenterHorizontally puts 8 dp between the two children and centers the pair as
    // a group across the full width. The bottom padding sets it apart from the content below.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painterResource(R.drawable.ic_discount_gift), null)
        Text(stringResource(StringIds.fifty_percent_gift), color = AppColors.cream, style = MaterialTheme.typography.titleMedium)
    }
}
