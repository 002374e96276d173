package com.priledor.model.REST_Model.ToDo;

/**
 * Reply to a card action: the action done, "DIS" or "SNZ".
 */
public class CardHandlin {

    private String action;

    public String getAction() {
        return action;
    }
}
