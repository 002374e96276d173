package com.priledor.model.REST_Model.QMS;

/**
 * Reply to deleting a message, which the app does not read.
 */
public class DeleteMessage {
}
