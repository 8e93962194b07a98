/*
 * One list card: its layout type, a payload filled in once loaded, and the loading, error and
 * cache-key state that decide what its holder shows.
 */
package co.valmera.app.data.model.dynamiccards.cards

import co.valmera.app.utils.CardTypeHelper.CardLayoutType

class DynamicCardsModel(
    val type: CardLayoutType?,
    var data: DynamicCardData? = null,
    var isLoading: Boolean = false,
    var hasError: Boolean = false,
    val cacheKey: String? = null
)

// The card's payload: the text a plain card shows, or the model its own holder binds
class DynamicCardData(val data: Any?)
