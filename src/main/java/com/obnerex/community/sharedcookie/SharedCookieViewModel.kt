/*
 * Holds page state posted by the WebViewClient and derives the displayed title and host from it.
 * Navigation flags and the WebView policy are plain LiveData written by the client and read by the
 * activity. postValue delivers later on the main thread, so quick successive posts may collapse to
 * the last one.
 */
package com.obnerex.community.sharedcookie

import android.webkit.WebSettings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obnerex.community.livedata.mediate
import java.net.URI

/**
 * ViewModel for the Shared Cookie activity.
 */
class SharedCookieViewModel : ViewModel() {

    private val _state: MutableLiveData<SharedCookieState> = MutableLiveData()

    val state: LiveData<SharedCookieState>
        get() = _state

    val title = mediate(_state) { state ->
        when (state) {
            is SharedCookieState.Success -> state.title
            else -> null
        }
    }

    /**
     * Shows only the URI authority: scheme https, host a.b and port 8080 give a.b:8080. A null or
     * unparsable location becomes null through runCatching.
     */
    val location = mediate(_state) { state ->
        when (state) {
            is SharedCookieState.Success -> runCatching { URI(state.location).authority }.getOrNull()
            else -> null
        }
    }

    val canGoBack = MutableLiveData<Boolean>(false)
    val canGoForward = MutableLiveData<Boolean>(false)

    val webViewPolicy = MutableLiveData<WebViewPolicy>(WebViewPolicy(true, false, false, true, WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, true))

    fun setStateLoad(url: String?) {
        // Null or blank URLs are dropped, so the previous state stays.
        if (!url.isNullOrBlank()) {
            _state.postValue(SharedCookieState.Load(url = url))
        }
    }

    fun setStateSuccess(location: String?, title: String?) {
        _state.postValue(SharedCookieState.Success(location = location, title = title))
    }
}
