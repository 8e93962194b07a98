package co.valmera.app.ui.common.dynamiccards

import android.os.Looper.getMainLooper
import android.view.View.VISIBLE
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardData
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.utils.CardTypeHelper.CardLayoutType.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

// The README's example, left out of the default test run: mvn -q test -Dtest=DynamicCardsExample
@RunWith(RobolectricTestRunner::class)
class DynamicCardsExample {

    @Test
    fun showCards() {
        // Frames leave the clock alone until the first print, so the stats card is still loading
        ShadowChoreographer.setPaused(true)
        val host = start(
            DynamicCardsModel(INFO_1, DynamicCardData("Welcome back")),
            DynamicCardsModel(STATS, isLoading = true),
            DynamicCardsModel(COURSE_LISTING_FILTER_SORT_1, hasError = true, cacheKey = "coowner_my_courses"),
            DynamicCardsModel(null)
        )
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        print(host)
        ShadowChoreographer.setPaused(false)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        print(host)
    }

    private fun print(host: HostActivity) = host.cards.indices.forEach {
        val holder = host.holder(it)
        val shows = when (VISIBLE) {
            holder.shimmerLayout?.visibility -> "shimmer (loading)"
            holder.errorText?.visibility -> "error text"
            holder.content?.visibility -> "text: " + holder.titleText
            else -> "nothing"
        }
        println("$it ${holder.javaClass.simpleName} (user type ${holder.userType}): $shows")
    }
}
