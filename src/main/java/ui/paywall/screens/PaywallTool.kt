package ui.paywall.screens

import tools.ReimagineTool
import tools.SeparationTool

/**
 * Either a reimagine tool or a separation tool.
 */
sealed class PaywallTool {
    /**
     * Sealed, so an exhaustive when needs only the Reimagine and Separation branches.
     */
    data class Reimagine(val tool: ReimagineTool) : PaywallTool()

    data class Separation(val tool: SeparationTool) : PaywallTool()
}
