/*
 * Hosts a WebView that loads the data URL of an incoming VIEW intent once, in onCreate. The view
 * model is bound to the layout, and the WebViewClient feeds it page and history events. The
 * activity observes the view model's policy and applies it to the WebView settings. Top app bar
 * clicks go to the menu listener, and finish plays the exit slide that matches the entry
 * animation.
 */
package com.obnerex.community.sharedcookie

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.appcompat.view.menu.MenuBuilder
import com.obnerex.community.R
import com.obnerex.community.databinding.SharedCookieScreenBinding
import com.obnerex.community.sharedcookie.ui.SharedCookieNavigatorImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class SharedCookieActivity : ComponentActivity(), CoroutineScope by MainScope() {

    private val viewModel: SharedCookieViewModel by viewModels()

    private lateinit var binding: SharedCookieScreenBinding

    private val webViewClient: SharedCookieWebViewClient by lazy {
        SharedCookieWebViewClient(viewModel)
    }

    private val webChromeClient: SharedCookieWebChromeClient by lazy {
        SharedCookieWebChromeClient()
    }

    /**
     * Lazy because it reads binding.webView, which exists only once onCreate has assigned binding;
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    private val navigator: SharedCookieNavigatorImpl by lazy {
        SharedCookieNavigatorImpl(
            activity = this,
            webView = binding.webView
        )
    }

    private val menuItemClickListener: SharedCookieMenuItemClickListener by lazy {
        SharedCookieMenuItemClickListener(
            context = this,
            viewModel = viewModel
        )
    }

    /**
     * Returns a URL only for ACTION_VIEW with non-blank data; any other intent yields null, and
     * onCreate then loads nothing.
     */
    private val url: String?
        get() {
            return if (
                intent.action == Intent.ACTION_VIEW
                && !intent.dataString.isNullOrBlank()
            ) {
                intent.dataString
            } else null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SharedCookieScreenBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        binding.navigator = navigator
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = this
        setContentView(binding.root)
        menuInflater.inflate(R.menu.shared_cookie_menu, binding.topAppBar.menu)
        (binding.topAppBar.menu as? MenuBuilder)?.setOptionalIconsVisible(true)
        binding.topAppBar.setOnMenuItemClickListener(menuItemClickListener)
        binding.webView.webViewClient = webViewClient
        binding.webView.webChromeClient = webChromeClient
        // Each emitted policy is copied onto the settings; multiple windows stay off whatever the
        // policy says.
        viewModel.webViewPolicy.observe(this, { state ->
            binding.webView.settings.apply {
                mixedContentMode = state.mixedContentMode
                domStorageEnabled = state.domStorageEnabled
                javaScriptEnabled = state.enableJavaScript
                allowFileAccess = state.enableFileAccess
                allowContentAccess = state.enableContentAccess
                setGeolocationEnabled(state.enableGeolocation)
                setSupportMultipleWindows(false)
            }
        })
        url?.let { binding.webView.loadUrl(it) }
    }

    override fun finish() {
        super.finish()
        // Pairs with the bottom_in entry animation, so the screen slides back down.
        overridePendingTransition(R.anim.no_change, R.anim.bottom_out)
    }
}
