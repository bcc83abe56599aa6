package app.discover

import android.content.Context
import android.widget.Toast
import app.R
import kotlinx.coroutines.flow.FlowCollector

// Shows an error toast when the download failed or its file could not be shown.
internal fun downloadResultCollector(context: Context): FlowCollector<DownloadResult> {
    return FlowCollector { result ->
        when (result) {
            DownloadResult.Failed -> {
                // The 0 duration equals Toast.LENGTH_SHORT.
                Toast.makeText(context, R.string.something_went_wrong, 0).show()
            }

            is DownloadResult.Ready -> {
                // Success stays silent; only an unshowable ready file shows the same error.
                if (!canShowContent(context, result)) {
                    Toast.makeText(context, R.string.something_went_wrong, 0).show()
                }
            }
        }
    }
}
