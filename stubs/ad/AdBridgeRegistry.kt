// Stand-in for the in-house ads SDK's bridge registry (ad.AdBridgeRegistry): this build shows no ads, so no ad
// network bridge is registered and there is nothing to disable.
package ad

object AdBridgeRegistry {
    fun disableAllBridges() {}
}
