/*
 * Callbacks from QuestionView: onAnswered for completed input, onChanged for any edit.
 */
package com.galmero.modules.survey;

public interface SurveyChangeListener {
	public void onAnswered(QuestionView qv);
	public void onChanged(QuestionView qv);
}
