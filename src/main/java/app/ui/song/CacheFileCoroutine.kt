/*
 * Turns an audio URL into a readable local path. A local path is only checked for existence. A
 * remote URL is downloaded once into the app cache directory, under a name built from the cleaned
 * title and a hash of the URL. Any Exception is printed and turned into null, so callers get
 * either an absolute path or null.
 */
package app.ui.song

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.security.MessageDigest

/**
 * The function does not switch dispatchers, so the blocking file and network work runs on whatever
 * dispatcher the caller uses.
 */
suspend fun cacheFile(
        url: String,
        title: String,
        context: Context
    ): String? {
        return try {
            if (!isRemoteUrl(url)) {
                // 处理本地路径
                val localFile = File(url.toFilePathPublic())
                return if (localFile.exists()) {
                    localFile.absolutePath
                } else {
                    null // 本地文件不存在
                }
            }

            // Keeps only letters, digits, ".", "_" and "-": "My Song!" becomes "My_Song_".
            val safeTitle = title.replace(Regex("[^a-zA-Z0-9._-]"), "_")
            // The 32-byte SHA-256 digest becomes 64 lowercase hex characters. Two different URLs
            // with the same title therefore get different cache files.
            val urlKey = MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
            val cacheDir = context.cacheDir
            val cacheFile = File(cacheDir, "${safeTitle}_$urlKey.mp3")

            // 检查缓存是否已存在
            if (cacheFile.exists()) {
                // Cached by title and URL, so a hit skips the download.
                return cacheFile.absolutePath
            }

            // 从网络下载
            try {
                URL(url).openStream().use { input ->
                    FileOutputStream(cacheFile).use { output ->
                        input.copyTo(output)
                    }
                }
            } catch (e: Throwable) {
                // The partial file is deleted before rethrowing, otherwise the exists() check
                // above would later return a truncated file as a cache hit.
                cacheFile.delete()
                throw e
            }
            cacheFile.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            // Throwables that are not Exceptions, such as Errors, are rethrown by the inner catch
            // and pass through this one.
            null
        }
    }
