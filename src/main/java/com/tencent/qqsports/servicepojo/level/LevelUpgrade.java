/*
 * Serializable payload describing a level-up: source, destination and next level names and icons,
 * lists of privilege changes and bonuses with their descriptions, and a jump target. Only the
 * nested Privilege getters replace nulls with defaults. The outer getters return fields as stored,
 * so the lists may be null.
 */
package com.tencent.qqsports.servicepojo.level;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelUpgrade implements Serializable {

    /**
     * Each getter turns a missing field into "", except num, which becomes "0".
     */
    public static class Privilege implements Serializable {
        private static final long serialVersionUID = -3800282214834782400L;
        private String id;

        private String name;

        private String icon;

        private String num;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public String getNum() {
            return num == null ? "0" : num;
        }
    }

    private static final long serialVersionUID = 8149870387812804688L;
    private String srcLevelName;


    private String dstLevelName;

    private String nextLevelName;

    private String srcLevelIcon;

    private String dstLevelIcon;

    private ArrayList<Privilege> privilegeUpdate;

    private String privilegeDesc;

    private ArrayList<Privilege> bonus;

    private String bonusDesc;

    private AppJumpParam jumpData;

    /**
     * The upgrade counts as valid only when a non-empty destination level name is present,
     * whatever the other fields hold.
     */
    public boolean isValid() {
        return dstLevelName != null && dstLevelName.length() > 0;
    }

    public String getSrcLevelName() {
        return srcLevelName;
    }

    public String getDstLevelName() {
        return dstLevelName;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public String getSrcLevelIcon() {
        return srcLevelIcon;
    }

    public String getDstLevelIcon() {
        return dstLevelIcon;
    }

    public ArrayList<Privilege> getPrivilegeUpdate() {
        return privilegeUpdate;
    }

    public String getPrivilegeDesc() {
        return privilegeDesc;
    }

    public ArrayList<Privilege> getBonus() {
        return bonus;
    }

    public String getBonusDesc() {
        return bonusDesc;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    /**
     * Static accessor that exposes the class's serialization version constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
