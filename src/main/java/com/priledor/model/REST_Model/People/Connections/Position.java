package com.priledor.model.REST_Model.People.Connections;

/**
 * A member's job: title and company.
 */
public class Position {

    private String company;
    private String title;

    /**
     * The line shown under a name: "Manager at X", or whichever of the two is set, or "".
     */
    public String getCompany_and_title() {
        boolean hasTitle = title != null && !title.isEmpty();
        boolean hasCompany = company != null && !company.isEmpty();
        if (hasTitle && hasCompany) {
            return title + " at " + company;
        }
        return hasTitle ? title : hasCompany ? company : "";
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
