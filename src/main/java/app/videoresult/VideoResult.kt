/*
 * Describes one generated video result, with defaults for state, creation time and preset. The
 * companion adds a factory that fills gaps in loosely typed input and a lookup that picks a
 * placeholder drawable for a result. create passes the workflow through normalizePreset.
 * placeholderFor maps any id, null or not, to one of the fixed drawables in the same way each
 * time.
 */
package app.videoresult

import com.zenmevia.aimusic.R
import kotlin.random.Random

data class VideoResult(
    val taskId: String,                // required
    val title: String? = null,
    val videoFilePath: String? = null,
    val videoUrl: String? = null,
    val workflow: String = "gallador_clip_and_10",
    val resultState: String = "Generating",
    val createTime: Long = System.currentTimeMillis(),
    val mediaType: String = "VIDEO_CLIP",
    val videoImage : String? = null
) {
    companion object {
        /**
         * Unlike the constructor default, which uses the current time, a missing or non-numeric
         * createTime gives 0L here: "12345" becomes 12345L and "abc" becomes 0L.
         */
        fun create(
            title: String?,
            videoUrl: String,
            taskId: String?,
            status: String,
            createTime: String?,
            workflow: String?
        ) = VideoResult(
            taskId = taskId ?: "unknown",
            title = title,
            videoUrl = videoUrl,
            resultState = status,
            createTime = createTime?.toLongOrNull() ?: 0L,
            workflow = workflow?.normalizePreset() ?: "gallador_clip_and_10"
        )

        /**
         * Folds the 5, 15 and 20 variants into the 10 variant, which is also the default preset.
         * Any other string passes through unchanged. As a member extension, it is only callable
         * where the companion is in scope.
         */
        fun String.normalizePreset(): String {
            return when (this) {
                "gallador_clip_and_5",
                "gallador_clip_and_15",
                "gallador_clip_and_20" -> "gallador_clip_and_10"

                else -> this
            }
        }

        private val placeholderIds = listOf(
            R.drawable.library_video_placeholder_27,
            R.drawable.library_video_placeholder_17,
            R.drawable.library_video_placeholder_18,
            R.drawable.library_video_placeholder_19,
            R.drawable.library_video_placeholder_20,
            R.drawable.library_video_placeholder_23,
            R.drawable.library_video_placeholder_25,
            R.drawable.library_video_placeholder_26,
            R.drawable.library_video_placeholder_28,
            R.drawable.library_video_placeholder_29,
            R.drawable.library_video_placeholder_31,
            R.drawable.library_video_placeholder_32,
            R.drawable.library_video_placeholder_33,
            R.drawable.library_video_placeholder_34,
            R.drawable.library_video_placeholder_35
        )

        /**
         * Every branch uses mod, which stays in 0..14 for these 15 entries even for negative
         * input; for example, index -1 gives entry 14.
         */
        fun placeholderFor(id: String?, index: Int): Int {
            return if (id.isNullOrBlank()) {
                placeholderIds[index.mod(placeholderIds.size)]
            } else if (id.startsWith("Video(")) {
                // Extract number inside parentheses if present
                val num = id.substringAfter("Video(").substringBefore(")").toIntOrNull() ?: 0
                // "Video(17)" gives 17 mod 15 = 2, the third drawable. Text that isn't a number,
                // as in "Video(x)", falls back to 0.
                placeholderIds[num.mod(placeholderIds.size)]
            } else {
                // Fallback: hash-based
                val hash = Random(id.hashCode()).nextInt()
                placeholderIds[hash.mod(placeholderIds.size)]
            }
        }

    }
}
