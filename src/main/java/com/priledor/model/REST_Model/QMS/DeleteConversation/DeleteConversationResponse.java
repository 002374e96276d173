/*
 * Holds the reply to a conversation delete: the conversation id, the two member ids, a
 * member_delete value, a deleted flag and the conversation's messages as RealmMessage objects. The
 * class has plain getters and setters only, and each field keeps its underscore name as it stands.
 */
package com.priledor.model.REST_Model.QMS.DeleteConversation;

import com.priledor.model.REALM_Model.Conversations.RealmMessage;

import java.util.List;

public class DeleteConversationResponse {

    private Long id;

    private Long member_from;

    private Long member_to;

    /**
     * Unlike the two member ids, which are Long, this value is a String.
     */
    private String member_delete;

    private boolean deleted;

    /**
     * Stays null until setMessages is called.
     */
    private List<RealmMessage> messages;

    public Long getMember_to() {
        return member_to;
    }

    public void setMember_to(Long member_to) {
        this.member_to = member_to;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMember_from() {
        return member_from;
    }

    public void setMember_from(Long member_from) {
        this.member_from = member_from;
    }

    public String getMember_delete() {
        return member_delete;
    }

    public void setMember_delete(String member_delete) {
        this.member_delete = member_delete;
    }

    /**
     * The boolean getter is named getDeleted, not isDeleted.
     */
    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public List<RealmMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<RealmMessage> messages) {
        this.messages = messages;
    }

}
