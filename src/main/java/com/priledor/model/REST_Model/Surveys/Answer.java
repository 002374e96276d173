/*
 * One collected survey answer: the question code, the checked option codes, and whether the
 * question is single-choice.
 */
package com.priledor.model.REST_Model.Surveys;

import java.util.List;

public class Answer {
    public boolean isSingle;
    public List<String> answers;
    public String question;

    public Answer(boolean isSingle, List<String> answers, String question){
        this.isSingle =isSingle;
        this.answers = answers;
        this.question = question;
    }
}
