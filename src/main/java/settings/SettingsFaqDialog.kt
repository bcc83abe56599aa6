/*
 * Shows an FAQ list in a full-height modal bottom sheet, where each question expands to reveal its
 * answer and may hold one nested follow-up question that expands inside it. SettingsFaqDialog owns
 * all expansion state in a single snapshot map keyed by each question's title string resource id.
 * It passes plain booleans and toggle callbacks down to FaqItem and FaqChildrenItem, which only
 * render and report taps. FaqChildrenItem reuses FaqItem for its nested question. A trailing
 * ContactUSItem row hands off to IntentHelper for a support email, and both the sheet's own
 * dismiss request and the close icon call onDismiss.
 */
package settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import components.SheetHeader
import com.zenmevia.aimusic.R
import app.resources.StringIds
import app.ui.theme.AppColors
import app.util.IntentHelper

/**
 * Only the top inset of paddingValues is used, as top padding on the sheet. onDismiss is the
 * single exit path for both the sheet's dismiss request and the close icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsFaqDialog(paddingValues: PaddingValues, onDismiss: () -> Unit) {

    // Context is captured during composition so that the contact click lambda, which runs outside
    // composition, can still pass it on.
    val mContext = LocalContext.current
    // skipPartiallyExpanded = true makes the sheet open straight to its fully expanded state, with
    // no half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The list is read from SettingsFaqItem.items on first composition and then held across
    // recompositions, since nothing here reassigns it.
    val mFaqItems by remember {
        mutableStateOf(SettingsFaqItem.items)
    }

    // Maintain expansion state for each FAQ item, keyed by its title resource
    val expandedStates = remember {
        // Only top-level titles are seeded with false, and nested child titles get no entry until
        // first toggled, which is why every read falls back with ?: false. Because state is keyed
        // by title id, two items sharing a title resource would share one expanded flag.
        mutableStateMapOf<Int, Boolean>().apply {
            mFaqItems.forEach { item ->
                put(item.title, false)
            }
        }
    }

    // navigationBarsPadding keeps the sheet content clear of the system navigation bar, while the
    // extra top padding keeps it below the caller's top inset.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = MaterialTheme.colorScheme.surface,
        sheetState = sheetState,
        modifier = Modifier
            .navigationBarsPadding()
            .padding(top = paddingValues.calculateTopPadding())
    ) {
        SheetHeader()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(id = R.drawable.ic_faq_24dp), contentDescription = null)
            Text(
                text = stringResource(id = StringIds.faq_help),
                modifier = Modifier.weight(1f),
                color = Color.White,
                style = MaterialTheme.typography.titleLarge
            )
            // The close icon calls onDismiss directly rather than first animating sheetState to
            // hidden.
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 8.dp)
                    .clickable {
                        onDismiss.invoke()
                    })
        }

        Spacer(Modifier.height(20.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Title resource ids double as lazy keys, so they must be distinct across the list,
            // because LazyColumn rejects duplicate keys. contentType returning null puts every row
            // in one reuse pool, although rows of both layouts appear.
            items(
                count = mFaqItems.size,
                key = { idx -> mFaqItems[idx].title },
                contentType = { null }
            ) { index ->
                val item = mFaqItems[index]
                // A title with no map entry reads as collapsed.
                val isExpanded = expandedStates[item.title] ?: false

                // Items carrying a child get the two-level layout, and the child's flag lives
                // under the child's own title id. For example, tapping parent A and then its child
                // B leaves entries A=true and B=true.
                if (item.expandableChildItem != null) {
                    val isChildExpanded =
                        expandedStates[item.expandableChildItem.title] ?: false
                    // Each toggle writes the negation of the value captured in this composition
                    // rather than rereading the map. The write to the snapshot map recomposes this
                    // row, so the next tap sees the new value.
                    FaqChildrenItem(
                        faqItem = item,
                        faqChildItem = item.expandableChildItem,
                        isExpanded = isExpanded,
                        isChildExpanded = isChildExpanded,
                        onToggle = { id -> expandedStates[id] = !isExpanded },
                        onChildToggle = { id -> expandedStates[id] = !isChildExpanded }
                    )
                } else
                    FaqItem(
                        faqItem = item,
                        isExpanded = isExpanded,
                        onToggle = { id -> expandedStates[id] = !isExpanded }
                    )
            }

            // The contact row is one extra item after all FAQ rows, with its 20 dp spacer inside
            // the same item so the bottom gap scrolls with the list.
            item {
                ContactUSItem(
                    onContact = {
                        IntentHelper.sendSupportEmail(mContext)
                    }
                )
                Spacer(Modifier.height(20.dp))
            }
        }

    }

}

/**
 * FaqItem is stateless: it renders from isExpanded and reports taps with its title id. The default
 * isExpanded = false only matters for callers that omit it.
 */
