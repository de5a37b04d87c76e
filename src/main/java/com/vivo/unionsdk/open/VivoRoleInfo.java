/*
 * Holds five values fixed by the constructor with no checks, so any of them may be null.
 * VivoUnionSDK.reportRoleInfo passes the whole object to the client.
 */
package com.vivo.unionsdk.open;

/** The player's role in the game: its id, level and name, and the server area's id and name. */
public class VivoRoleInfo {
    private final String roleId;
    /**
     * The level is text, not a number, so it is passed on exactly as the game wrote it.
     */
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaId;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId,
            String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServiceAreaId() {
        return serviceAreaId;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }
}
