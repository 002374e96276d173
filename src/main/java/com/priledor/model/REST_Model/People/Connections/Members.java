/*
 * Holds one contact row of the people lists with a setter for every field, so list code can build
 * or adjust entries after parsing. getFull_name joins first and last name with a single space.
 */
package com.priledor.model.REST_Model.People.Connections;

/**
 * A contact in the people lists. known_id_number is the id of the "people I know" entry.
 */
public class Members {

    private long id;
    private String first_name;
    private String last_name;
    private String pic_url;
    private Position position;
    /**
     * A primitive int, so an absent value reads as 0.
     */
    private int known_id_number;

    /**
     * There is no null check: a missing name prints as the text "null", e.g. first name "Ann" with
     * no last name gives "Ann null".
     */
    public String getFull_name() {
        return first_name + " " + last_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public int getKnown_id_number() {
        return known_id_number;
    }

    public void setKnown_id_number(int known_id_number) {
        this.known_id_number = known_id_number;
    }
}
