/*
 * Maps store product IDs to `TokenPlan` values and provides small paywall helpers. The helpers
 * style phrases inside a text, check a product's intro-offer eligibility, and open a URL.
 * `allProducts` covers subscriptions, credit packs and tools, while `toolProducts` holds only the
 * tool subset. Neither map is changed here, and the helpers share no state.
 */
package app.paywall

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import com.selnodex.models.SelnodexEligibility
import com.selnodex.models.SelnodexPaywallProduct
import com.zenmevia.aimusic.ui.paywall.token.TokenPlan
import app.ui.theme.AppColors

/**
 * Maps product IDs to their respective plans.
 */
object PaywallProducts {


    /**
     * Several IDs share one plan. The three credit packs all map to TOKEN_PACKS, so the plan alone
     * cannot tell them apart. The four tool entries must stay in step with toolProducts.
     */
    val allProducts = hashMapOf(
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
        "adjust.speed.gallador.ai" to TokenPlan.ADJUST_SPEED,
    )

    /**
     * Looking up a subscription or credit pack ID here returns null. That is how a tool purchase
     * can be told apart from the rest.
     */
    val toolProducts = hashMapOf(
        "trim.gallador.ai" to TokenPlan.TRIM_SONG,
        "lyric.generator.gallador.ai" to TokenPlan.LYRIC_GENERATOR,
        "convert.format.gallador.ai" to TokenPlan.CONVERT_FORMAT,
        "adjust.speed.gallador.ai" to TokenPlan.ADJUST_SPEED,
    )



    /**
     * Styles only the first occurrence of each phrase, because `indexOf` searches from the start,
     * and skips phrases that are not found. For example, `text` "Get Gold now" with `place`
     * ["Gold"] gives `index` 4 and styles the range 4 to 8. An empty phrase matches at 0 and gives
     * a zero-length span. Ranges from different phrases may overlap, and both styles then apply.
     */
    fun highlightText(
        text: String,
        place: Array<String>,
        color: Color = AppColors.mutedText,
        fontWeight: FontWeight = FontWeight.Normal,
    ): AnnotatedString {
        val builder = AnnotatedString.Builder()
        builder.append(text)

        place.forEach { phrase ->
            val index = text.indexOf(phrase)
            if (index >= 0) {
                builder.addStyle(
                    SpanStyle(
                        color = color,
                        fontWeight = fontWeight,
                    ),
                    index,
                    index + phrase.length
                )
            }
        }

        return builder.toAnnotatedString()
    }


    fun isIntroOfferEligible(product: SelnodexPaywallProduct): Boolean {
        // When `subscriptionDetails` is null, the safe call yields null, which is not equal to
        // `ELIGIBLE`, so the result is false.
        return product.subscriptionDetails?.introductoryOfferEligibility == SelnodexEligibility.ELIGIBLE
    }

    fun openUrl(url: String, context: Context) {
        // If no app can handle the URI, `startActivity` throws `ActivityNotFoundException` to the
        // caller.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(intent)
    }
}
