/*
 * Callbacks QuestionView fires when an answer is edited or completed.
 */
package com.galmero.modules.pushmessaging;

public interface SurveyChangeListener {

	public void onAnswered(QuestionView q);

    public void onChanged(QuestionView q);
}
