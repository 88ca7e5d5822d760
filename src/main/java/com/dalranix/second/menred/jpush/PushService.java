package com.dalranix.second.menred.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * JPush推送服务
 */
public class PushService extends JCommonService {

}
