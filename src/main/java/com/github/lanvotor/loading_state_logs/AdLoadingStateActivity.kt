/*
 * Shows the shared ad loading log as scrolling text. On create it marks the shared manager active,
 * then collects the manager's state flow in the lifecycle scope and rewrites the text view from
 * each emitted list. On destroy it marks the manager inactive again. A list that arrives while
 * there is no internet is skipped, so the previous text stays on screen.
 */
package com.github.lanvotor.loading_state_logs

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import databinding.ActivityAdLoadingStateBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.zenmevia.aimusic.R
import utils.NetworkUtils

class AdLoadingStateActivity : AppCompatActivity() {

    /**
     * Lazy, so the shared singleton is first fetched when onCreate sets its flag.
     */
    private val manager by lazy { createManager() }

    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        )

        // Pads the root by the system bar sizes so that edge-to-edge content is not drawn under
        // the bars.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    private fun createManager(): AdLoadingStateManager {
        return AdLoadingStateManager.getOrCreate()
    }

    private lateinit var binding: ActivityAdLoadingStateBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityAdLoadingStateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.main),
        ) { v, insets -> applyInsets(v, insets) }

        manager.active = true

        // Created once and reused by every emission the collector handles.
        val stringbuilder = StringBuilder()

        binding.logText.movementMethod = ScrollingMovementMethod()
        lifecycleScope.launch {
            // collectLatest cancels an unfinished rebuild when a newer list arrives, and the
            // flow's replay of one means the last list is drawn as soon as collection starts.
            manager.stateFlow.collectLatest { value ->
                if (!NetworkUtils.isInternetAvailable(this@AdLoadingStateActivity)){
                    return@collectLatest
                }
                // Each list is the whole log, so the text is rebuilt from it.
                stringbuilder.clear()
                for (item in value) {
                    val itemBuilder = StringBuilder()
                    val state = item.state
                    itemBuilder.append("*")
                    // One line per entry: ad type, id, tag and the state's type.
                    itemBuilder.append(" ${item.adType} ${item.adId} ${item.tag.orEmpty()} ${state.javaClass.simpleName}")
                    stringbuilder.append(itemBuilder).append('\n')
                }

                binding.logText.text = stringbuilder.toString()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Undoes the flag that onCreate set.
        manager.active = false
    }


}
