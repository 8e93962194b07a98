package co.valmera.app.data.model.dynamiccards.Feedback

// answer is the option picked or the text typed, rating the stars given
data class FeedbackModel(
    val question: String,
    val options: List<String> = emptyList(),
    val answer: String? = null,
    val rating: Float = 0f
)
