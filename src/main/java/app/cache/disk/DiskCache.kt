package app.cache.disk

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

// کش دیسکی مبتنی بر LRU که برای هر کلید دو فایل نگه می‌داره: متادیتا و محتوا.
class DiskCache(
    // محدودیت کل حجم دایرکتوری کش.
    val maxSize: Long,
    // مسیر دایرکتوری فایل‌های کش.
    val directory: Path,
    // سیستم فایلی که کش روی آن نوشته می‌شود.
    override val fileSystem: FileSystem,
    // دیسپچری که به موتور LRU داده می‌شود.
    dispatcher: CoroutineDispatcher,
) : Cache2 {

    // موتور LRU زیرین که ورودی‌های کش را مدیریت می‌کند.
    private val engine = LruEngine(
        fileSystem = fileSystem,
        directory = directory,
        dispatcher = dispatcher,
        maxSize = maxSize,
        appVersion = 1,       // نسخه برای سازگاری، همان 1
        valueCount = 2        // فایل متادیتا + فایل محتوا
    )

    // نشان میده کلید پایدار برای فایل‌ها: sha256(utf8(key)).hex
    private fun keyFor(key: String): String = key.encodeUtf8().sha256().hex()

    // نشان میده برای ویرایش، یک DiskEditor برمی‌گردونه.
    override fun edit(key: String): Cache2.Editor? {
        // Null when the engine gives no edit session for the hashed key.
        val session = engine.edit(keyFor(key)) ?: return null
        return DiskEditor(session)
    }

    // نشان میده برای خواندن، یک DiskSnapshot مبتنی بر ReadSession برمی‌گردونه.
    override fun openSnapshot(key: String): Cache2.Snapshot? {
        // Null when the engine has no read session for the hashed key.
        val session = engine.get(keyFor(key)) ?: return null
        return DiskSnapshot(session)
    }

    // پیاده‌سازی Cache2.Editor روی جلسه ویرایش موتور LRU.
    private class DiskEditor(
        private val session: LruEngine.EditSession,
    ) : Cache2.Editor {

        /**
         * Index 0 is the metadata file and index 1 the data file, matching valueCount = 2.
         */
        override val metadata: Path
            get() = session.file(index = 0)

        override val data: Path
            get() = session.file(index = 1)

        /**
         * Each read of this property commits the edit, so read it once. Null when the engine
         * returns no read session.
         */
        override val snapshot: Cache2.Snapshot?
            get() = session.commitAndGet()?.let { DiskSnapshot(it) }

        override fun abort() {
            session.abort()
        }
    }

    // پیاده‌سازی Cache2.Snapshot روی جلسه خواندن موتور LRU.
    private class DiskSnapshot(
        private val session: LruEngine.ReadSession,
    ) : Cache2.Snapshot {

        override val metadata: Path
            get() = session.file(index = 0)

        override val data: Path
            get() = session.file(index = 1)

        override fun edit(): Cache2.Editor? {
            // The read session is closed before editing; null when the engine gives no edit
            // session.
            val sess = session.closeAndEdit() ?: return null
            return DiskEditor(sess)
        }

        override fun close() {
            session.close()
        }
    }

    companion object
}
