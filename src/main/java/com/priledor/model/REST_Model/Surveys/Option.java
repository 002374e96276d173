/*
 * One selectable survey option, with its code and its checked state.
 */
package com.priledor.model.REST_Model.Surveys;

public class Option {
    public String option;
    public String code;
    public boolean isCheked;
}
