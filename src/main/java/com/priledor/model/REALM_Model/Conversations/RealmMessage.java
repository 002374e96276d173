/*
 * Realm row for one chat message: its text, creation time, sender id and read and delete state.
 */
package com.priledor.model.REALM_Model.Conversations;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;

/**
 * Chat message, keyed by its server id. sender is the id of the member who wrote it.
 */
@RealmClass
public class RealmMessage extends RealmObject {
    /**
     * Keyed by the server's message id, so storing the same message again with copyToRealmOrUpdate
     * updates its row instead of adding a second one.
     */
    @PrimaryKey
    private long id;
    /**
     * A plain long, the same type as RealmMember's id, not a link to the member row.
     */
    private long sender;
    private String message;
    private Date created;
    /**
     * Both flags are false until set.
     */
    private boolean read;
    private boolean deleted;
    /**
     * A String, unlike sender, which is a numeric member id.
     */
    private String member_delete;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getMember_delete() {
        return member_delete;
    }

    public void setMember_delete(String member_delete) {
        this.member_delete = member_delete;
    }
}
