/*
 * Holds the five String fields of an introduction record, each with a plain getter and setter, and
 * toString lists all five on one line.
 */
package com.priledor.model.REST_Model.PersonalIntroduction.PersonalIntroduction;

public class MakeIntroduction {


    /**
     * Every field, including success and status, is kept as text; no field is converted to a
     * number or boolean here.
     */
    private String status;
    private String introduction_by;
    private String success;
    private String member_invite;
    private String member_request;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIntroduction_by() {
        return introduction_by;
    }

    public void setIntroduction_by(String introduction_by) {
        this.introduction_by = introduction_by;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMember_invite() {
        return member_invite;
    }

    public void setMember_invite(String member_invite) {
        this.member_invite = member_invite;
    }

    public String getMember_request() {
        return member_request;
    }

    public void setMember_request(String member_request) {
        this.member_request = member_request;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, because string concatenation converts them. The
        // prefix printed is ClassPojo, not the class name.
        return "ClassPojo [status = " + status + ", introduction_by = " + introduction_by + ", success = " + success + ", member_invite = " + member_invite + ", member_request = " + member_request + "]";
    }
}
