package com.dalranix.second.menred;

/**
 * 全局变量
 */
public class GlobalMessageWhat {

    /**
     * 项目保存成可工程文件成功标识
     */
    public static final int SAVE_PROJECR_successful = 0;
    /**
     * 查询所有设备列表包括设备状态成功标识
     */
    public static final int Query_Equipment_State_Successful = 1;

}
