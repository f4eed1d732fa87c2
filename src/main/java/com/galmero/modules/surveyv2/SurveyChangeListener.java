/*
 * Callbacks from QuestionView: onChanged for edits, onAnswered for star clicks and Enter.
 */
package com.galmero.modules.surveyv2;

public interface SurveyChangeListener {
    public void onChanged(QuestionView questionView);
    public void onAnswered(QuestionView questionView);
}
