package app.settings

/**
 * The fields mirror SettingsClickableRow's parameters, without enabled.
 */
internal data class SettingsItemData(
    val iconRes: Int,
    val textRes: Int,
    val onClick: () -> Unit,
    val showProgress: Boolean = false
)
