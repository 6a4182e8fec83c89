/*
 * Gates the playground behind EULA acceptance, then lets the user pick or type a community URL and
 * switches the app to that community. onCreate shows neither pane, then a coroutine shows the EULA
 * if needed, suspends until it is accepted, shows the selection pane and starts three
 * closure-based coroutines. Choosing a spinner item fills the URL field through populateUrls.
 * validateAndLaunchCommunity tests the typed URL and, on success, launchCommunity stores the
 * community, resets login state, broadcasts a recreate request and finishes. Every coroutine lives
 * in the MainScope delegate, which onDestroy cancels.
 */
package com.obnerex.community.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.activity.ComponentActivity
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltafen.facade.extensions.toLogin
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.databinding.PlaygroundSelectorScreenBinding
import com.obnerex.community.enhanceddomain.DomainState
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.GlobalMarkerScope
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.end
import com.obnerex.community.marker.mark
import com.obnerex.community.navigation.clearNativeNavigationCache
import com.obnerex.community.view.awaitClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.URI

class PlaygroundSelectorActivity : ComponentActivity(), AdapterView.OnItemSelectedListener, CoroutineScope by MainScope(),
    MarkerScope<GlobalMarker> by GlobalMarkerScope {

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate; every later
     * use shares this one instance.
     */
    internal val binding by lazy { PlaygroundSelectorScreenBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Launched before super.onCreate, but MainScope dispatches the block to the main thread
        // rather than running it inline.
        launch {
            end(GlobalMarker.NativeLoad)
        }

        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.Theme_CommunityPlayground)

        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Both panes stay hidden until the EULA check below resolves, so neither appears briefly
        // before the right one.
        toggleLayoutVisibility(Layout.None)

        // Show the EULA first if it still has to be accepted, then the community selection.
        launch {
            if (GlobalServices.playgroundManager.shouldAcceptEula()) {
                toggleLayoutVisibility(Layout.Eula)

                binding.playgroundEulaWebView.loadUrl(GlobalServices.playgroundManager.eulaHtml.toString())

                binding.playgroundEulaAgree.apply {
                    // Suspends until the agree button is tapped; disabling it right after keeps a
                    // second tap from acting while acceptEula runs.
                    awaitClick()
                    isEnabled = false
                }

                GlobalServices.playgroundManager.acceptEula()
                mark(GlobalMarker.PlaygroundAcceptedEula)
                toggleLayoutVisibility(Layout.CommunitySelection)

                binding.playgroundEulaAgree.isEnabled = true
            } else {
                toggleLayoutVisibility(Layout.CommunitySelection)
            }

            // These coroutines start only after the EULA step has finished, as children of this
            // coroutine.
            launch(block = PlaygroundSelectorActivityLaunchButtonClosure(this@PlaygroundSelectorActivity))
            launch(block = PlaygroundSelectorActivityPopulateUrlsClosure(this@PlaygroundSelectorActivity))
            launch(block = PlaygroundSelectorActivityMarkShowingClosure(this@PlaygroundSelectorActivity))
        }
    }

    override fun onDestroy() {
        // Cancels the MainScope, which stops any coroutine still waiting on a click or a URL test.
        cancel()
        super.onDestroy()
    }

    /**
     * Hides both panes, then shows at most one; Layout.None leaves both hidden.
     */
    private fun toggleLayoutVisibility(layout: Layout) {
        binding.playgroundCommunitySelection.visibility = View.GONE
        binding.playgroundEula.visibility = View.GONE

        when (layout) {
            Layout.None -> {}
            Layout.Eula -> binding.playgroundEula.visibility = View.VISIBLE
            Layout.CommunitySelection -> binding.playgroundCommunitySelection.visibility = View.VISIBLE
        }
    }

    internal suspend fun validateAndLaunchCommunity() {
        // The button stays disabled while the test runs so a second tap cannot start a parallel
        // test; both exit paths re-enable it.
        binding.launchCommunityButton.isEnabled = false

        binding.urlInputTextLayout.apply {
            // The checkbox state is read once, at the moment of the tap.
            ignoreTestErrors = binding.ignoreUrlTestingErrors.isChecked
            setSpinnerEnabled(true)

            // If the URL is not valid, show the errors.
            if (!setTestUrlResult(
                    GlobalServices.urlTestManager.test(testUrl, urlType)
                )
            ) {
                setSpinnerEnabled(false)
                binding.launchCommunityButton.isEnabled = true

                return
            }

            // Otherwise, record the entered URL and launch the community.
            val communityUrl = URI(testUrl)
            mark(GlobalMarker.PlaygroundUrlEntered, PlaygroundSelectorActivityUrlAttributeClosure(communityUrl))

            val loginUrl = communityUrl.toLogin
            launchCommunity(communityUrl, loginUrl)

            // launchCommunity has already called finishAndRemoveTask by now, but these lines still
            // run on the finishing activity.
            setSpinnerEnabled(false)
            binding.launchCommunityButton.isEnabled = true
        }
    }

    /**
     * Stores the community, selects the custom login server, logs out and clears the navigation
     * cache, and only then broadcasts the recreate request and closes this task.
     */
    private suspend fun launchCommunity(communityUrl: URI, loginUrl: URI) {
        populateUrls(communityUrl)

        with(GlobalServices) {
            playgroundManager.setCommunity(communityUrl, loginUrl, DEFAULT_COMMUNITY_NICKNAME)

            loginServerManager.selectCustom(loginUrl)

            userManager.logout()

            clearNativeNavigationCache()

            // request that the activity be recreated so the app reloads
            sendBroadcast(Intent(ACTION_RECREATE_ACTIVITY))

            // close this activity out
            finishAndRemoveTask()
        }
    }

    @Deprecated(
        "Enhanced domain testing is now performed in UrlTestManager",
        replaceWith = ReplaceWith("GlobalServices.urlTestManager.test(url.toString(), urlType)")
    )
    // Run an enhanced domain manager test on the given url
    private suspend fun performEnhancedDomainTest(url: URI): URI {
        with(GlobalServices) {
            // First, reset the enhancedDomainManager
            enhancedDomainManager.reset()

            // Use the redirected domain if there is one, otherwise keep the original url.
            return when (val state = enhancedDomainManager.testDomainIfNeeded(this@PlaygroundSelectorActivity, url)) {
                is DomainState.RedirectedDomain -> state.domainUrl
                else -> url
            }
        }
    }

    /**
     * Each selection replaces whatever is in the URL field with the chosen community's
     * unauthenticatedStartPage.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        (adapterView?.getItemAtPosition(pos) as Community).let { selected ->
            launch {
                populateUrls(URI(selected.unauthenticatedStartPage))
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("not implemented")
    }

    /**
     * validateAndLaunchCommunity later reads this string back as testUrl.
     */
    internal suspend fun populateUrls(communityUrl: URI) {
        binding.urlInputTextLayout.testUrl = communityUrl.toString()
    }

    /**
     * Jackson maps the JSON keys named below onto these fields and skips any other keys.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Community(
        @JsonProperty("label")
        val label: String,

        @JsonProperty("loginHost")
        val loginHost: String,

        @JsonProperty("unauthenticatedStartPage")
        val unauthenticatedStartPage: String
    ) {
        /**
         * Returns only the label, so any view that renders items through toString shows the label.
         */
        override fun toString(): String = label
    }
}
