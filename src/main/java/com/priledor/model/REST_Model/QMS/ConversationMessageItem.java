/*
 * Adds an owner flag and a message id to ConversationItem, reusing its name, message, time and
 * unread fields and its getMessageDate formatting.
 */
package com.priledor.model.REST_Model.QMS;

import java.util.Date;

// class for conversation single message in conversation

public class ConversationMessageItem extends ConversationItem {

    /**
     * Goes through the four-argument parent constructor, so conversationId and memberId stay 0 and
     * pic_url null unless set later.
     */
    public ConversationMessageItem(String name, String message, Date time, boolean unread, boolean owner, long messageId) {
        super(name, message, time, unread);
        this.owner = owner;
        this.messageId = messageId;
    }
    private boolean owner;
    private long messageId;

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isOwner() {
        return owner;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
