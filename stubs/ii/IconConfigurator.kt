// Stand-in for the in-house SDK's notification icon setup (ii.IconConfigurator): remembers the icons the app installs.
package ii

import android.content.Context

class IconConfigurator(private val context: Context) {
    private var smallIcon = 0
    private var largeIcon = 0

    fun setSmallIcon(resId: Int): IconConfigurator = apply { smallIcon = resId }

    fun setLargeIcon(resId: Int): IconConfigurator = apply { largeIcon = resId }

    fun install() {
        installedSmallIcon = smallIcon
        installedLargeIcon = largeIcon
    }

    companion object {
        var installedSmallIcon = 0
            private set
        var installedLargeIcon = 0
            private set
    }
}
