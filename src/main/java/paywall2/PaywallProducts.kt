/*
 * Shared paywall values and helpers: a tab enum, two maps from store product ids to TokenPlan
 * values, and extensions for intro-offer eligibility, matching the weekly silver ids, opening a
 * URL and building highlighted text. The four tool ids appear in both maps, so a lookup in
 * subscriptionProducts also resolves tools. The extensions are members of this object, so other
 * files import them from it, as PaywallProductUtils does for isIntroEligible.
 */
package paywall2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import com.selnodex.models.SelnodexEligibility
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import app.resources.StringIds
import app.theme.AppColors

object PaywallProducts {
	enum class PaywallTab { MAIN, TOKEN, INFO, STUDIO }
	/**
	 * Three credit pack ids map to the same TOKEN_PACKS plan, so a plan does not identify a single
	 * product id.
	 */
	val subscriptionProducts: HashMap<String, TokenPlan> = hashMapOf(
		"weekly.silver.trial.zenmevia.aimusic" to TokenPlan.SILVER_TRIAL,
		"weekly.silver.zenmevia.aimusic" to TokenPlan.SILVER,
		"weekly.gold.zenmevia.aimusic" to TokenPlan.GOLD,
		"weekly.platinum.zenmevia.aimusic" to TokenPlan.PLATINUM,
		"weekly.vip.zenmevia.aimusic" to TokenPlan.VIP,
		"creditpack1.gallador.ai.music" to TokenPlan.TOKEN_PACKS,
		"creditpack2.gallador.ai.music" to TokenPlan.TOKEN_PACKS,
		"creditpack3.gallador.ai.music" to TokenPlan.TOKEN_PACKS,
		"trim.gallador.ai" to TokenPlan.TRIM_SONG,
		"lyric.generator.gallador.ai" to TokenPlan.LYRIC_GENERATOR,
		"convert.format.gallador.ai" to TokenPlan.CONVERT_FORMAT,
		"adjust.speed.gallador.ai" to TokenPlan.ADJUST_SPEED
	)
	val toolProducts: HashMap<String, TokenPlan> = hashMapOf(
		"trim.gallador.ai" to TokenPlan.TRIM_SONG,
		"lyric.generator.gallador.ai" to TokenPlan.LYRIC_GENERATOR,
		"convert.format.gallador.ai" to TokenPlan.CONVERT_FORMAT,
		"adjust.speed.gallador.ai" to TokenPlan.ADJUST_SPEED
	)

	/**
	 * A product without subscription details gives false, because the null comparison never equals
	 * ELIGIBLE.
	 */
	fun SelnodexPaywallProduct.isIntroEligible(): Boolean = subscriptionDetails?.introductoryOfferEligibility == SelnodexEligibility.ELIGIBLE
	fun String.isWeeklySilver(): Boolean = this == "weekly.silver.zenmevia.aimusic" || this == "weekly.silver.trial.zenmevia.aimusic"
	fun String.openUrl(context: Context) {
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this))
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// Android throws.
		if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		try {
			context.startActivity(intent)
		} catch (e: ActivityNotFoundException) {
			// When no installed app can handle the URI, a short toast is shown instead of letting
			// the exception escape.
			Toast.makeText(context, StringIds.unknown_error, Toast.LENGTH_SHORT).show()
		}
	}
	fun String.buildHighlightedText(highlights: Array<String>, color: Color = AppColors.primaryLight, fontWeight: FontWeight = FontWeight.Normal) =
		AnnotatedString.Builder().apply {
			append(this@buildHighlightedText)
			// Only the first occurrence of each word is styled, and words not found are skipped;
			// for "Save 50% now" with "50%", indexOf gives 5 and the span covers 5 to 8.
			highlights.forEach { word ->
				this@buildHighlightedText.indexOf(word).takeIf { it >= 0 }?.let { addStyle(SpanStyle(color = color, fontWeight = fontWeight), it, it + word.length) }
			}
		}.toAnnotatedString()
}
