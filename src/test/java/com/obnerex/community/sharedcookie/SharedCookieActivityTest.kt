/*
 * Opens SharedCookieActivity with a view intent for a community URL and drives its WebView through
 * Robolectric's shadow to check the toolbar. The local shown() replays the callbacks reported
 * after a navigation, drains the main looper, then reads the title, the location, and the enabled
 * state of back and forward. Two history entries are pushed, and back and forward clicks then move
 * between them.
 */
package com.obnerex.community.sharedcookie

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.obnerex.community.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SharedCookieActivityTest {

    private val first = "https://localhost:8443/s/"
    private val second = "https://localhost:8443/s/article/shared"

    @Test
    fun theToolbarShowsThePageTitleAndHostAndMovesBackAndForward() {
        val activity = Robolectric.buildActivity(
            SharedCookieActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(first)),
        ).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val engine = shadowOf(webView)
        val back = activity.findViewById<View>(R.id.back)
        val forward = activity.findViewById<View>(R.id.forward)
        // The intent's URL is the first page the activity loads.
        assertEquals(first, engine.lastLoadedUrl)

        // What the web view's engine reports once a page is shown (Robolectric's engine titles a page with its URL).
        fun shown(): List<Any?> {
            // Both callbacks are given webView.url, which, as the expected titles show, follows
            // the back and forward moves.
            engine.webViewClient.doUpdateVisitedHistory(webView, webView.url, false)
            engine.webViewClient.onPageFinished(webView, webView.url)
            // Drains posted work so toolbar updates made on the main thread show before the views
            // are read.
            shadowOf(Looper.getMainLooper()).idle()
            return listOf(
                activity.findViewById<TextView>(R.id.urlTitle).text.toString(),
                activity.findViewById<TextView>(R.id.urlLocation).text.toString(),
                back.isEnabled,
                forward.isEnabled,
            )
        }

        engine.pushEntryToHistory(first)
        engine.pushEntryToHistory(second)
        // The second entry is current: the title is its URL, the location is host and port only,
        // back is enabled and forward disabled.
        assertEquals(listOf(second, "localhost:8443", true, false), shown())

        back.performClick()
        // After going back to the first entry the states swap: back is disabled and forward
        // enabled.
        assertEquals(listOf(first, "localhost:8443", false, true), shown())

        forward.performClick()
        assertEquals(listOf(second, "localhost:8443", true, false), shown())
    }
}
