/*
 * Turns a shared list of DynamicCardsModel entries into RecyclerView card views. getItemViewType
 * maps each model's type name to a CardLayoutType integer. createCardViewHolder turns that integer
 * back into a layout and a matching holder class, with NoneCard as the fallback.
 * bindCardViewHolder puts each holder into an error, loading or content state before handing it
 * the model. Several holders get the same optionsList and callbacks (updateFeedbackModel,
 * updateCourseFeedbackModel, updateWebViewHeight), which write new data into that list by position
 * and ask the DynamicCardsView to redraw that row.
 */
package co.valmera.app.ui.common.dynamiccards

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import co.april2019.alchemy.R
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardData
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.dynamiccards.webview.WebViewModel
import co.valmera.app.ui.common.dynamiccards.viewholders.ActionCarouselCard
import co.valmera.app.ui.common.dynamiccards.viewholders.BannerCarouselCard
import co.valmera.app.ui.common.dynamiccards.viewholders.CarouselTextOneCard
import co.valmera.app.ui.common.dynamiccards.viewholders.CarouselTextThreeCard
import co.valmera.app.ui.common.dynamiccards.viewholders.CarouselTextTwoCard
import co.valmera.app.ui.common.dynamiccards.viewholders.ContentCarouselCard
import co.valmera.app.ui.common.dynamiccards.viewholders.ContinueLearningCard
import co.valmera.app.ui.common.dynamiccards.viewholders.EmptyCard
import co.valmera.app.ui.common.dynamiccards.viewholders.EnquiriesCard
import co.valmera.app.ui.common.dynamiccards.viewholders.EzCreditCard
import co.valmera.app.ui.common.dynamiccards.viewholders.FeaturedCourseCard
import co.valmera.app.ui.common.dynamiccards.viewholders.FeedbackContentRatingCard
import co.valmera.app.ui.common.dynamiccards.viewholders.FeedbackInputCard
import co.valmera.app.ui.common.dynamiccards.viewholders.FeedbackOptionsCard
import co.valmera.app.ui.common.dynamiccards.viewholders.FeedbackStarCard
import co.valmera.app.ui.common.dynamiccards.viewholders.FocusContentCard
import co.valmera.app.ui.common.dynamiccards.viewholders.GamesListingCard
import co.valmera.app.ui.common.dynamiccards.viewholders.ImageDescriptionCard
import co.valmera.app.ui.common.dynamiccards.viewholders.ImageDescriptionNewCard
import co.valmera.app.ui.common.dynamiccards.viewholders.InfoOneCard
import co.valmera.app.ui.common.dynamiccards.viewholders.InfoTwoCard
import co.valmera.app.ui.common.dynamiccards.viewholders.InlineJwListCard
import co.valmera.app.ui.common.dynamiccards.viewholders.LiveClassesCard
import co.valmera.app.ui.common.dynamiccards.viewholders.LiveVideosCard
import co.valmera.app.ui.common.dynamiccards.viewholders.NoneCard
import co.valmera.app.ui.common.dynamiccards.viewholders.PaymentCarouselCard
import co.valmera.app.ui.common.dynamiccards.viewholders.ProgressCard
import co.valmera.app.ui.common.dynamiccards.viewholders.ShareAppCard
import co.valmera.app.ui.common.dynamiccards.viewholders.ShareAppNewCard
import co.valmera.app.ui.common.dynamiccards.viewholders.SimpleCtaHeadingCard
import co.valmera.app.ui.common.dynamiccards.viewholders.StaggeredTextCard
import co.valmera.app.ui.common.dynamiccards.viewholders.StatsCard
import co.valmera.app.ui.common.dynamiccards.viewholders.SubscriptionEndCard
import co.valmera.app.ui.common.dynamiccards.viewholders.TextListCard
import co.valmera.app.ui.common.dynamiccards.viewholders.TitleTagCard
import co.valmera.app.ui.common.dynamiccards.viewholders.UpcomingEventsCard
import co.valmera.app.ui.common.dynamiccards.viewholders.WebViewCard
import co.valmera.app.ui.common.jwplayer.JwPlayerHelper
import co.valmera.app.utils.CardTypeHelper.CardLayoutType
import co.valmera.app.utils.CardTypeHelper.UserType
import co.valmera.app.utils.DimensionUtils

/**
 * optionsList is passed by reference to many holders and changed in place by the update callbacks,
 * so the adapter and those holders always see the same entries. window is used only to build the
 * JwPlayerHelper for inline player cards and may be null.
 */
