/*
 * Maps four-letter command words to the integer codes 0 through 5 in a static table that is filled
 * once when the class loads.
 */
package com.hi.applock.antitheft.command;

import java.util.HashMap;

public final class CommandCodes {
    public static final int CMD_COMFIRM_APP = 4;
    public static final int CMD_DELETE = 0;
    public static final int CMD_LOCATION = 1;
    public static final int CMD_LOCKAPP = 5;
    public static final int CMD_LOCK_PHONE = 2;
    public static final int CMD_RING = 3;
    /**
     * Raw map with autoboxed Integer values. For example, a lookup of "RING" gives 3, and a word
     * not in the table gives null.
     */
    public static HashMap commandCodes;

    static {
        commandCodes = new HashMap();
        commandCodes.put("DELE", CMD_DELETE);
        commandCodes.put("LOCA", CMD_LOCATION);
        commandCodes.put("LOCK", Integer.valueOf(CMD_LOCK_PHONE));
        commandCodes.put("RING", CMD_RING);
        commandCodes.put("COMF", CMD_COMFIRM_APP);
        commandCodes.put("LAPP", CMD_LOCKAPP);
    }
}
