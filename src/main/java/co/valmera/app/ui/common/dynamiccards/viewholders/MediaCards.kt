/*
 * Holders for cards that show a web page or play a video. WebViewCard loads its page once per URL
 * and measures the content height when loading ends. It hands that height to the adapter and
 * applies the stored height on the following bind. InlineJwListCard passes its VideoView and URL
 * to JwPlayerHelper.
 */
package co.valmera.app.ui.common.dynamiccards.viewholders

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.VideoView
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.webview.WebViewModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.jwplayer.JwPlayerHelper

class WebViewCard(
    view: View,
    viewType: Int,
    context: Context,
    updateWebViewHeight: (Int, Int) -> Unit
) : CardViewHolder(view, viewType, context) {

    /**
     * The whole item view is the WebView; creating the holder fails on the cast if the layout root
     * is anything else.
     */
    private val webView = view as WebView

    init {
        // The page's height is known once it has loaded; the adapter stores it in the model and
        // has the card rebound at that height
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // contentHeight is scaled by screen density into pixels: 300 at density 2.0 gives
                // 600.
                val height = view.contentHeight * view.resources.displayMetrics.density
                updateWebViewHeight(bindingAdapterPosition, height.toInt())
            }
        }
    }

    override fun bindModel(model: DynamicCardsModel) {
        val page = model.data?.data as? WebViewModel ?: return
        // A height of 0 means the page has not reported yet, so the layout's own height stays
        // until then.
        if (page.height > 0) webView.layoutParams = webView.layoutParams.apply { height = page.height }
        // Loading the same page again on the rebind would report its height again, and so on
        if (webView.url != page.url) webView.loadUrl(page.url)
    }
}

// The card's data is its video's URL
class InlineJwListCard(
    view: View,
    viewType: Int,
    context: Context,
    private val jwPlayerHelper: JwPlayerHelper
) : CardViewHolder(view, viewType, context) {

    override fun bindModel(model: DynamicCardsModel) {
        // A payload that is not a String returns before anything is played.
        val url = model.data?.data as? String ?: return
        jwPlayerHelper.play(itemView as VideoView, url)
    }
}
