package com.priledor.model.REST_Model.People.Organizations.Orgs;

import java.util.List;

/**
 * The member's organizations changed since last_request; timestamp is the next last_request.
 */
public class OrganizationsResponse {

    private List<Organizations> organizations;
    private String timestamp;

    public List<Organizations> getOrganizations() {
        return organizations;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
