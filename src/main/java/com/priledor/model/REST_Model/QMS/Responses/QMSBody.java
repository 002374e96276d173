/*
 * Request body with a method name and a user id, both set only by the constructor.
 */
package com.priledor.model.REST_Model.QMS.Responses;

public class QMSBody {
    private long userid;
    private String method;

    public QMSBody(String method, long userid){
        this.userid = userid;
        this.method = method;
    }
}
