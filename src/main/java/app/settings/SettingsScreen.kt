/*
 * Builds the settings screen in Compose: a top app bar with a back button above a lazy list that
 * holds a premium banner, a spacer and one rounded card of clickable rows. Most rows just pass
 * taps to the caller's callbacks. A consent row is added only when ConsentManager's ads check
 * reports true for the current activity; that result is kept in saveable state. Tapping the
 * consent row raises an in-progress flag, which shows progress and disables the row until the
 * callback handed to invokeAfterConsent runs and clears it.
 */
package app.settings

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringIds
import com.zenmevia.aimusic.R
import app.ui.general.SettingsPremiumBanner
import consent.ConsentManager

/**
 * Every click callback defaults to a no-op, so a caller wires only the rows it needs.
 * invokeAfterConsent receives a completion callback and must call it, or the consent row stays
 * disabled; its default calls it at once.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    isPremium: Boolean = false,
    isTrialUser: Boolean = false,
    onBackClick: () -> Unit = {},
    onPremiumClick: () -> Unit = {},
    onShareClick: () -> Unit = {},
    onSupportClick: () -> Unit = {},
    onTermsClick: () -> Unit = {},
    onPrivacyClick: () -> Unit = {},
    onFaqClick: () -> Unit = {},
    invokeAfterConsent: (() -> Unit) -> Unit = { it.invoke() },
) {
    // Nullable; when there is no activity the ads check below never runs and the consent row stays
    // hidden.
    val activity: Activity? = LocalActivity.current
    // The row's visibility survives configuration changes. Its in-progress flag is not saved:
    // restored in a restarted process, no consent callback would be left to clear it.
    val consentRequired = rememberSaveable { mutableStateOf(false) }
    val isConsentDialogShowing = remember { mutableStateOf(false) }

    // Keyed on the activity, so the check runs again only when a different activity instance is
    // provided.
    LaunchedEffect(activity) {
        activity?.let {
            // The callback's result is stored as is, so a false result removes the consent row on
            // the next recomposition.
            ConsentManager.checkAdsAllowed(it) { allowed ->
                consentRequired.value = allowed
            }
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.settings)) },
                navigationIcon = {
                    IconButton(onClick = onBackClick, modifier = Modifier.size(50.dp)) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_back),
                            contentDescription = "Back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                ),
            )
        },
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                contentPadding = it
            ) {
                item {
                    // isPremium is passed to the banner as its isToken flag, while isTrialUser
                    // maps to isTrial.
                    SettingsPremiumBanner(isTrial = isTrialUser, isToken = isPremium, onPremiumClick = onPremiumClick)
                }
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
                // The list is rebuilt each time this content recomposes, so the consent row and
                // its progress state track the current values of both state holders.
                val settingsItems = buildList {
                    add(
                        SettingsItemData(
                            iconRes = R.drawable.ic_faq_settings,
                            textRes = StringIds.faq_help,
                            onClick = onFaqClick
                        )
                    )
                    add(
                        SettingsItemData(
                            iconRes = R.drawable.ic_share,
                            textRes = StringIds.settings_share,
                            onClick = onShareClick
                        )
                    )
                    add(
                        SettingsItemData(
                            iconRes = R.drawable.ic_support,
                            textRes = StringIds.settings_support,
                            onClick = onSupportClick
                        )
                    )
                    add(
                        SettingsItemData(
                            iconRes = R.drawable.ic_privacy,
                            textRes = StringIds.privacy_policy,
                            onClick = onPrivacyClick
                        )
                    )
                    add(
                        SettingsItemData(
                            iconRes = R.drawable.ic_terms,
                            textRes = StringIds.terms_of_use,
                            onClick = onTermsClick
                        )
                    )
                    // Reading the state here makes the list recompose when the ads check
                    // completes.
                    if (consentRequired.value) {
                        // Inserting at size appends. With the five fixed rows, size is 5, so the
                        // consent row always lands last.
                        add(size, SettingsItemData(
                            iconRes = R.drawable.ic_consent,
                            textRes = R.string.byelab_dialog_title,
                            onClick = {
                                isConsentDialogShowing.value = true
                                invokeAfterConsent {
                                    // With the default invokeAfterConsent, this runs inside the
                                    // same click, so the flag goes true and back to false before
                                    // the row recomposes and no progress is shown.
                                    isConsentDialogShowing.value = false
                                }
                            },
                            showProgress = isConsentDialogShowing.value
                        ))
                    }
                }
                item {
                    Column(
                        modifier = Modifier.background(
                            MaterialTheme.colorScheme.surfaceVariant,
                            RoundedCornerShape(12.dp)
                        )
                    ) {
                        // enabled is the inverse of showProgress, so a row that shows progress
                        // ignores taps. This blocks a second consent request while one is pending.
                        settingsItems.forEach { item ->
                            SettingsClickableRow(
                                iconRes = item.iconRes,
                                textRes = item.textRes,
                                showProgress = item.showProgress,
                                enabled = !item.showProgress,
                                onClick = item.onClick
                            )
                            // A divider follows every row, including the last one in the card.
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 20.dp),
                                thickness = 1.dp,
                                color = MaterialTheme.colorScheme.outlineVariant,
                            )
                        }
                    }

                }
            }
        },
    )
}
