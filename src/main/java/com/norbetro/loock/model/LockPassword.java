/*
 * Describes one lock password and the progress of an add, delete, update, freeze or reset request
 * for it, as a set of public mutable fields with no methods. The constants form separate groups of
 * codes, but nothing ties a field to its group, so any int can be stored.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class LockPassword implements Serializable {
    /**
     * Fixed so the stream UID does not change when members change.
     */
    private static final long serialVersionUID = 1L;
    public static final int ADD_OPERATION = 1;
    public static final int DEL_OPERATION = 2;
    public static final int UPDATE_OPERATION = 3;
    public static final int FROZEN_OPERATION = 4;//冻结
    public static final int UNFROZEN_OPERATION = 5;//解冻

    public  static final int PWD_STATE_INIT = 1;
    public  static final int PWD_STATE_IN_USE = 2;
    public  static final int PWD_STATE_WILL_USE = 3;
    public  static final int PWD_STATE_OUT_OF_PERMISSION = 4;
    public  static final int PWD_STATE_UNDER_FROZEN = 5;//冻结
    

    public int operation;
    public int stayTime;
    public int pwd_state;
    public int permission_state;


    public int id;//id号
    public String name;//名字
    public String description;//描述
    public String myLabel;//标记
    public String pwdValue;//密码
    /**
     * Defaults to PASSWORD_STATUS_DEFAULT (0). The constant declared below can be used here
     * because compile-time constants are initialized before any instance.
     */
    public int status = PASSWORD_STATUS_DEFAULT;//此密码的执行状态
    public static final int PASSWORD_STATUS_DEFAULT =0;
    public static final int PASSWORD_STATUS_ADD_TO_CENTER=1;
    public static final int PASSWORD_STATUS_ADD_TO_CENTER_FAIL=2;
    public static final int PASSWORD_STATUS_ADD_SUCCESS=3;
    public static final int PASSWORD_STATUS_ADD_TIMEOUT=4;


    public static final int PASSWORD_STATUS_DEL_TO_CENTER=5;
    public static final int PASSWORD_STATUS_DEL_TO_CENTER_FAIL=6;
    public static final int PASSWORD_STATUS_DEL_SUCCESS=7;
    public static final int PASSWORD_STATUS_DEL_TIMEOUT=8;

    public static final int PASSWORD_STATUS_PERMISSION_TIMEOUT=9;
    public static final int PASSWORD_STATUS_AVAIBLE_FURURE=10;

    /**
     * Reset codes start at 19, which leaves 11 to 18 unused among the status values.
     */
    public static final int PASSWORD_STATUS_RESET_TO_CENTER=19;
    public static final int PASSWORD_STATUS_RESET_TO_CENTER_FAILED=20;
    public static final int PASSWORD_STATUS_RESET_TO_CENTER_SUCCESS=21;
    public static final int PASSWORD_STATUS_RESET_TO_CENTER_TIMEOUT=22;

    public int is_default;

    /**
     * OFF is 2 and ON is 1, so the default 0 in notify matches neither.
     */
    public static final int NOTIFY_OFF =2;
    public static final int NOTIFY_ON  =1;
    public int notify;
    
    
    public long createTime;//创建时间
    public String authBy;//授权者

    /**
     * Stage values 1 to 3 reuse numbers from the operation and state groups, so only the field,
     * not the value, tells which meaning applies.
     */
    public static final int STAGE_GOING = 1;
    public static final int STAGE_FAILED = 2;
    public static final int STAGE_SUCCSS = 3;


    public int operation_stage;

}//class LockPassword
