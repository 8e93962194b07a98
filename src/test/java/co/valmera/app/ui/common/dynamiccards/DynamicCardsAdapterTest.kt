/*
 * Robolectric tests that drive the card adapter through a real RecyclerView inside a host
 * activity. start builds the activity with its cards, lays them out and drains the main looper,
 * after which holder(position) reaches the bound holders and each test acts on their views. The
 * host records every position it is asked to refresh, so tests can check what the adapter reported
 * back. DynamicCardsExample prints what each holder shows before and after the host fills a
 * loading card.
 */
package co.valmera.app.ui.common.dynamiccards

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.april2019.alchemy.R
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardData
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.dynamiccards.webview.WebViewModel
import co.valmera.app.ui.common.dynamiccards.viewholders.NoneCard
import co.valmera.app.utils.CardTypeHelper.CardLayoutType
import co.valmera.app.utils.CardTypeHelper.CardLayoutType.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowVideoView.START
import java.time.Duration

// A host screen as an app joins the adapter: it sets itself as the DynamicCardsView and a user
// type before the list is first laid out, and fetches a loading card's data for a second
class HostActivity : Activity(), DynamicCardsView {
    /**
     * The adapter holds this same list, so cards added or changed here are what it binds.
     */
    val cards = ArrayList<DynamicCardsModel>()
    /**
     * Every position passed to notifyItemChanged, in call order, which the tests compare against
     * what each card should have reported.
     */
    val refreshes = ArrayList<Int>()
    /**
     * Lazy, so it is first built in onCreate and receives the activity's window then.
     */
    val adapter by lazy { DynamicCardsAdapter(this, cards, window) }
    val list by lazy { RecyclerView(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Host and user type are set before the adapter is attached, so the very first bind
        // already has both.
        adapter.setDynamicCardsView(this)
        adapter.setUserType(1)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
    }

    override fun notifyItemChanged(position: Int) {
        refreshes.add(position)
        // Records the position, then has the adapter rebind that card from the updated list.
        adapter.notifyItemChanged(position)
    }

    override fun showLoading(position: Int) {
        // After 1000 ms the card is marked loaded and given text naming its position, such as
        // "Loaded card 0", then redrawn through notifyItemChanged, which also records it.
        list.postDelayed({
            cards[position].isLoading = false
            cards[position].data = DynamicCardData("Loaded card $position")
            notifyItemChanged(position)
        }, 1000)
    }

    /**
     * Only works for positions currently laid out; the cast assumes every holder extends
     * CardViewHolder.
     */
    fun holder(position: Int) = list.findViewHolderForAdapterPosition(position) as CardViewHolder
}

// Starts a host over these cards and lays them out
fun start(vararg cards: DynamicCardsModel): HostActivity {
    val controller = Robolectric.buildActivity(HostActivity::class.java)
    // Cards are added before setup runs onCreate, so the first layout already includes them.
    controller.get().cards.addAll(cards)
    // idle drains what is queued on the main looper, such as layout passes, before the host is
    // returned.
    return controller.setup().get().also { idle() }
}

fun idle() = shadowOf(getMainLooper()).idle()

/**
 * Throws if the holder's layout has no view with that id, instead of returning null.
 */
fun <T : View> CardViewHolder.find(id: Int): T = itemView.requireViewById(id)

/**
 * Assumes the layout has a title TextView.
 */
val CardViewHolder.titleText get() = find<TextView>(R.id.title).text.toString()

@RunWith(RobolectricTestRunner::class)
class DynamicCardsAdapterTest {

    @Test
    fun eachTypeGetsItsViewTypeAndOwnHolder() {
        // One card per layout type in ordinal order, plus one with no type at the end.
        val host = start(*CardLayoutType.entries.map { DynamicCardsModel(it) }.toTypedArray(),
            DynamicCardsModel(null))
        val holders = host.cards.indices.map {
            // Holders are created straight from each view type, independently of what the list
            // laid out.
            host.adapter.createCardViewHolder(host.list, host.adapter.getItemViewType(it))
        }
        // View types are the ordinals 0 to 35 followed by -1 for the untyped card.
        assertEquals(CardLayoutType.entries.map { it.ordinal } + -1, holders.map { it.viewType })
        // 36 holder classes of their own, then NoneCard for the card with no type
        assertEquals(37, holders.map { it.javaClass }.toSet().size)
        assertTrue(holders.last() is NoneCard)
    }

    @Test
    fun loadedCardShowsItsText() {
        val holder = start(DynamicCardsModel(INFO_1, DynamicCardData("Hi"))).holder(0)
        // A loaded card gets a plain #f1f1f1 color background.
        assertEquals(Color.parseColor("#f1f1f1"), (holder.itemView.background as ColorDrawable).color)
        assertEquals(GONE, holder.shimmerLayout!!.visibility)
        // The shimmer is hidden, and its pulse was never started for a card that is not loading.
        assertFalse(holder.shimmerLayout!!.pulse.isStarted)
        assertEquals(VISIBLE, holder.content!!.visibility)
        assertEquals("Hi", holder.titleText)
        // The user type set by the host in onCreate reaches the holder.
        assertEquals(1, holder.userType)
    }

