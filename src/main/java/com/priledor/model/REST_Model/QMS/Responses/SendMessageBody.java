/*
 * Message body whose fields are set once by the constructor: userid becomes member_from,
 * conversation_id becomes channel and userTo becomes member_to.
 */
package com.priledor.model.REST_Model.QMS.Responses;

public class SendMessageBody {
    private int member_from;
    private String message;
    private String channel;
    private int member_to;

    public SendMessageBody (int userid, String message, String conversation_id, int userTo){
        this.member_from = userid;
        this.message = message;
        this.channel = conversation_id;
        this.member_to = userTo;
    }
}
