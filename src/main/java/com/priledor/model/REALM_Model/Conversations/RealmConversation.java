/*
 * Stores one conversation between two members, keyed by a numeric id, together with its list of
 * messages and its deletion state. The class only exposes getters and setters.
 */
package com.priledor.model.REALM_Model.Conversations;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class RealmConversation extends RealmObject {
    /**
     * The long id is the unique key, so a conversation never given an id is stored under 0, and a
     * second such insert collides with the first.
     */
    @PrimaryKey
    private long id;
    /**
     * Members are referenced by raw numeric ids rather than Realm links, so deleting a member does
     * not clear these values.
     */
    private long member_from;
    private long member_to;
    private String member_delete;
    private boolean deleted;
    private RealmList<RealmMessage> messages;

    public long getMember_to() {
        return member_to;
    }

    public void setMember_to(long member_to) {
        this.member_to = member_to;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<RealmMessage> getMessages() {
        return messages;
    }

    public void setMessages(RealmList<RealmMessage> messages) {
        this.messages = messages;
    }

    public long getMember_from() {
        return member_from;
    }

    public void setMember_from(long member_from) {
        this.member_from = member_from;
    }

    public String getMember_delete() {
        return member_delete;
    }

    public void setMember_delete(String member_delete) {
        this.member_delete = member_delete;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