    @Test
    fun loadingCardPulsesUntilTheHostFillsIt() {
        // Frames leave the clock alone, so it does not run on to the host's fetch
        ShadowChoreographer.setPaused(true)
        val host = start(DynamicCardsModel(STATS, isLoading = true))
        // 100 ms is well before the host's 1000 ms fetch, so the card is still loading here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        val shimmer = host.holder(0).shimmerLayout!!
        // The loading state: shimmer visible with padding 8 at top and bottom, its pulse running
        // and the content hidden.
        assertEquals(listOf(VISIBLE, 8, 8), listOf(shimmer.visibility, shimmer.paddingTop, shimmer.paddingBottom))
        assertTrue(shimmer.pulse.isStarted)
        assertEquals(GONE, host.holder(0).content!!.visibility)
        ShadowChoreographer.setPaused(false)
        // With frames running again, one more second takes the clock from 100 ms to 1100 ms, past
        // the host's fetch at 1000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only the host's showLoading fills the card
        assertEquals(VISIBLE, host.holder(0).content!!.visibility)
        assertEquals("Loaded card 0", host.holder(0).titleText)
    }

    @Test
    fun errorTextShowsOnlyOnTheMyCoursesFeaturedCard() {
        // The first and third keys differ only in case from each other, so the key match ignores
        // case; the third card has another layout type, so its error stays hidden.
        val host = start(
            DynamicCardsModel(COURSE_LISTING_FILTER_SORT_1, hasError = true, cacheKey = "COOWNER_My_Courses"),
            DynamicCardsModel(COURSE_LISTING_FILTER_SORT_1, hasError = true, cacheKey = "other"),
            DynamicCardsModel(INFO_1, hasError = true, cacheKey = "coowner_my_courses")
        )
        listOf(VISIBLE, GONE, GONE).forEachIndexed { position, errorShown ->
            val holder = host.holder(position)
            // For every error card both shimmer and content are hidden, and only the error text's
            // visibility varies.
            assertEquals(listOf(GONE, GONE, errorShown),
                listOf(holder.shimmerLayout!!.visibility, holder.content!!.visibility, holder.errorText!!.visibility))
        }
    }

    @Test
    fun feedbackCardsStoreWhatTheUserGives() {
        // Two options, no answer and a rating of 0, shared by all three cards.
        val question = FeedbackModel("How was it?", listOf("Good", "Bad"))
        val host = start(
            DynamicCardsModel(FEEDBACK_OPTIONS, DynamicCardData(question)),
            DynamicCardsModel(FEEDBACK_STAR, DynamicCardData(question)),
            DynamicCardsModel(FEEDBACK_INPUT, DynamicCardData(question))
        )
        // Clicking the second option, "Bad", checks it and fires the group's listener as a user
        // act.
        host.holder(0).find<RadioGroup>(R.id.options).getChildAt(1).performClick()
        rate(host.holder(1))
        host.holder(2).find<EditText>(R.id.input).setText("Great")
        host.holder(2).find<View>(R.id.submit).performClick()
        // The rebinds asked for through notifyItemChanged run on the main looper, so it is drained
        // before checking.
        idle()
        // Each card reported exactly once, in the order it was acted on.
        assertEquals(listOf(0, 1, 2), host.refreshes)
        // One half-star key press from 0 gives 0.5.
        assertEquals(listOf(question.copy(answer = "Bad"), question.copy(rating = 0.5f),
            question.copy(answer = "Great")), host.cards.map { it.data!!.data })
        // After the rebind the stored answer is checked again on the rebuilt buttons.
        assertTrue((host.holder(0).find<RadioGroup>(R.id.options).getChildAt(1) as RadioButton).isChecked)
        assertEquals(0.5f, host.holder(1).find<RatingBar>(R.id.rating).rating)
        assertEquals("Great", host.holder(2).find<EditText>(R.id.input).text.toString())
    }

    @Test
    fun bindingAStoredValueDoesNotReportBack() {
        val fresh = DynamicCardData(FeedbackModel("How was it?", listOf("Good", "Bad")))
        // Unlike fresh, this model already holds the answer "Good" and a rating of 2.
        val stored = DynamicCardData(FeedbackModel("How was it?", listOf("Good", "Bad"), "Good", 2f))
        val host = start(DynamicCardsModel(FEEDBACK_OPTIONS, fresh), DynamicCardsModel(FEEDBACK_STAR, fresh),
            DynamicCardsModel(FEEDBACK_OPTIONS, stored), DynamicCardsModel(FEEDBACK_STAR, stored))
        // The first two holders, listening already, are recycled onto the cards with stored values
        host.adapter.bindCardViewHolder(host.holder(0), 2)
        host.adapter.bindCardViewHolder(host.holder(1), 3)
        // No position was reported, so neither the old nor the new listener treated the stored
        // values as a user act.
        assertEquals(emptyList<Int>(), host.refreshes)
    }

