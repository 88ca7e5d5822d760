/*
 * Builds the request text for one device id by string concatenation; for example, devid 7 yields
 * {"getacbwarning":{"devid":7}}.
 */
package com.mitanex.wy.entityjz;

/**
 * 查询空开告警参数{"getacbwarning":{"devid":153}}
 */

public class ChaXunKongKaiGaoJingjz {

    public String getMsg(int devid) {
        return "{\"getacbwarning\":{\"devid\":" + devid + "}}";
    }
}
