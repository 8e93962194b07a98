/*
 * Callbacks, keyed by adapter position, that the card list makes into its host screen.
 */
package co.valmera.app.ui.common.dynamiccards

// The host screen: it redraws a card whose data changed and fetches the data of a loading one
interface DynamicCardsView {
    fun notifyItemChanged(position: Int)

    fun showLoading(position: Int)
}
