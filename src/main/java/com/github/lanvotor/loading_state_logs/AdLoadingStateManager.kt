/*
 * Holds the ad loading log as one process-wide instance made up of the list of entries, a shared
 * flow that replays the latest whole list, an active flag and a background coroutine scope.
 */
package com.github.lanvotor.loading_state_logs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow

class AdLoadingStateManager {
    val stateFlow = MutableSharedFlow<List<AdLoadingState>>(replay = 1)



    private val states = mutableListOf<AdLoadingState>()
    var active = false
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    abstract class LoadingState

    data class AdLoadingState(
        val adId: String,
        val tag: String?,
        val state: LoadingState,
        val adType: String,
        val stateTimeStamp:Long = System.currentTimeMillis()
    )



    companion object {

        private var instance: AdLoadingStateManager? = null

        /**
         * Synchronized so concurrent first calls create just one instance.
         */
        @Synchronized
        fun getOrCreate(): AdLoadingStateManager {
            if (instance == null) instance = AdLoadingStateManager()
            return instance!!
        }
    }
}
