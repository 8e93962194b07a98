/*
 * The common holder for every card: it looks up the shared views once per inflated view and keeps
 * the user type handed to it. By default it binds a card by writing its payload's toString into
 * the title, and subclasses override bindModel for their own models.
 */
package co.valmera.app.ui.common.dynamiccards

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.april2019.alchemy.R
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.utils.CardTypeHelper.UserType

// Layouts without a shimmer, content, error or title view leave those null
open class CardViewHolder(itemView: View, val viewType: Int, val context: Context) :
    RecyclerView.ViewHolder(itemView) {

    val shimmerLayout: ShimmerLayout? = itemView.findViewById(R.id.shimmer)
    val content: View? = itemView.findViewById(R.id.content)
    val errorText: View? = itemView.findViewById(R.id.error)
    protected val title: TextView? = itemView.findViewById(R.id.title)

    /**
     * Stays at INVALID's -1 until setUserType is called, which is the only way to change it
     * because the setter is private.
     */
    var userType = UserType.INVALID.value
        private set

    fun setUserType(userType: Int) {
        this.userType = userType
    }

    // A plain card shows its text; with no data yet the title is cleared, so a recycled holder
    // shows nothing of the card it held before
    open fun bindModel(model: DynamicCardsModel) {
        title?.text = model.data?.data?.toString()
    }
}
