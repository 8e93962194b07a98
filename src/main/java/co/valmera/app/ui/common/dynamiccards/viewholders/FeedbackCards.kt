/*
 * Holders for question cards. Each one casts the card's payload to FeedbackModel or
 * CourseFeedbackModel and shows the question or heading. It restores the stored answer or rating
 * into its input view and, on a user act, passes the callback a copy of the payload with only that
 * value changed. Every bind replaces the listener of the previous bind, so a recycled holder
 * always copies the card it now holds. The optionsList parameters are accepted, and the file-level
 * suppression covers the ones no holder reads.
 */
@file:Suppress("UNUSED_PARAMETER")

package co.valmera.app.ui.common.dynamiccards.viewholders

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import co.april2019.alchemy.R
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel
import co.valmera.app.ui.common.dynamiccards.CardViewHolder
import co.valmera.app.ui.common.dynamiccards.DynamicCardsView

// Each card reports what the user gives with the position it is bound at; the adapter stores it
// and has the card rebound. Only the user's own act reports, so a rebind does not loop.

class FeedbackOptionsCard(
    view: View,
    viewType: Int,
    context: Context,
    private val updateFeedbackModel: (Int, FeedbackModel) -> Unit,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(view, viewType, context) {

    private val options: RadioGroup = view.requireViewById(R.id.options)

    override fun bindModel(model: DynamicCardsModel) {
        // Returns without binding when the payload is null or not a FeedbackModel, so the
        // inherited text binding is not used for these cards.
        val feedback = model.data?.data as? FeedbackModel ?: return
        title?.text = feedback.question
        // The listener is off while the stored choice is checked
        options.setOnCheckedChangeListener(null)
        // The buttons are rebuilt from the options on every bind, so a recycled holder never keeps
        // another question's choices; an empty options list leaves an empty group.
        options.removeAllViews()
        feedback.options.forEach {
            // With an id before it is added, the group keeps track of the stored choice
            options.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = it
                // Only the button whose text equals the stored answer is checked; a null answer
                // checks none.
                isChecked = it == feedback.answer
            })
        }
        // The checked id is resolved to its button in the group, and that button's text becomes
        // the new answer; copy carries the question and rating over unchanged.
        options.setOnCheckedChangeListener { group, id ->
            val choice = group.requireViewById<RadioButton>(id).text.toString()
            // bindingAdapterPosition is read when the user acts, not at bind time, so the position
            // reported is the card's current one.
            updateFeedbackModel(bindingAdapterPosition, feedback.copy(answer = choice))
        }
    }
}

/**
 * Star question: the stored rating is shown through bind below, and a rating the user gives is
 * reported as a copy with only rating changed.
 */
class FeedbackStarCard(
    view: View,
    viewType: Int,
    context: Context,
    private val updateFeedbackModel: (Int, FeedbackModel) -> Unit,
    optionsList: ArrayList<DynamicCardsModel>
) : CardViewHolder(view, viewType, context) {

    private val rating: RatingBar = view.requireViewById(R.id.rating)

    override fun bindModel(model: DynamicCardsModel) {
        val feedback = model.data?.data as? FeedbackModel ?: return
        title?.text = feedback.question
        rating.bind(feedback.rating) {
            updateFeedbackModel(bindingAdapterPosition, feedback.copy(rating = it))
        }
    }
}

/**
 * Free-text question: nothing is reported while typing, only when submit is clicked.
 */
class FeedbackInputCard(
    view: View,
    viewType: Int,
    context: Context,
    private val dynamicCardsView: DynamicCardsView?,
    private val updateFeedbackModel: (Int, FeedbackModel) -> Unit
) : CardViewHolder(view, viewType, context) {

    private val input: EditText = view.requireViewById(R.id.input)
    private val submit: View = view.requireViewById(R.id.submit)

    override fun bindModel(model: DynamicCardsModel) {
        val feedback = model.data?.data as? FeedbackModel ?: return
        title?.text = feedback.question
        // The field is overwritten on every bind, so text left unsubmitted on a previous card is
        // dropped; a null answer gives an empty field.
        input.setText(feedback.answer)
        submit.setOnClickListener {
            // The text is read at click time, so an empty field reports an empty-string answer
            // rather than null.
            updateFeedbackModel(bindingAdapterPosition, feedback.copy(answer = input.text.toString()))
        }
    }
}

/**
 * Same star flow as FeedbackStarCard, but for a CourseFeedbackModel payload and through its own
 * callback.
 */
class FeedbackContentRatingCard(
    view: View,
    viewType: Int,
    context: Context,
    optionsList: ArrayList<DynamicCardsModel>,
    private val updateCourseFeedbackModel: (Int, CourseFeedbackModel) -> Unit
) : CardViewHolder(view, viewType, context) {

    private val rating: RatingBar = view.requireViewById(R.id.rating)

    override fun bindModel(model: DynamicCardsModel) {
        // A FeedbackModel payload fails this cast, so this card binds nothing for it.
        val feedback = model.data?.data as? CourseFeedbackModel ?: return
        title?.text = feedback.heading
        rating.bind(feedback.rating) {
            updateCourseFeedbackModel(bindingAdapterPosition, feedback.copy(rating = it))
        }
    }
}

// The stored rating is set with fromUser false, so only a rating the user gives reports
private fun RatingBar.bind(stored: Float, report: (Float) -> Unit) {
    // The stored value is set before the listener is replaced, so even a listener left from an
    // earlier bind sees fromUser false and stays quiet.
    rating = stored
    // Replaces the previous listener, so a report always copies the model of the card bound last.
    setOnRatingBarChangeListener { _, value, fromUser -> if (fromUser) report(value) }
}
