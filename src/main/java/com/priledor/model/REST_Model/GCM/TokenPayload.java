package com.priledor.model.REST_Model.GCM;

/**
 * Request body carrying the push registration id of this device and its platform.
 */
public class TokenPayload {
    private String platform;
    private String token;

    public TokenPayload(String platform, String token) {
        this.platform = platform;
        this.token = token;
    }
}
