package com.priledor.model.REST_Model.QMS.Responses;

/**
 * Reply of the QMS engine call, which the app does not read.
 */
public class OpenSocketResponse {
}
