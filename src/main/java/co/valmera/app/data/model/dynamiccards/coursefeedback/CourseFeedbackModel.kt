/*
 * A course rating card's heading and the stars given, 0 until rated.
 */
package co.valmera.app.data.model.dynamiccards.coursefeedback

data class CourseFeedbackModel(val heading: String, val rating: Float = 0f)
