package com.priledor.model.REST_Model.People.Connections;

/**
 * Reply of the connections call, which the app never reads.
 */
public class ConnectionsReponse {
}
