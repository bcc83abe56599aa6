/*
 * Bundles one settings row's icon, label resource ids and click action.
 */
package settings

internal data class SettingsItemData(
    val iconRes: Int,
    val textRes: Int,
    val onClick: () -> Unit
)
