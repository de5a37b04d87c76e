/*
 * Command 20119, which carries five role fields from VivoRoleInfo, each under its own key. A null
 * role sends the command with no values at all.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** Reports the player's role to the client app. */
public class RoleInfoReportCommand extends BaseCommand {
    public RoleInfoReportCommand() {
        super(20119);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        if (roleInfo != null) {
            addParam("roleId", roleInfo.getRoleId());
            addParam("roleLevel", roleInfo.getRoleLevel());
            addParam("roleName", roleInfo.getRoleName());
            addParam("serviceAreaId", roleInfo.getServiceAreaId());
            addParam("serviceAreaName", roleInfo.getServiceAreaName());
        }
    }
}
