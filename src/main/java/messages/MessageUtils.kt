package messages

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Short messages to the user. */
object MessageUtils {
    /** Shows the string [messageRes] as a short toast. */
    fun showMessage(context: Context, @StringRes messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }
}
