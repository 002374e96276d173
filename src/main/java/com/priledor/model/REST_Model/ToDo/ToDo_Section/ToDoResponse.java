/*
 * Holds one to-do reply as three lists of Card, which Card.buildObjects applies to the store.
 * Entries in cards are created or updated, those in cards_dismissed are deleted, and those in
 * cards_snoozed get status 2. A list stays null until its setter is called.
 */
package com.priledor.model.REST_Model.ToDo.ToDo_Section;

import java.util.List;

public class ToDoResponse {

	private List<Card> cards;

	private List<Card> cards_snoozed;

	private List<Card> cards_dismissed;

	public List<Card> getCards() {
		return cards;
	}

	public void setCards(List<Card> cards) {
		this.cards = cards;
	}

	public List<Card> getCards_snoozed() {
		return cards_snoozed;
	}

	public void setCards_snoozed(List<Card> cards_snoozed) {
		this.cards_snoozed = cards_snoozed;
	}

	public List<Card> getCards_dismissed() {
		return cards_dismissed;
	}

	public void setCards_dismissed(List<Card> cards_dismissed) {
		this.cards_dismissed = cards_dismissed;
	}
}
