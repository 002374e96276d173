/*
 * A wrapper that holds the questions of one survey result.
 */
package com.priledor.model.REST_Model.Surveys;

import java.util.ArrayList;

public class Result {
    public ArrayList<Question> questions = new ArrayList<>();
}
