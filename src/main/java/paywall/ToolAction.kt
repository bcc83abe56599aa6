/*
 * Closed set of tool actions, each wrapping either a ReimagineTool or a SeparationTool.
 */
package paywall

import studio.ReimagineTool
import studio.SeparationTool

sealed class ToolAction {
    data class Reimagine(val tool: ReimagineTool) : ToolAction()
    data class Separation(val tool: SeparationTool) : ToolAction()
}
