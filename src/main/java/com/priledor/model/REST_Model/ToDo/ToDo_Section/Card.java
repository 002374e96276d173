package com.priledor.model.REST_Model.ToDo.ToDo_Section;

import com.priledor.model.REALM_Model.Card.RealmCard;
import com.priledor.model.REALM_Model.CardSetup.RealmCardType;
import com.priledor.model.REALM_Model.CardSetup.RealmFamily;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

public class Card {

	private String card_id;
	private String card_type;
	private String title;
	private String subtitle;
	private String content;
	private String content_intro;
	/**
	 * buildObjects reads this through getPrimary and getSecondary, and it skips whichever of them
	 * is null.
	 */
	private Models models;
	/**
	 * buildObjects stores this as the card's snooze end date, not as an event date.
	 */
	private Date wakeup_date;
	private Boolean can_be_snoozed;
	private Boolean can_be_dissmised;
	/**
	 * This is a primitive, so an absent value reads as 0, which buildObjects treats as no status
	 * to copy.
	 */
	private int status;


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Models getModels() {
		return models;
	}

	public void setModels(Models models) {
		this.models = models;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent_intro() {
		return content_intro;
	}

	public void setContent_intro(String content_intro) {
		this.content_intro = content_intro;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public Date getWakeup_date() {
		return wakeup_date;
	}

	public void setWakeup_date(Date wakeup_date) {
		this.wakeup_date = wakeup_date;
	}



	/**
	 * Uses only its arguments, never this card's fields. Returns false if any card's transaction,
	 * or that of the snoozed and dismissed lists, threw. Cards, snoozed and dismissed lists are all
	 * iterated without null checks.
	 */
	public boolean buildObjects(ToDoResponse cardResponse, Realm realm) {
		boolean success = true;

		// Cards are handled in list order, and each commits before the next one. If two entries
		// share a card_id, the first creates the RealmCard and the second finds it and merges into
		// it.
		for (Card card : cardResponse.getCards()) {


			try {
				// Each card gets its own transaction, so a failure rolls back only that card's
				// writes.
				realm.beginTransaction();

				// Matching is by cardId alone: the first stored card with that id is updated, and
				// otherwise a new one is made.
				RealmCard realmCardQuery = realm.where(RealmCard.class).equalTo("cardId", card.getCard_id()).findFirst();
				if (realmCardQuery == null) {
					// The object is created first and filled afterwards in the same transaction,
					// so fields not set below keep Realm's defaults.
					RealmCard realmRealmCard = realm.createObject(RealmCard.class);
					RealmFamily realmFamily = null;
					RealmCardType realmCardType = null;

					// With no card_type, both links stay null and are written as null on the new
					// card.
					if (card.getCard_type() != null) {


						realmCardType = realm.where(RealmCardType.class).equalTo("code", card.getCard_type()).findFirst();
						// The family is the one whose card_types contain the card's type code.
						realmFamily = realm.where(RealmFamily.class).equalTo("card_types.code", card.getCard_type()).findFirst();

					}
					// A type code with no stored RealmCardType or RealmFamily also leaves that
					// link null.
					realmRealmCard.setRealmCardType(realmCardType != null ? realmCardType : null);
					realmRealmCard.setRealmFamily(realmFamily != null ? realmFamily : null);

					if (card.getCard_id() != null) {
						realmRealmCard.setCardId(card.getCard_id());
					}

					// Only positive status values are copied, so a status of 0 leaves the stored
					// value as it is.
					if (card.getStatus() > 0) {
						realmRealmCard.setCardStatus(card.getStatus());
					}

					if (card.getContent() != null) {
						realmRealmCard.setContent(card.getContent());
					}
					if (card.getContent_intro() != null) {
						realmRealmCard.setContentIntro(card.getContent_intro());
					}

					// Unlike most fields, the two flags are always written, and a missing value
					// becomes false.
					realmRealmCard.setSnooze(card.getCan_be_snoozed() != null ? card.getCan_be_snoozed() : false);
					realmRealmCard.setDismiss(card.getCan_be_dissmised() != null ? card.getCan_be_dissmised() : false);

					if (card.getModels() != null) {

						if (card.getModels().getPrimary() != null) {
							// Instance ids of 0 or less count as absent and are not copied.
							if (card.getModels().getPrimary().getInstance_id() > 0) {
								realmRealmCard.setInstanceId(card.getModels().getPrimary().getInstance_id());
							}
							if (card.getModels().getPrimary().getInstance_code() != null) {
								realmRealmCard.setInstanceCode(card.getModels().getPrimary().getInstance_code());
							}
							if (card.getModels().getPrimary().getPic_url() != null) {
								realmRealmCard.setPicUrlMain(card.getModels().getPrimary().getPic_url());
							}
							if (card.getModels().getPrimary().getStart_date() != null) {
								realmRealmCard.setEventStartDate(card.getModels().getPrimary().getStart_date());
							}
							if (card.getModels().getPrimary().getEnd_date() != null) {
								// The end date goes into the field that setEventStartEndDate
								// writes.
								realmRealmCard.setEventStartEndDate(card.getModels().getPrimary().getEnd_date());
							}
							if (card.getModels().getPrimary().getVenue() != null) {
								realmRealmCard.setEvent_venue(card.getModels().getPrimary().getVenue());
							}

							if (card.getModels().getPrimary().getVenue_address() != null) {
								realmRealmCard.setEventVenueAddress(card.getModels().getPrimary().getVenue_address());
							}

						}

						// From the secondary model only the instance id and the picture URL are
						// copied.
						if (card.getModels().getSecondary() != null) {

							if (card.getModels().getSecondary().getInstance_id() > 0) {
								realmRealmCard.setOtherInstanceId(card.getModels().getSecondary().getInstance_id());
							}
							if (card.getModels().getSecondary().getPic_url() != null) {
								realmRealmCard.setPicUrlOther(card.getModels().getSecondary().getPic_url());
							}

						}

					}

					if (card.getWakeup_date() != null) {
						realmRealmCard.setSnoozeEndDate(card.getWakeup_date());
					}

					if (card.getSubtitle() != null) {
						realmRealmCard.setSubtitle(card.getSubtitle());
					}

					if (card.getTitle() != null) {
						realmRealmCard.setTitle(card.getTitle());
					}

				} else {
					// For an existing card the fields are merged, so an incoming value that is
					// null or not positive keeps what is already stored.
					RealmFamily realmFamily = null;
					RealmCardType realmCardType = null;

					// Type and family are replaced only when a type code arrives. If a lookup then
					// finds nothing, that link is set to null and the old link is lost.
					if (card.getCard_type() != null) {

						realmCardType = realm.where(RealmCardType.class).equalTo("code", card.getCard_type()).findFirst();
						realmFamily = realm.where(RealmFamily.class).equalTo("card_types.code", card.getCard_type()).findFirst();

						realmCardQuery.setRealmFamily(realmFamily != null ? realmFamily : null);
						realmCardQuery.setRealmCardType(realmCardType != null ? realmCardType : null);
					}

					// The card id here equals the lookup key, so this writes the same value again.
					if (card.getCard_id() != null) {
						realmCardQuery.setCardId(card.getCard_id());
					}

					if (card.getStatus() > 0) {
						realmCardQuery.setCardStatus(card.getStatus());
					}

					if (card.getContent() != null) {
						realmCardQuery.setContent(card.getContent());
					}
					if (card.getContent_intro() != null) {
						realmCardQuery.setContentIntro(card.getContent_intro());
					}

					// As on creation, these two flags overwrite the stored ones, and they become
					// false when the response omits them.
					realmCardQuery.setSnooze(card.getCan_be_snoozed() != null ? card.getCan_be_snoozed() : false);
					realmCardQuery.setDismiss(card.getCan_be_dissmised() != null ? card.getCan_be_dissmised() : false);

					if (card.getModels() != null) {

						if (card.getModels().getPrimary() != null) {
							if (card.getModels().getPrimary().getInstance_id() > 0) {
								realmCardQuery.setInstanceId(card.getModels().getPrimary().getInstance_id());
							}
							if (card.getModels().getPrimary().getInstance_code() != null) {
								realmCardQuery.setInstanceCode(card.getModels().getPrimary().getInstance_code());
							}
							if (card.getModels().getPrimary().getPic_url() != null) {
								realmCardQuery.setPicUrlMain(card.getModels().getPrimary().getPic_url());
							}
							if (card.getModels().getPrimary().getStart_date() != null) {
								realmCardQuery.setEventStartDate(card.getModels().getPrimary().getStart_date());
							}
							if (card.getModels().getPrimary().getEnd_date() != null) {
								realmCardQuery.setEventStartEndDate(card.getModels().getPrimary().getEnd_date());
							}
							if (card.getModels().getPrimary().getVenue() != null) {
								realmCardQuery.setEvent_venue(card.getModels().getPrimary().getVenue());
							}

							if (card.getModels().getPrimary().getVenue_address() != null) {
								realmCardQuery.setEventVenueAddress(card.getModels().getPrimary().getVenue_address());
							}

						}

						if (card.getModels().getSecondary() != null) {

							if (card.getModels().getSecondary().getInstance_id() > 0) {
								realmCardQuery.setOtherInstanceId(card.getModels().getSecondary().getInstance_id());
							}
							if (card.getModels().getSecondary().getPic_url() != null) {
								realmCardQuery.setPicUrlOther(card.getModels().getSecondary().getPic_url());
							}

						}

					}

					if (card.getWakeup_date() != null) {
						realmCardQuery.setSnoozeEndDate(card.getWakeup_date());
					}

					if (card.getSubtitle() != null) {
						realmCardQuery.setSubtitle(card.getSubtitle());
					}

					if (card.getTitle() != null) {
						realmCardQuery.setTitle(card.getTitle());
					}

				}

				// Committing per card means that a later card's failure does not undo this one.
				realm.commitTransaction();

			} catch (Exception e) {
				// Failure drops this card's transaction and marks the whole result false; the
				// following cards are still processed.
				realm.cancelTransaction();
				e.printStackTrace();
				success = false;
			}

		}

		try {
			// One transaction covers both lists, so an error in either cancels the removals and
			// the status changes alike. A null list throws inside this try and ends in the catch
			// with success set to false, so the error does not escape the method.
			realm.beginTransaction();

			//cards_dismissed

			List<Card> cards_dismissed = cardResponse.getCards_dismissed();
			// The dismissed and snoozed lists are applied once, after the cards, in their own
			// transaction, so they apply even when cards is empty.
			for (Card cardsDismissed : cards_dismissed) {

				// Dismissed ids that are not stored are skipped, and matching cards are deleted
				// from the store.
				RealmCard realmCardQ = realm.where(RealmCard.class).equalTo("cardId", cardsDismissed.getCard_id()).findFirst();
				if (realmCardQ != null) {
					realmCardQ.removeFromRealm();
				}

			}

			//cards_snoozed

			List<Card> cards_snoozed = cardResponse.getCards_snoozed();

			for (Card cardsSnoozed : cards_snoozed) {

				// A snoozed card only gets status 2, and no other field, such as the snooze end
				// date, changes here.
				RealmCard realmCardQ = realm.where(RealmCard.class).equalTo("cardId", cardsSnoozed.getCard_id()).findFirst();
				if (realmCardQ != null) {
					realmCardQ.setCardStatus(2);
				}

			}

			realm.commitTransaction();

		} catch (Exception e) {
			realm.cancelTransaction();
			e.printStackTrace();
			success = false;
		}

		return success;


	}

	/**
	 * May return null, which buildObjects treats as false.
	 */
	public Boolean getCan_be_snoozed() {
		return can_be_snoozed;
	}

	public void setCan_be_snoozed(Boolean can_be_snoozed) {
		this.can_be_snoozed = can_be_snoozed;
	}

	public Boolean getCan_be_dissmised() {
		return can_be_dissmised;
	}

	public void setCan_be_dissmised(Boolean can_be_dissmised) {
		this.can_be_dissmised = can_be_dissmised;
	}
}
