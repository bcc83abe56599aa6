package premium.helper

/**
 * Listener of one billing operation of [PremiumHelper] (purchase, subscribe, upgrade, restore). onLoading(true) when
 * it starts and onLoading(false) when it ends; onSuccess or onError(message) in between. A null message means no
 * text to show (a cancelled purchase, for example).
 */
interface Mood {
    fun onLoading(isLoading: Boolean)

    fun onSuccess()

    fun onError(message: String?)
}
