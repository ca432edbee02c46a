package com.jalrezo.sdklibrary.Data.GameRole;

import com.jalrezo.sdklibrary.Utils.LogUtils;

/**
 * 游戏角色信息包装器
 */

public class GameRolePackag {
    /**
     * This field is public and non-final, so any code can replace or clear the shared instance.
     * getInstance then builds a new one on its next call.
     */
    public static GameRolePackag gameRolePackag;

    private GameRolePackag() {
    }


    /**
     * Creates the instance on first call. The object carries no fields, so every instance behaves
     * alike.
     */
    public static GameRolePackag getInstance() {
        if (gameRolePackag == null) {
            gameRolePackag = new GameRolePackag();
        }
        return gameRolePackag;
    }

    /**
     * 游戏角色信息封装
     * @param gameUserId 游戏用户ID
     * @param serverId 区服Id
     * @param roleId 角色ID
     * @param roleName 角色名字
     * @param serverName 区服名字
     * @param level 等级
     * @param balance 余额
     * @param sociaty 公会
     * @param vipRank VIP等级
     * @param roleCreateTime 角色创建时间
     * @param roleRankUpTime 角色升级时间
     * @return GameRoleInfo
     */
    public GameRoleInfo getGameRoleinfo(String gameUserId, String serverId, String roleId, String roleName, String serverName,
                                        String level, String balance, String sociaty, String vipRank, String roleCreateTime, String roleRankUpTime) {
        // Logs every argument before building. Null arguments appear as null in the log text.
        LogUtils.i("游戏角色信息：gameUserId：" + gameUserId + "||serverId：" + serverId + "||roleId："+roleId +"||roleName："+roleName +"||serverName:" + serverName +
                "||level:" + level + "||balance：" + balance +
                "||sociaty：" + sociaty + "||vipRank:" + vipRank +
                "||roleCreateTime:" + roleCreateTime + "||roleRankUpTime:" + roleRankUpTime);
        // A fresh GameRoleInfo is returned on every call, so callers never share one object.
        // Arguments are stored unchecked, null included.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setGameUserId(gameUserId);
        gameRoleInfo.setServerId(serverId);
        gameRoleInfo.setRoleId(roleId);
        gameRoleInfo.setRoleName(roleName);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setLevel(level);
        gameRoleInfo.setBalance(balance);
        gameRoleInfo.setSociaty(sociaty);
        gameRoleInfo.setVipRank(vipRank);
        gameRoleInfo.setRoleCreateTime(roleCreateTime);
        gameRoleInfo.setRoleRankUpTime(roleRankUpTime);
        return gameRoleInfo;
    }
}
