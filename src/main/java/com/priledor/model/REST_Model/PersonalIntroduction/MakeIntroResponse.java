/*
 * Mutable reply to an introduction request with three String fields, success, internal and
 * user_exception. Each has a plain getter and setter that does no parsing or checking, so callers
 * receive the text exactly as stored.
 */
package com.priledor.model.REST_Model.PersonalIntroduction;

public class MakeIntroResponse {


    private String success;
    private String internal;
    private String user_exception;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getInternal() {
        return internal;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    public String getUser_exception() {
        return user_exception;
    }

    public void setUser_exception(String user_exception) {
        this.user_exception = user_exception;
    }
}
