/*
 * Holds the role data a game passes to setRoleData: zone, role, level, balance, party and vip, as
 * get/set pairs. All of them are strings except the int balance. The kind of event is not stored
 * on the instance but in the static typeId, so it must be set before each setRoleData call. The
 * role-report test sets 0, 1 and 2 in turn while reusing one object.
 */
package com.dj.tools.manager;

/** The role the game reports. typeId says what happened: 0 and 1 are reported to the channel. */
public class DJ_GameRoleInfo {
    /**
     * Because it is static, one assignment holds for every later report until it is changed. A
     * report made without setting it uses whatever the last caller left, which is 0 by Java's
     * default at first.
     */
    public static int typeId;
    private String urId;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private int balance;
    private String partyName;
    private String vip;

    public String getUrId() {
        return urId;
    }

    public void setUrId(String urId) {
        this.urId = urId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
