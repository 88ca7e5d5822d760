/*
 * Holds fixed JSON command and reply strings for a socket protocol, plus three builders that
 * splice an argument into a JSON template. Each constant is a single-key JSON object. Several
 * requests send the literal text "null" as their value.
 */
package com.dalranix.second.menred.socketclient;

/**
 * 类名: MibeeMsg<br/>
 * <br/>
 * 功能: Mibee msg<br/>
 * <br/>
 */
public class MibeeMsg {
	// login
	public static final String MSG_LOGIN = "{\"login\":[\"admin\",\"admin\"]}";
	// security
	public static final String msg_security_add = "";
	// get rtc
	public static final String MSG_RTCREAD = "{\"rtcread\":\"null\"}";
	// query host version
	public static final String MSG_QUERY_HOST_NUM = "{\"sysver\":\"null\"}";
    /**
     * These three version queries put a space after the colon, unlike the login and heartbeat
     * strings, so any exact string comparison must keep that spacing.
     */
    public static final String MSG_QUERY_SECURITY_VERSION = "{\"db_securityver\": \"null\"}";
    public static final String MSG_QUERY_SCENE_VERSION = "{\"db_scenever\": \"null\"}";
    public static final String MSG_QUERY_SCHEDULE_VERSION = "{\"db_schedulever\": \"null\"}";
	// get all device data points
	public static final String MSG_GET_ALL_DP = "{\"getAllDevAppDp\":\"save\"}";
	// login replies
	public static final String MSG_LOGIN_SUCCESS = "{\"login\":\"ok\"}";
	//上位机连接成功提示
	public static final String MSG_TRANS_LOGIN_SUCCESS = "{\"login\":\"hostok\"}";
	public static final String MSG_LOGIN_FAIL = "{\"login\":\"fail\"}";
	// heart
	public static final String MSG_HEART = "{\"sysheart\":\"null\"}";
	// monitor on / off
	public static final String MSG_MONIT_ON = "{\"enmonitor\":\"on\"}";
	public static final String MSG_MONIT_OFF = "{\"enmonitor\":\"off\"}";
	// 发送查找mibee 命令
	public static final String MSG_BIND= "{\"cmd\": \"searchmibee\",\"msg\": 1}";
	// 下载请求
	public static final String MSG_DOWNLOAD_MIBEE="{\"filedownreq\":\"mibee.json\"}";
	public static final String MSG_DOWNLOAD_SCHEDULE="{\"filedownreq\":\"Schedule.json\"}";
	public static final String MSG_DOWNLOAD_SECURITY = "{\"filedownreq\":\"Security.json\"}";
	// 文件下载传输确认
	public static String downloadSureIndex(int index){
		// The index goes in as a bare JSON number, so index 3 gives {"filedowndata":{"ok":3}}.
		return "{\"filedowndata\":{\"ok\":"+index+"}}";
	}	
	// 退出文件传输模式
	public static final String MSG_DOWNLOAD_EXIT="{ \"filedown\": \"exit\"}";
	// 快速 下载文件请求
	public static final String MSG_FAST_DOWNLOAD_MIBEE="{\"filefastdownreq\":\"mibee.json\"}";
	/**
	 * Fast requests use the filefastdownreq key, and the third one asks for SceneConfig.json where
	 * the plain download group asks for Security.json.
	 */
	public static final String MSG_FAST_DOWNLOAD_SCHEDULE="{\"filefastdownreq\":\"Schedule.json\"}";
	public static final String MSG_FAST_DOWNLOAD_SCENECONFIG="{\"filefastdownreq\":\"SceneConfig.json\"}";
	
	//MQTT download schedule / scene
	public static final String MSG_MQTT_DOWNLOAD_SCHEDULE = "{\"getjsonfile\":\"Schedule.json\"}";
	public static final String MSG_MQTT_DOWNLOAD_SCENE = "{\"getjsonfile\":\"SceneConfig.json\"}";
	
	
	// 得到某设备ES配置
	public static String cmdGetDevEsSet(String devId){
		// devId is inserted without quotes, so the result is valid JSON only for numeric text,
		// e.g. "12" yields {"db_esgetsetting": {"objdev":12}}.
		return "{\"db_esgetsetting\": {\"objdev\":"+devId+"}}";
	}
	
	// 得到某设备ES配置版本
	public static String cmdEsVer(String devId) {
		// Unlike cmdGetDevEsSet, this wraps devId in quotes, so "12" yields {"db_esver": "12"}.
		return "{\"db_esver\": \""+devId+"\"}";
	}
}
