/*
 * Pairs store paywall products with token data and builds highlighted AnnotatedString labels for
 * paywall screens. TokenProduct joins a token count to a product. SubscriptionProduct fills its
 * icon, title, token info and feature list from its TokenPlan and product by default. Its
 * SubscriptionProductTokenInfo then turns those values into count, gift and price texts, each
 * passed through PaywallProducts.highlightText.
 */
package com.zenmevia.aimusic.ui.paywall.token

import android.content.Context
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit
import androidx.compose.ui.text.AnnotatedString
import app.util.NumberFormatter.formatNumber
import app.ui.theme.AppColors
import app.paywall.PaywallProducts
import app.resources.StringIds

class TokenModels {

    data class TokenProduct(
        val tokenCount: Int,
        val selnodexProduct: SelnodexPaywallProduct,
    ) {

        /**
         * A supplied text replaces the tokens_param string, but the formatted count is still
         * passed as the part to highlight, so custom text should contain it.
         */
        fun tokenCountText(context: Context, text: String? = null): AnnotatedString {
            val place = tokenCount.formatNumber()
            return PaywallProducts.highlightText(
                text ?: context.getString(StringIds.tokens_param, place),
                arrayOf(place),
                AppColors.highlight
            )
        }
    }

    /**
     * Defaults are evaluated in order from accessLevel and selnodexProduct. When the product has
     * no subscription period, tokenInfo falls back to WEEK, so the count text uses weekly wording.
     */
    data class SubscriptionProduct(
        val accessLevel: TokenPlan,
        val icon: Int = accessLevel.iconRes,
        val title: Int = accessLevel.titleRes,
        val selnodexProduct: SelnodexPaywallProduct,
        val tokenInfo: SubscriptionProductTokenInfo = SubscriptionProductTokenInfo(
            accessLevel.tokenAmount.toString(),
            accessLevel.bonusTokens.toString(),
            selnodexProduct.subscriptionDetails?.subscriptionPeriod?.unit ?: SelnodexPeriodUnit.WEEK,
            selnodexProduct.price,
            accessLevel
        ),
        val advices: List<Int> = with(TokenPlan) { accessLevel.getFeatures() }
    )

    /**
     * The token and gift amounts arrive already converted to strings and are private, so they are
     * read only through the text builders below.
     */
    data class SubscriptionProductTokenInfo(
        private val tokenCount: String,
        private val giftToken: String,
        val productPeriod: SelnodexPeriodUnit,
        val productPrice: SelnodexPaywallProduct.Price,
        val accessLevel: TokenPlan
    ) {

        fun tokenCountText(context: Context): AnnotatedString {
            // The when is used as a value, so it must stay exhaustive: a new SelnodexPeriodUnit
            // value stops compilation here.
            val noun = when (productPeriod) {
                SelnodexPeriodUnit.DAY -> StringIds.daily_tokens
                SelnodexPeriodUnit.WEEK -> StringIds.weekly_tokens
                SelnodexPeriodUnit.MONTH -> StringIds.monthly_tokens
                SelnodexPeriodUnit.YEAR -> StringIds.yearly_tokens
                // UNKNOWN uses the plain tokens string, which has no period word.
                SelnodexPeriodUnit.UNKNOWN -> StringIds.tokens
            }
            // VIP plans show "unlimited" instead of a token count
            val amount = if (accessLevel == TokenPlan.VIP) {
                // The localized unlimited string becomes both the format argument and the
                // highlighted part.
                context.getString(StringIds.unlimited)
            } else {
                tokenCount
            }
            return PaywallProducts.highlightText(
                context.getString(noun, amount),
                arrayOf(amount)
            )
        }

        fun tokenGiftNowText(context: Context): AnnotatedString {
            // The gift amount gets a plus sign, so a giftToken of "50" becomes "+50". The single
            // element is both formatted in and highlighted.
            val amount = arrayOf("+${giftToken}")
            // No color is passed, so highlightText's default color applies.
            return PaywallProducts.highlightText(
                text = context.getString(StringIds.tokens_gift_now, amount[0]),
                place = amount
            )
        }

        // The per_week label follows the price whatever productPeriod is. multiline puts that
        // label on its own line; only the localized price is highlighted, in AppColors.highlight.
        fun productPriceText(context: Context, multiline: Boolean = false): AnnotatedString {
            val pricePerDay =
                if (multiline) "${productPrice.localizedString}\n${context.getString(StringIds.per_week)}"
                else "${productPrice.localizedString}/${context.getString(StringIds.per_week)}"
            return PaywallProducts.highlightText(
                text = pricePerDay,
                place = arrayOf(productPrice.localizedString),
                color = AppColors.highlight
            )
        }
    }
}
