package app.music.repository

import com.zenmevia.aimusic.messaging.BaseStoreManager

// این فایل، وضعیت‌های مختلف عملیات ذخیره آهنگ را مدیریت می‌کند.
sealed class StoreResult(val type: BaseStoreManager.MediaType) {
    // وضعیت موفقیت: آهنگ ساخته شد، شامل لینک صوتی و شناسه یونیک.
    data class SuccessResult(
        val audioUrl: String,
        val songTaskId: String?,
        private val mediaType: BaseStoreManager.MediaType,
        val creationCount: Int = 1 // Track how many songs were created
    ) : StoreResult(mediaType)

    // وضعیت رایگان: آهنگ رایگان
    data class IsFreeResult(private val mediaType: BaseStoreManager.MediaType) : StoreResult(mediaType)

    // وضعیت در حال تولید: آهنگ در حال پردازش است.
    data class GeneratingResult(
        private val mediaType: BaseStoreManager.MediaType,
        val isTokenCountEfficient: Boolean,
        val fromHumUpload: Boolean = false
    ) : StoreResult(mediaType)

    // وضعیت خطا: شامل پیام خطا.
    data class ErrorResult(
        val message: String,
        private val mediaType: BaseStoreManager.MediaType
    ) : StoreResult(mediaType)

    // وضعیت اتمام کردیت
    data class OutOfCreditResult(private val mediaType: BaseStoreManager.MediaType) : StoreResult(mediaType)

    // وضعیت بدون اینترنت
    data class NoInternetResult(private val mediaType: BaseStoreManager.MediaType) : StoreResult(mediaType)

    // وضعیت خطای شبکه هنگام بارگذاری
    data class NetworkErrorResult(private val mediaType: BaseStoreManager.MediaType) : StoreResult(mediaType)

    // وضعیت خطای محدودیت نرم
    data class SoftLimitError(private val mediaType: BaseStoreManager.MediaType) : StoreResult(mediaType)

    // HTTP 403 from a generation request
    data class ForbiddenResult(private val mediaType: BaseStoreManager.MediaType) : StoreResult(mediaType)

    // HTTP 402 from a generation request
    data class PaymentRequiredResult(private val mediaType: BaseStoreManager.MediaType) : StoreResult(mediaType)
}