@Composable
fun FaqItem(
    faqItem: SettingsFaqItem,
    isExpanded: Boolean = false,
    onToggle: (Int) -> Unit
) {
    // The arrow sits at 90 degrees when collapsed and -90 when expanded, a 180-degree swing over
    // 300 ms. This matches the 300 ms expand and shrink of the answer, so both finish together.
    val arrowRotation by animateFloatAsState(
        targetValue = if (isExpanded) -90f else 90f,
        animationSpec = tween(300),
        label = "arrowRotation"
    )

    // The whole card is one click target, so tapping the title or a visible answer reports
    // faqItem.title to onToggle.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColors.surfaceDim, shape = RoundedCornerShape(size = 12.dp))
            .clickable { onToggle(faqItem.title) }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Title Row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = faqItem.title),
                modifier = Modifier.weight(1f),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium
            )
            Image(
                painter = painterResource(id = R.drawable.ic_next),
                contentDescription = null,
                modifier = Modifier.rotate(arrowRotation)
            )
        }

        // Description (Expandable)
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(animationSpec = tween(300)),
            exit = shrinkVertically(animationSpec = tween(300))
        ) {
            // When collapsed, AnimatedVisibility drops this text from layout once the shrink
            // animation ends, so a closed card takes only the title row's height.
            Text(
                text = stringResource(id = faqItem.description),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * FaqChildrenItem uses the same card as FaqItem, but its expanded area holds the answer plus a
 * nested FaqItem for faqChildItem. Collapsing the parent hides the child without touching the
 * child's own flag, so reopening the parent shows the child as it was left.
 */
@Composable
fun FaqChildrenItem(
    faqItem: SettingsFaqItem,
    faqChildItem: SettingsFaqItem,
    isExpanded: Boolean = false,
    isChildExpanded: Boolean = false,
    onToggle: (Int) -> Unit,
    onChildToggle: (Int) -> Unit
) {
    val arrowRotation by animateFloatAsState(
        targetValue = if (isExpanded) -90f else 90f,
        animationSpec = tween(300),
        label = "arrowRotation"
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColors.surfaceDim, shape = RoundedCornerShape(size = 12.dp))
            .clickable { onToggle(faqItem.title) }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Title Row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = faqItem.title),
                modifier = Modifier.weight(1f),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium
            )
            Image(
                painter = painterResource(id = R.drawable.ic_next),
                contentDescription = null,
                modifier = Modifier.rotate(arrowRotation)
            )
        }
        // Description (Expandable), followed by the nested child item
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(animationSpec = tween(300)),
            exit = shrinkVertically(animationSpec = tween(300))
        ) {
            Column {
                Text(
                    text = stringResource(id = faqItem.description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
                )
                // The nested question is drawn only when the parent carries a child. The caller
                // passes that same child as faqChildItem.
                if (faqItem.expandableChildItem != null) {
                    FaqItem(
                        faqItem = faqChildItem,
                        isExpanded = isChildExpanded,
                        onToggle = onChildToggle
                    )
                }
            }
        }
    }
}

/**
 * ContactUSItem draws a rounded row with a faint primary fill and a primary border. Both the row
 * and its inner contact_us button call the same onContact, and the default no-op lambda leaves the
 * row inert.
 */
@Composable
fun ContactUSItem(onContact: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                shape = RoundedCornerShape(24.dp)
            )
            .border(1.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(24.dp))
            .padding(12.dp)
            .clickable { onContact() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_contact_us),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text = stringResource(id = StringIds.need_more_help),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyLarge
        )
        // The button's own clickable handles taps on it before the row does, so one tap on the
        // button fires onContact once, not twice.
        Text(
            text = stringResource(id = StringIds.contact_us),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(16.dp))
                .padding(8.dp)
                .clickable(onClick = onContact),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
