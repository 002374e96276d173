/*
 * Wraps the single member list of the organization members reply, read through one getter.
 */
package com.priledor.model.REST_Model.People.Organizations.OrgMembers;

import java.util.List;

/**
 * The members of an organization.
 */
public class OrganizationMembersReponse {

    private List<Members> members;

    public List<Members> getMembers() {
        return members;
    }
}
