/*
 * Distinct int codes, 0 and 1, used as message identifiers; each value must stay unique.
 */
package com.mitanex.wy.jz;

public class GlobalMessageWhat {
    /**
     * 保存项目成功
     */
    public static final int SAVE_PROJECR_successful = 0;

    /**
     * 查询设备状态成功
     */
    public static final int Query_Equipment_State_Successful = 1;


}
