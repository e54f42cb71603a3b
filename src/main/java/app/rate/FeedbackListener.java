package app.rate;

/**
 * Marks the screen that hosts the rate dialog; RateDialog handles the choice itself.
 */
public interface FeedbackListener {
}
