package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperRegistry {

    private val gateKeepersByApp = ConcurrentHashMap<String, Map<String, GateKeeper>>()

    /**
     * copy of all gate keepers registered for [appId], or null if none were set
     */
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        return gateKeepersByApp[appId]?.values?.toList()
    }

    fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        // Replaces the app's previous map rather than merging into it. A repeated name keeps the
        // last entry from the list.
        val gateKeepersMap = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach { gateKeeper ->
            gateKeepersMap[gateKeeper.name] = gateKeeper
        }
        gateKeepersByApp[appId] = gateKeepersMap
    }

}
