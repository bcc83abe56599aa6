/*
 * Exposes a token total and a combined item count to the UI, and marks generating work as failed.
 * The count and the generating watcher both combine the same two flows: record status from the
 * video result manager and all song results from the history DAO. On creation it refreshes the
 * profile and premium user id in parallel, then starts the watcher. Whenever either list becomes
 * non-empty, the watcher calls saveStatus, which updates both stores on the IO dispatcher.
 */
package app.songedit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenmevia.aimusic.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.videoresult.VideoResultManager
import app.paywall.PaywallManager
import app.util.DeviceIdProvider
import premium.helper.PremiumHelper

class UsageViewModel(app: Application) : AndroidViewModel(app) {
    private val tokenRepository by lazy { PaywallManager.getInstance(getApplication()) }
    private val recordRepository by lazy { VideoResultManager.getInstance(getApplication()) }
    private val historyDao by lazy { AppDatabase.getInstance(getApplication()).getHistoryDao() }

    /**
     * A null token update maps to 0, so collectors never see null.
     */
    val totalTokensFlow = tokenRepository.tokenUpdates
        .map { it?.total ?: 0 }

    private val recordFlow = recordRepository.observeStatus()

    private val historyFlow = historyDao.getAllSongResultsFlow()

    /**
     * Sums both list sizes, so 2 records and 3 history rows give 5; upstream collection stops 5
     * seconds after the last subscriber leaves.
     */
    val countState = combine(recordFlow, historyFlow) { records, history ->
        records.size + history.size
    }.distinctUntilChanged()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = 0
        )

    init {
        refreshData()
        watchGenerating()
    }

    fun refreshData() {
        viewModelScope.launch {
            launch { tokenRepository.refreshProfile() }
            launch { PremiumHelper.updateCustomerUserIdIfNeeded(getApplication(), DeviceIdProvider.getDeviceId(getApplication())) }
        }
    }

    /**
     * distinctUntilChanged makes this fire once per switch to non-empty, not on every emission.
     */
    private fun watchGenerating() {
        combine(recordFlow, historyFlow) { records, history ->
            records.isNotEmpty() || history.isNotEmpty()
        }.distinctUntilChanged()
            .onEach { isGenerating ->
                if (isGenerating) {
                    // Passes a cutoff two minutes before now (2 * 60 * 1000 = 120000 ms) as
                    // startTime.
                    saveStatus("ERROR_UNKNOWN", System.currentTimeMillis() - 2 * 60 * 1000, "Generating")
                }
            }
            .launchIn(viewModelScope)
    }


    /**
     * The repository update finishes before the DAO update starts, since both run in one
     * coroutine.
     */
    fun saveStatus(newStatus: String, startTime: Long, generatingStatus: String) {
        viewModelScope.launch(Dispatchers.IO) {
            recordRepository.updateTaskProgress(newStatus, startTime, generatingStatus)
            historyDao.updateStatusBefore(newStatus, startTime, generatingStatus)
        }
    }

}
