/*
 * Request body carrying only the WeChat union id whose binding is looked up.
 */
package com.dalranix.second.menred.entity;

public class QueryWeChatBindingRequest {
    private String wechat_union_id;

    public QueryWeChatBindingRequest(String wechat_union_id) {
        this.wechat_union_id = wechat_union_id;
    }
}
