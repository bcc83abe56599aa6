// Stand-in for the in-house SDK's subscription placements (config.PlacementConfig): the paywall placements whose
// products the splash warms up.
package config

class PlacementConfig(val placements: List<String>)
