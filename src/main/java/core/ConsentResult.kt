package core

/** Outcome of a consent request: the form was shown, the flow completed (ads allowed or not), or it failed. */
sealed class ConsentResult {
    object FormShown : ConsentResult()

    data class Completed(val canRequestAds: Boolean) : ConsentResult()

    data class Error(val errorCode: Int) : ConsentResult()
}
