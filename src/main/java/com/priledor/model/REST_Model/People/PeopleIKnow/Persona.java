package com.priledor.model.REST_Model.People.PeopleIKnow;

import com.priledor.model.REST_Model.People.Connections.Position;

/**
 * A member as other records name one: the known person, who introduced them, and the two sides of
 * a personal introduction.
 */
public class Persona {

    private Long id;
    private String first_name;
    private String last_name;
    private Position position;
    private String about_me;
    private String pic_url;

    public Long getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public Position getPosition() {
        return position;
    }

    public String getAbout_me() {
        return about_me;
    }

    public String getPic_url() {
        return pic_url;
    }
}
