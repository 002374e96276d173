package com.priledor.model.REST_Model.QMS.Responses;

/**
 * Reply to sending a message, which the app does not read.
 */
public class ConversationsResponse {
}
