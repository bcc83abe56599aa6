package app.settings

/**
 * Visible only in this file. The fields mirror SettingsClickableRow's parameters, without enabled.
 */
private data class SettingsItemData(
    val iconRes: Int,
    val textRes: Int,
    val onClick: () -> Unit,
    val showProgress: Boolean = false
)
