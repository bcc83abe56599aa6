package app.music

import com.zenmevia.aimusic.messaging.BaseStoreManager.MediaType

// Outcome of a generation request as the other build reports it: sent by its generator and stem splitter, shown by
// GeneratingScreen (which leaves on anything but Idle) and the result popups.
sealed class TokenRefundResult {
    object Idle : TokenRefundResult()

    data class Started(val type: MediaType) : TokenRefundResult()

    data class Finished(val type: MediaType) : TokenRefundResult()

    data class Error(val message: String, val type: MediaType) : TokenRefundResult()

    data class NoInternet(val type: MediaType) : TokenRefundResult()

    data class Completed(val taskId: String, val timestampIndex: String, val type: MediaType) : TokenRefundResult()

    data class Store(val type: MediaType) : TokenRefundResult()

    // HTTP 403 from a generation request
    data class Forbidden(val type: MediaType) : TokenRefundResult()

    // HTTP 402 from a generation request
    data class PaymentRequired(val type: MediaType) : TokenRefundResult()
}
