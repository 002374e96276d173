package com.priledor.model.REST_Model.ToDo.ToDo_Section;

/**
 * What a card is about: its main object and, for introductions, the other member.
 */
public class Models {

	private Primary primary;
	private Primary secondary;

	public Primary getPrimary() {
		return primary;
	}

	public Primary getSecondary() {
		return secondary;
	}
}
