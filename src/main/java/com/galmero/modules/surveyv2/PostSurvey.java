/*
 * Public-field holder for one answer: question id, answer text and answer type.
 */
package com.galmero.modules.surveyv2;

public class PostSurvey {
    public String questionId;
    public String user_answer;
    public String answer_type;
}
