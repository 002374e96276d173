/*
 * Pairs a card id with an action string; both are set once in the constructor.
 */
package com.priledor.model.REST_Model.ToDo.AcceptDismissConnection;

public class CardStatus {
    final String card_id;
    final String action;

    public CardStatus(String card_id, String action) {
        this.card_id = card_id;
        this.action = action;
    }
}
