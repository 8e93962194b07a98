/*
 * Holders for the card types that have no binding of their own. Each one passes its view, view
 * type and context up and inherits CardViewHolder's bindModel. So each shows its payload's
 * toString in the title view and clears the title when data is null. The constructors differ only
 * in the extra list or host view they accept.
 */
@file:Suppress("UNUSED_PARAMETER")

package co.valmera.app.ui.common.dynamiccards.viewholders

import android.content.Context
import android.view.View
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.dynamiccards.DynamicCardsView

// These cards show their text through CardViewHolder; the rest of what they get is not used yet

class ActionCarouselCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
/**
 * Carousel types bind the same way: whatever their payload is, only its toString reaches the
 * title, and a layout without a title view shows no text at all.
 */
class BannerCarouselCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class CarouselTextOneCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class CarouselTextThreeCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class CarouselTextTwoCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class ContentCarouselCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class ContinueLearningCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
/**
 * With no data, the inherited binding sets the title to null, which leaves it empty.
 */
class EmptyCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
/**
 * Besides the common arguments it takes the adapter's card list as optionsList; its binding is
 * still the inherited text binding.
 */
class EnquiriesCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class EzCreditCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class FeaturedCourseCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class FocusContentCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class GamesListingCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class ImageDescriptionCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class ImageDescriptionNewCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class InfoOneCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class InfoTwoCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
/**
 * Receives the host view, which is null when none was set; bindModel here is the inherited one and
 * never calls it.
 */
class LiveClassesCard(view: View, viewType: Int, context: Context, dynamicCardsView: DynamicCardsView?) : CardViewHolder(view, viewType, context)
class LiveVideosCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
/**
 * The holder the adapter gives a card whose layout type is null, with view type -1, as the adapter
 * test checks.
 */
class NoneCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class PaymentCarouselCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class ProgressCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class ShareAppCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class ShareAppNewCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class SimpleCtaHeadingCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
class StaggeredTextCard(view: View, viewType: Int, context: Context, optionsList: ArrayList<DynamicCardsModel>) : CardViewHolder(view, viewType, context)
/**
 * Like every holder here, it shows shimmer, content and error only through the views
 * CardViewHolder looked up, when the layout has them.
 */
class StatsCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class SubscriptionEndCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class TextListCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class TitleTagCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
class UpcomingEventsCard(view: View, viewType: Int, context: Context) : CardViewHolder(view, viewType, context)
