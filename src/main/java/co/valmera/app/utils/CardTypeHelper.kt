/*
 * Maps card layout names from data to RecyclerView view types and back, with -1 standing for no
 * type. The order of the entries is the mapping, so inserting or reordering one shifts the view
 * type of every entry after it.
 */
package co.valmera.app.utils

object CardTypeHelper {

    // A card's view type is its layout type's ordinal, which getInstance resolves back
    enum class CardLayoutType {
        /**
         * Names must match the incoming type strings exactly, case included, because valueOfType
         * compares with ==; for example "stats" gives -1.
         */
        INFO_1, INFO_2, SHARE, SHARE_APP_NEW, EZ_CREDIT, CAROUSEL_EVENTS, STATS, FEEDBACK_OPTIONS,
        FEEDBACK_STAR, FEEDBACK_CONTENT_RATING, FEEDBACK_INPUT, LIVE, TEXT_LIST,
        CAROUSEL_CARDS_WITH_TEXT_1, CAROUSEL_CARDS_WITH_TEXT_2, CAROUSEL_CARDS_WITH_TEXT_3,
        COURSE_LISTING_FILTER_SORT_1, CONTENT_CAROUSEL, JW_INLINE_LIST, WEB_VIEW, BANNER_CAROUSEL,
        CONTINUE, LISTING_VIDEOS, LISTING_WITHOUT_FILTER_SORT, SIMPLE_CTA_HEADING, FIXED,
        ACTION_CAROUSEL, ONBOARDING_PROGESS, EMPTY_RESOURCE, PAYMENT_CAROUSEL_CARDS, FOCUS_CONTENT,
        COURSE_IMAGE_CAROUSEL_NEW, STAGGERED_TEXT, GAMES_LISTING,
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, IMAGE_CAROUSEL_TITLE_TAG;

        companion object {
            /**
             * getOrNull keeps out-of-range input from throwing: getInstance(-1) and
             * getInstance(36) are both null, since the ordinals run 0 to 35.
             */
            fun getInstance(viewType: Int): CardLayoutType? = entries.getOrNull(viewType)

            // A null or unknown name gets -1, which getInstance leaves unresolved
            fun valueOfType(type: String?): Int = entries.find { it.name == type }?.ordinal ?: -1
        }
    }

    enum class UserType(val value: Int) {
        /**
         * The holder's starting user type.
         */
        INVALID(-1)
    }
}
