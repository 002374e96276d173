/*
 * Request body for joining or leaving an event: a member id plus an int force_past, which the
 * one-argument constructor leaves at 0.
 */
package com.priledor.model.REST_Model.Calendar.JoinEvent;

public class JoinLeaveEventPayload {
    private Long member_id;
    private int force_past;

    public JoinLeaveEventPayload(Long member_id){
        this.member_id = member_id;
    }

    public JoinLeaveEventPayload(Long member_id, int force_past){
        this.force_past = force_past;
        this.member_id = member_id;
    }
}
