/*
 * Request body for changing a member request's status, with an optional mode; the two-argument
 * constructor leaves mode null.
 */
package com.priledor.activities.TodoActivity.UserDetailActions;

public class UserDetailStatePayload {
	/* For changing USER STATE */
	Long member_request;
	String status;

	public UserDetailStatePayload(final long member_request, final String status) {
		this.member_request = member_request;
		this.status = status;
	}

	String mode;


	public UserDetailStatePayload(final long member_request, final String status, final String mode) {
		this.member_request = member_request;
		this.status = status;
		this.mode = mode;
	}

}