class DynamicCardsAdapter(
    private val mContext: Context,
    private val optionsList: ArrayList<DynamicCardsModel>,
    private val window: Window?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setDynamicCardsView is called. While it is null, the update callbacks
     * change the list but no row is redrawn. Holders created before the setter runs keep the null
     * they were given.
     */
    private var dynamicCardsView: DynamicCardsView? = null
    /**
     * Starts as the INVALID user type's value and is pushed into every holder on each bind, so
     * setUserType only affects rows bound after it is called.
     */
    private var userType = UserType.INVALID.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCardViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for holders made by this adapter, because createCardViewHolder only
        // returns CardViewHolder subclasses.
        bindCardViewHolder(holder as CardViewHolder, position)
    }

    fun createCardViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // getInstance returns null for an integer with no CardLayoutType. In that case the let
        // block is skipped and control reaches the NoneCard fallback after the when.
        CardLayoutType.getInstance(viewType)?.let {
            when (it) {
                CardLayoutType.INFO_1 -> {
                    val view = inflater.inflate(R.layout.info_one_layout, parent, false)
                    // Cards built with optionsList can read or change any entry in the shared
                    // list, not just their own model.
                    return InfoOneCard(view, viewType, mContext, optionsList)
                }
                CardLayoutType.INFO_2 -> {
                    val view = inflater.inflate(R.layout.info_two_layout, parent, false)
                    return InfoTwoCard(view, viewType, mContext, optionsList)
                }
                CardLayoutType.SHARE -> {
                    val view = inflater.inflate(R.layout.share_app_cards, parent, false)
                    return ShareAppCard(view, viewType, mContext, optionsList)
                }
                CardLayoutType.SHARE_APP_NEW -> {
                    val view = inflater.inflate(R.layout.share_app_cards_new, parent, false)
                    return ShareAppNewCard(view, viewType, mContext, optionsList)
                }
                CardLayoutType.EZ_CREDIT -> {
                    val view = inflater.inflate(R.layout.layout_ez_cred_card, parent, false)
                    return EzCreditCard(view, viewType, mContext, optionsList)
                }
                CardLayoutType.CAROUSEL_EVENTS -> {
                    val view = inflater.inflate(R.layout.upcoming_events_cards, parent, false)
                    return UpcomingEventsCard(view, viewType, mContext)
                }
                CardLayoutType.STATS -> {
                    val view = inflater.inflate(R.layout.stat_cards, parent, false)
                    return StatsCard(view, viewType, mContext)
                }
                CardLayoutType.FEEDBACK_OPTIONS -> {
                    val view = inflater.inflate(R.layout.feedback_options_cards, parent, false)
                    // The function reference lets the holder report a FeedbackModel together with
                    // its adapter position. updateFeedbackModel then stores it in the list.
                    return FeedbackOptionsCard(view, viewType, mContext,
                        ::updateFeedbackModel, optionsList)
                }
                CardLayoutType.FEEDBACK_STAR -> {
                    val view = inflater.inflate(R.layout.feedback_starrating_cards, parent, false)
                    return FeedbackStarCard(view, viewType, mContext,
                        ::updateFeedbackModel, optionsList)
                }
                CardLayoutType.FEEDBACK_CONTENT_RATING -> {
                    val view = inflater.inflate(R.layout.feedback_content_rating_cards, parent, false)
                    return FeedbackContentRatingCard(view, viewType, mContext, optionsList,
                        ::updateCourseFeedbackModel)
                }
                CardLayoutType.FEEDBACK_INPUT -> {
                    val view = inflater.inflate(R.layout.feedback_input_card, parent, false)
                    // dynamicCardsView is read at creation time, so this holder gets null if
                    // setDynamicCardsView has not yet been called. A later call to the setter does
                    // not reach it.
                    return FeedbackInputCard(view, viewType, mContext,
                        dynamicCardsView, ::updateFeedbackModel)
                }
                CardLayoutType.LIVE -> {
                    val view = inflater.inflate(
                        R.layout.item_live_classes_container,
                        parent,
                        false
                    )
                    // Same creation-time capture of dynamicCardsView as the feedback input card.
                    return LiveClassesCard(view, viewType, mContext, dynamicCardsView)
                }
                CardLayoutType.TEXT_LIST -> {
                    val view = inflater.inflate(R.layout.text_list, parent, false)
                    return TextListCard(view, viewType, mContext)
                }
                CardLayoutType.CAROUSEL_CARDS_WITH_TEXT_1 -> {
                    val view = inflater.inflate(R.layout.carousel_text_1, parent, false)
                    return CarouselTextOneCard(view, viewType, mContext)
                }
                CardLayoutType.CAROUSEL_CARDS_WITH_TEXT_2 -> {
                    val view = inflater.inflate(R.layout.carousel_text_2, parent, false)
                    return CarouselTextTwoCard(view, viewType, mContext)
                }
                CardLayoutType.CAROUSEL_CARDS_WITH_TEXT_3 -> {
                    val view = inflater.inflate(R.layout.carousel_text_3, parent, false)
                    return CarouselTextThreeCard(view, viewType, mContext)
                }
                CardLayoutType.COURSE_LISTING_FILTER_SORT_1 -> {
                    val view = inflater.inflate(R.layout.carousel_featured_cards, parent, false)
                    return FeaturedCourseCard(view, viewType, mContext)
                }
                CardLayoutType.CONTENT_CAROUSEL -> {
                    val view = inflater.inflate(R.layout.content_carousel_cards, parent, false)
                    return ContentCarouselCard(view, viewType, mContext)
                }
                CardLayoutType.JW_INLINE_LIST -> {
                    val view =
                        inflater.inflate(R.layout.content_carousel_inline_jw, parent, false)
                    // Each holder created for this type gets its own JwPlayerHelper wrapping the
                    // adapter's window, which may be null.
                    return InlineJwListCard(view, viewType, mContext, JwPlayerHelper(window))
                }
                CardLayoutType.WEB_VIEW -> {
                    val view = inflater.inflate(R.layout.card_web_view, parent, false)
                    // The web view card reports its measured height back through
                    // updateWebViewHeight. That call stores the height in the model and redraws
                    // the row.
                    return WebViewCard(view, viewType, mContext, ::updateWebViewHeight)
                }
                CardLayoutType.BANNER_CAROUSEL -> {
                    val view = inflater.inflate(R.layout.advertisement_cards, parent, false)
                    return BannerCarouselCard(view, viewType, mContext)
                }
                CardLayoutType.CONTINUE -> {
                    val view = inflater.inflate(R.layout.continue_learning_cards, parent, false)
                    return ContinueLearningCard(view, viewType, mContext)
                }

                CardLayoutType.LISTING_VIDEOS -> {
                    val view = inflater.inflate(R.layout.kyc_video_cards, parent, false)
                    return LiveVideosCard(view, viewType, mContext, optionsList)
                }
                CardLayoutType.LISTING_WITHOUT_FILTER_SORT -> {
                    val view = inflater.inflate(R.layout.enquiries_cards, parent, false)
                    return EnquiriesCard(view, viewType, mContext, optionsList)
                }
                CardLayoutType.SIMPLE_CTA_HEADING -> {
                    val view = inflater.inflate(R.layout.kyc_change_card, parent, false)
                    return SimpleCtaHeadingCard(view, viewType, mContext, optionsList)
                }
                CardLayoutType.FIXED -> {
                    val view = inflater.inflate(R.layout.subscription_end_card, parent, false)
                    return SubscriptionEndCard(view, viewType, mContext)
                }
                CardLayoutType.ACTION_CAROUSEL -> {
                    val view = inflater.inflate(R.layout.major_actions_cards, parent, false)
                    return ActionCarouselCard(view, viewType, mContext)
                }

                CardLayoutType.ONBOARDING_PROGESS -> {
                    val view = inflater.inflate(R.layout.progress_cards, parent, false)
                    return ProgressCard(view, viewType, mContext, optionsList)
                }

                CardLayoutType.EMPTY_RESOURCE -> {
                    val view = inflater.inflate(R.layout.empty_card, parent, false)
                    return EmptyCard(view, viewType, mContext)
                }

                CardLayoutType.PAYMENT_CAROUSEL_CARDS -> {
                    val view = inflater.inflate(R.layout.payment_cards, parent, false)
                    return PaymentCarouselCard(view, viewType, mContext, this.optionsList)
                }

                CardLayoutType.FOCUS_CONTENT -> {
                    val view = inflater.inflate(R.layout.focus_content_card, parent, false)
                    return FocusContentCard(view, viewType, mContext, this.optionsList)
                }

                CardLayoutType.COURSE_IMAGE_CAROUSEL_NEW -> {
                    val view = inflater.inflate(R.layout.content_carousel_image_description, parent, false)
                    // This type and COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG inflate the same layout
                    // but bind it with different holder classes.
                    return ImageDescriptionNewCard(view, viewType, mContext)
                }

                CardLayoutType.STAGGERED_TEXT -> {
                    val view = inflater.inflate(R.layout.staggered_cards, parent, false)
                    return StaggeredTextCard(view, viewType, mContext, this.optionsList)
                }

                CardLayoutType.GAMES_LISTING -> {
                    val view = inflater.inflate(R.layout.games_cards, parent, false)
                    return GamesListingCard(view, viewType, mContext, this.optionsList)
                }

                CardLayoutType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG -> {
                    val view = inflater.inflate(R.layout.content_carousel_image_description, parent, false)
                    return ImageDescriptionCard(view, viewType, mContext)
                }

                CardLayoutType.IMAGE_CAROUSEL_TITLE_TAG -> {
                    val view = inflater.inflate(R.layout.content_carousel_title_tag, parent, false)
                    return TitleTagCard(view, viewType, mContext)
                }

                else -> {
                    val view = inflater.inflate(R.layout.none_card, parent, false)
                    // Unmapped layout types get NoneCard with view type INVALID_TYPE, not the
                    // requested viewType.
                    return NoneCard(view, RecyclerView.INVALID_TYPE, mContext)
                }
            }
        }
        // Reached only when getInstance returned null. The result matches the else branch: a
        // NoneCard whose view type is INVALID_TYPE.
        val view = inflater.inflate(R.layout.none_card, parent, false)
        return NoneCard(view, RecyclerView.INVALID_TYPE, mContext)
    }

    // Stores the feedback given on a card and refreshes that card
    private fun updateFeedbackModel(position: Int, feedbackModel: FeedbackModel) {
        this.optionsList[position].data = DynamicCardData(feedbackModel)
        dynamicCardsView?.notifyItemChanged(position)
    }

    // Stores the measured height of a web view card and refreshes that card
    private fun updateWebViewHeight(position: Int, updatedHeight: Int) {
        // The card's data must be a WebViewModel or null, or this cast throws. When it is null,
        // the height is not stored and the entry gets a wrapper around null.
        val data = this.optionsList[position].data?.data as WebViewModel?
        data?.height = updatedHeight
        // A fresh DynamicCardData is built around the same changed model object before the row is
        // redrawn.
        this.optionsList[position].data = DynamicCardData(data)
        dynamicCardsView?.notifyItemChanged(position)
    }

    /**
     * Stores a course rating result on the card and refreshes that row. Like the other callbacks,
     * it replaces the entry's data wrapper and needs a valid position.
     */
    private fun updateCourseFeedbackModel(position: Int, courseFeedbackModel: CourseFeedbackModel) {
        this.optionsList[position].data = DynamicCardData(courseFeedbackModel)
        dynamicCardsView?.notifyItemChanged(position)
    }

    fun bindCardViewHolder(holder: CardViewHolder, position: Int) {
        // Holders are reused across positions, so the background is reset to one fixed colour on
        // every bind instead of keeping whatever a previous row set.
        holder.itemView.setBackgroundColor(Color.parseColor("#f1f1f1"))
        val model = this.optionsList[position]
        // The user type is given to the holder before bindModel, so bindModel can read it.
        holder.setUserType(userType)
        // errorText is hidden first because a reused holder may still show it from an earlier
        // error row. Only the error branch below can turn it back on.
        holder.errorText?.visibility = View.GONE
        // An error takes priority over loading. Shimmer and content are both hidden, and bindModel
        // is not called, so the holder keeps whatever it last displayed underneath.
        if (model.hasError) {
            holder.shimmerLayout?.visibility = View.GONE
            holder.content?.visibility = View.GONE
            // The comparison ignores case, so a cacheKey of "COOWNER_MY_COURSES" also shows the
            // error text. For other holders, or other keys, the error row is left blank.
            if (holder is FeaturedCourseCard && model.cacheKey.equals(
                    "coowner_my_courses",
                    true
                )
            ) {
                holder.errorText?.visibility = View.VISIBLE
            }
            return
        }
        // While loading, the shimmer is shown with 8 dp of padding above and below, and bhQ is
        // called on it. bhW is called in the loaded branch.
        if (model.isLoading) {
            holder.shimmerLayout?.visibility = View.VISIBLE
            holder.content?.visibility = View.GONE
            holder.shimmerLayout?.setPadding(
                0,
                DimensionUtils.dpToPx(8f).toInt(),
                0,
                DimensionUtils.dpToPx(8f).toInt()
            )
            holder.shimmerLayout?.bhQ()
            // showLoading runs on every bind of a loading row, so it is called again each time
            // that row is rebound or scrolled back into view.
            dynamicCardsView?.showLoading(position)
        } else {
            holder.shimmerLayout?.bhW()
            holder.shimmerLayout?.visibility = View.GONE
            holder.content?.visibility = View.VISIBLE
        }
        // bindModel runs for both loading and loaded rows, so holders receive their model even
        // while only the shimmer is visible.
        holder.bindModel(model)
    }

    override fun getItemViewType(position: Int): Int {
        // The model's type name becomes the integer that createCardViewHolder later turns back
        // into a CardLayoutType with getInstance. A null type passes a null name to valueOfType.
        return CardLayoutType.valueOfType(optionsList[position].type?.name)

    }

    override fun getItemCount(): Int {
        // The count follows the shared list directly. Any change to the list's size must be
        // followed by a matching notify call on the adapter.
        return this.optionsList.size
    }

    fun setDynamicCardsView(dynamicCardsView: DynamicCardsView) {
        // Affects only holders created after this call and update callbacks that run after it.
        this.dynamicCardsView = dynamicCardsView
    }

    fun setUserType(userType: Int) {
        // No row is refreshed here. Rows already on screen keep the old user type until they are
        // bound again.
        this.userType = userType
    }
}
