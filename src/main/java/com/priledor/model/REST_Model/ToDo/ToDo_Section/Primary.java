/*
 * Primary holds the main model of a to-do card: event start and end dates, venue and venue
 * address, instance id and code, first and last name, and a picture URL. getEventFormatDate turns
 * start_date and end_date into one display range and uses getDay_number for the ordinal suffix of
 * the end day. Card.buildObjects copies several of the plain fields into the store.
 */
package com.priledor.model.REST_Model.ToDo.ToDo_Section;

import java.util.Calendar;
import java.util.Date;

public class Primary {

	private String day_number;
	private String eventFormatDate;

	private Date end_date;

	private String venue_address;
	private String venue;

	private Date start_date;
	private String instance_code;
	private String first_name;
	private String last_name;
	private String pic_url;
	private long instance_id;

	/**
	 * Both start_date and end_date must be set, since Calendar.setTime reads its argument.
	 * Calendar.getInstance uses the default time zone, so the day, month and year are taken in
	 * that zone.
	 */
	public String getEventFormatDate() {
		Date startDateNoTime = this.start_date;
		Date endDateNoTime = this.end_date;
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDateNoTime);
		final int startYear = cal.get(Calendar.YEAR);
		final int startMonth = cal.get(Calendar.MONTH);
		final int startDay = cal.get(Calendar.DAY_OF_MONTH);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(endDateNoTime);
		final int endYear = cal2.get(Calendar.YEAR);
		final int endMonth = cal2.get(Calendar.MONTH);
		final int endDay = cal2.get(Calendar.DAY_OF_MONTH);

		// The month names are fixed English words, indexed by Calendar.MONTH, which counts from 0
		// for January.
		String[] months = {"January", "February", "March", "April", "May", "June", "July","August", "September", "October", "November", "December"};
		// Only the end day gets an ordinal suffix; the start day is printed bare.
		final String dayThSt = getDay_number(endDay);

		// The four cases are tested in order. The same day gives 'March 5, ' then the year. The
		// same month gives 'March 5-21st', a space and the year, with no comma. The same year
		// gives 'March 30-April 2nd, ' then the year. Otherwise both dates carry their own year,
		// as 'December 30, ' start year '-January 2nd, ' end year.
		return startDay == endDay && startMonth == endMonth && startYear == endYear ? months[startMonth] + " " + startDay + ", " + startYear :
				startMonth == endMonth && startYear == endYear ? months[startMonth] + " " + startDay + "-" + endDay + dayThSt + " " + startYear :
				startYear == endYear ? months[startMonth] + " " + startDay + "-" + months[endMonth] + " " + endDay + dayThSt + ", " + startYear :
				months[startMonth] + " " + startDay + ", " + startYear + "-" + months[endMonth] + " " + endDay + dayThSt + ", " + endYear;

	}

	/**
	 * Returns the English ordinal suffix. Days 11 to 13 are special-cased to 'th', and otherwise
	 * the last digit decides: 1, 21 and 31 give 'st', 22 gives 'nd', 23 gives 'rd', and 12 or 24
	 * give 'th'.
	 */
	public String getDay_number(int day) {
		final String s;
		if (day >= 11 && day <= 13) {
			s = "th";
		} else {
			switch (day % 10) {
				case 1:
					s = "st";
					break;
				case 2:
					s = "nd";
					break;
				case 3:
					s = "rd";
					break;
				default:
					s = "th";
					break;
			}
		}
		return s;
	}


	public Date getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}

	public String getVenue_address() {
		return venue_address;
	}

	public void setVenue_address(String venue_address) {
		this.venue_address = venue_address;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public Date getStart_date() {
		return start_date;
	}

	public void setStart_date(Date start_date) {
		this.start_date = start_date;
	}

	public String getInstance_code() {
		return instance_code;
	}

	public void setInstance_code(String instance_code) {
		this.instance_code = instance_code;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public long getInstance_id() {
		return instance_id;
	}

	public void setInstance_id(long instance_id) {
		this.instance_id = instance_id;
	}

}
