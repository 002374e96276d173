/*
 * One survey question: its type string, its options, and whether it has been answered, which
 * starts as false.
 */
package com.priledor.model.REST_Model.Surveys;

import java.util.ArrayList;

public class Question {
    public String question;
    public  String type;
    public boolean required;
    public String code;
    public boolean isAnswered = false;
    public Integer multi_option_limit;
    public ArrayList<Option> options = new ArrayList<>();
}
