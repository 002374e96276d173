/*
 * Version-check reply with two flags; as primitives, force_upgrade and success read false whenever
 * they are never set.
 */
package com.priledor.model.REST_Model;

public class VersionCheckResponse {
    private boolean force_upgrade;
    private boolean success;

    public boolean isForce_upgrade() {
        return force_upgrade;
    }

    public void setForce_upgrade(boolean force_upgrade) {
        this.force_upgrade = force_upgrade;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
