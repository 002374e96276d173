package com.priledor.model.REST_Model.ToDo.AcceptDismissConnection;

/**
 * Reply to accepting or declining a connection: the connection's status, e.g. "CONN".
 */
public class AcceptDismissConnection {

    private String status;

    public String getStatus() {
        return status;
    }
}
