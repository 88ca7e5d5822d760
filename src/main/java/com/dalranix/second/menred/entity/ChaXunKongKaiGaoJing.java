package com.dalranix.second.menred.entity;

public class ChaXunKongKaiGaoJing {
    /**
     *
     * @param acbID 空开ID
     * @return content
     */
    public String getMsg(int acbID) {
        // Example: acbID 12 gives {"getacbwarning":{"devid":12}}.
        return "{\"getacbwarning\":{\"devid\":" + acbID + "}}";
    }
}
