package app.music.repository

import com.zenmevia.aimusic.messaging.BaseStoreManager

// این فایل، وضعیت‌های مختلف عملیات ذخیره آهنگ را مدیریت می‌کند.
sealed class StoreResult(val mediaType: BaseStoreManager.MediaType) {
    // وضعیت موفقیت: آهنگ ساخته شد، شامل لینک صوتی و شناسه یونیک.
    data class Success(
        val audioUrl: String,
        val songTaskId: String?,
        private val type: BaseStoreManager.MediaType,
        val creationCount: Int = 1 // Track how many songs were created
    ) : StoreResult(type)

    // وضعیت رایگان: آهنگ رایگان
    data class IsFree(private val type: BaseStoreManager.MediaType) : StoreResult(type)

    // وضعیت در حال تولید: آهنگ در حال پردازش است.
    data class Generating(
        private val type: BaseStoreManager.MediaType,
        val isTokenCountEfficient: Boolean,
        val fromHumUpload: Boolean = false
    ) : StoreResult(type)

    // وضعیت خطا: شامل پیام خطا.
    data class Error(
        val message: String,
        private val type: BaseStoreManager.MediaType
    ) : StoreResult(type)

    // وضعیت اتمام کردیت
    data class OutOfCredit(private val type: BaseStoreManager.MediaType) : StoreResult(type)

    // وضعیت بدون اینترنت
    data class NoInternet(private val type: BaseStoreManager.MediaType) : StoreResult(type)

    // وضعیت خطای شبکه هنگام بارگذاری
    data class NetworkErrorWhenLoading(private val type: BaseStoreManager.MediaType) : StoreResult(type)

    // وضعیت خطای محدودیت نرم
    data class SoftLimitError(private val type: BaseStoreManager.MediaType) : StoreResult(type)
}