    @Test
    fun contentRatingIsStoredAsCourseFeedback() {
        val heading = CourseFeedbackModel("Rate this course")
        val host = start(DynamicCardsModel(FEEDBACK_CONTENT_RATING, DynamicCardData(heading)))
        // The same half-star press as on the feedback star card, from 0 to 0.5.
        rate(host.holder(0))
        idle()
        assertEquals(listOf(0), host.refreshes)
        // Only the rating changed, and the payload stayed a CourseFeedbackModel.
        assertEquals(heading.copy(rating = 0.5f), host.cards[0].data!!.data)
    }

    // A key press is the user's own act: half a star up
    private fun rate(holder: CardViewHolder) = holder.find<RatingBar>(R.id.rating)
        .onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))

    @Test
    fun webViewCardTakesItsPageHeight() {
        val url = "https://example.com/offer"
        // The second card has no data, so finishing its page must neither fail nor give it a
        // model.
        val host = start(DynamicCardsModel(WEB_VIEW, DynamicCardData(WebViewModel(url))), DynamicCardsModel(WEB_VIEW))
        val webView = host.holder(0).itemView as WebView
        // The first card's URL was loaded at bind time.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Robolectric renders no page: this view stands in for one 300dp high
        shadowOf(webView).webViewClient.onPageFinished(object : WebView(host) {
            override fun getContentHeight() = 300
        }, url)
        val empty = host.holder(1).itemView as WebView
        // A null URL on the empty card still leads the adapter to record position 1 while its data
        // stays null.
        shadowOf(empty).webViewClient.onPageFinished(empty, null)
        idle()
        // The expected pixels are 300 scaled by density and cut to an Int; at density 1.0 that is
        // 300.
        val height = (300 * host.resources.displayMetrics.density).toInt()
        assertEquals(height, (host.cards[0].data!!.data as WebViewModel).height)
        assertEquals(listOf(0, 1), host.refreshes)
        // The rebind applies the stored height to the WebView's layout params.
        assertEquals(height, host.holder(0).itemView.layoutParams.height)
        assertNull(host.cards[1].data!!.data)
    }

    @Test
    fun inlineVideoPlaysAndKeepsTheScreenOn() {
        val url = "https://example.com/intro.mp4"
        // The payload is the URL itself, as InlineJwListCard expects.
        val host = start(DynamicCardsModel(JW_INLINE_LIST, DynamicCardData(url)))
        val video = shadowOf(host.holder(0).itemView as VideoView)
        // The bound holder set the path and started playback.
        assertEquals(url to START, video.videoPath to video.currentVideoState)
        // The flag bit is set on the activity's window while the video plays.
        assertEquals(FLAG_KEEP_SCREEN_ON, host.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
        // Completing the video clears the flag again.
        video.onCompletionListener.onCompletion(null)
        assertEquals(0, host.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
        // With no window the video plays all the same
        val adapter = DynamicCardsAdapter(host, host.cards, null)
        val holder = adapter.createCardViewHolder(host.list, adapter.getItemViewType(0))
        adapter.bindCardViewHolder(holder, 0)
        assertEquals(START, shadowOf(holder.itemView as VideoView).currentVideoState)
    }
}

// The README's example, left out of the default test run: mvn -q test -Dtest=DynamicCardsExample
@RunWith(RobolectricTestRunner::class)
class DynamicCardsExample {

    @Test
    fun showCards() {
        // Frames leave the clock alone until the first print, so the stats card is still loading
        ShadowChoreographer.setPaused(true)
        // Four cards: loaded text, a loading card, an error card with the matching key and one
        // with no type.
        val host = start(
            DynamicCardsModel(INFO_1, DynamicCardData("Welcome back")),
            DynamicCardsModel(STATS, isLoading = true),
            DynamicCardsModel(COURSE_LISTING_FILTER_SORT_1, hasError = true, cacheKey = "coowner_my_courses"),
            DynamicCardsModel(null)
        )
        // The first print comes at 100 ms, while the stats card still shows its shimmer.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        print(host)
        ShadowChoreographer.setPaused(false)
        // The second print comes after the host's fetch at 1000 ms, once the stats card shows
        // "Loaded card 1".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        print(host)
    }

    /**
     * One line per card with its position, holder class, user type and what it shows.
     */
    private fun print(host: HostActivity) = host.cards.indices.forEach {
        val holder = host.holder(it)
        // when(VISIBLE) takes the first branch whose view is visible, checking shimmer, then error
        // text, then content; a null view never matches, so that card shows "nothing".
        val shows = when (VISIBLE) {
            holder.shimmerLayout?.visibility -> "shimmer (loading)"
            holder.errorText?.visibility -> "error text"
            holder.content?.visibility -> "text: " + holder.titleText
            else -> "nothing"
        }
        println("$it ${holder.javaClass.simpleName} (user type ${holder.userType}): $shows")
    }
}
