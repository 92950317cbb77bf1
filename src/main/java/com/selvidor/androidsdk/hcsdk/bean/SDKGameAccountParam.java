/*
 * Write-only holder for role data. It has setters and no getters, so its fields are meant to be
 * read by reflection when the report body is built. Every value is a String, including the levels,
 * so the game passes a level such as 12 as "12". A field that is never set stays null.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * Role data that the game uploads; its fields become the report body.
 */
public class SDKGameAccountParam {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String payLevel;
    private String roleLevel;
    private String profession;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
