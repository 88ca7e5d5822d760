package com.dalranix.second.menred.wechatapi;

/** Body of a WeChatAPI call; the app reads no member of it. */
public class TokenRequest {
}
