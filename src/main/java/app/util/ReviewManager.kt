/*
 * Shows the Play in-app review flow by first requesting a ReviewInfo and then launching the flow
 * with it. A ReviewInfo held in reviewInfo is used once and then cleared. The callbacks always end
 * by calling onComplete, whether the request or the flow succeeds or fails.
 */
package app.util

import android.app.Activity

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

object ReviewManager {

    private var reviewInfo: ReviewInfo? = null


    fun requestReview(activity: Activity, onComplete: (() -> Unit)? = null) {
        val reviewManager = ReviewManagerFactory.create(activity)

        reviewInfo?.let { info ->
            launchReview(reviewManager, activity, info, onComplete)
            // Clearing it makes the next call request a fresh ReviewInfo.
            reviewInfo = null
            return
        }

        reviewManager.requestReviewFlow()
            .addOnCompleteListener { task ->
                onReviewInfoReady(reviewManager, activity, onComplete, task)
            }
    }

    // ---------------- CALLBACK HANDLERS ----------------

    private fun onReviewInfoReady(
        reviewManager: com.google.android.play.core.review.ReviewManager,
        activity: Activity,
        onComplete: (() -> Unit)?,
        task: Task<ReviewInfo>
    ) {
        if (task.isSuccessful) {
            launchReview(reviewManager, activity, task.result, onComplete)
        } else {
            // A failed request still calls onComplete, so the caller is not left waiting.
            onComplete?.invoke()
        }
    }

    private fun launchReview(
        reviewManager: com.google.android.play.core.review.ReviewManager,
        activity: Activity,
        info: ReviewInfo,
        onComplete: (() -> Unit)?
    ) {
        reviewManager.launchReviewFlow(activity, info)
            .addOnCompleteListener { flowTask ->
                onReviewFlowFinished(onComplete, flowTask)
            }
    }

    private fun onReviewFlowFinished(
        onComplete: (() -> Unit)?,
        task: Task<Void>
    ) {
        // The flow task's outcome is ignored, and onComplete runs either way.
        onComplete?.invoke()
    }
}
