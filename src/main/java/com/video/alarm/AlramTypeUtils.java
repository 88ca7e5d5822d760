/*
 * Maps integer alarm type codes to Chinese display names. A single static method switches on the
 * code and returns the matching public static String field. Any code it does not list comes back
 * as the fixed fallback "其他事件" (other event). The fields are read on each call rather than fixed
 * into the switch, so code that reassigns one of these non-final fields changes what later lookups
 * return for that code. There is no instance state, and callers need no set-up beyond class
 * initialization, which the JVM completes before the method body runs.
 */
package com.video.alarm;

/**
 * Everything here is static, so callers use the class name directly. The known codes are 10000 to
 * 10040 with gaps, 10079, 10100 to 10116, 12000 to 12120 without gaps, and 40001 to 40002.
 */
public class AlramTypeUtils {

    /**
     * Returns a display name for type, and the result is not null unless a caller has set one of
     * the fields to null. Lookup is an exact match on the int value with no range or prefix logic,
     * so 10100 and 10101 are separate entries and a code such as 10050, which sits between known
     * blocks, is not matched. Negative values and zero reach the default like any other unlisted
     * code.
     */
    public static String getAlarmTYpeName(int type) {
        // Each case returns at once, so no case falls through to the next. Adding a code needs
        // both a case here and a field below: a field alone is never reached, and a case alone
        // would not compile without the field it reads.
        switch (type) {
            // The first block holds device and sensor events from 10000 to 10040. Codes 10007,
            // 10017 and 10034 have no case, so getAlarmTYpeName(10007), for example, passes every
            // case and returns the default.
            case 10000:
                return alarm_type_10000;
            case 10001:
                return alarm_type_10001;
            case 10002:
                return alarm_type_10002;
            case 10003:
                return alarm_type_10003;
            case 10004:
                return alarm_type_10004;
            case 10005:
                return alarm_type_10005;
            case 10006:
                return alarm_type_10006;
            case 10008:
                return alarm_type_10008;
            case 10009:
                return alarm_type_10009;
            case 10010:
                return alarm_type_10010;
            case 10011:
                return alarm_type_10011;
            case 10012:
                return alarm_type_10012;
            case 10013:
                return alarm_type_10013;
            case 10014:
                return alarm_type_10014;
            case 10015:
                return alarm_type_10015;
            case 10016:
                return alarm_type_10016;
            case 10018:
                return alarm_type_10018;
            case 10019:
                return alarm_type_10019;
            case 10020:
                return alarm_type_10020;
            case 10021:
                return alarm_type_10021;
            case 10022:
                return alarm_type_10022;
            case 10023:
                return alarm_type_10023;
            case 10024:
                return alarm_type_10024;
            case 10025:
                return alarm_type_10025;
            case 10026:
                return alarm_type_10026;
            case 10027:
                return alarm_type_10027;
            case 10028:
                return alarm_type_10028;
            case 10029:
                return alarm_type_10029;
            case 10030:
                return alarm_type_10030;
            case 10031:
                return alarm_type_10031;
            case 10032:
                return alarm_type_10032;
            case 10033:
                return alarm_type_10033;
            case 10035:
                return alarm_type_10035;
            case 10036:
                return alarm_type_10036;
            case 10037:
                return alarm_type_10037;
            case 10038:
                return alarm_type_10038;
            case 10039:
                return alarm_type_10039;
            case 10040:
                return alarm_type_10040;
            // 10079 stands alone between the 10040 block and the IO block. Every code from 10041
            // to 10078 and from 10080 to 10099 reaches the default.
            case 10079:
                return alarm_type_10079;
            // In the IO block, 10100 is the generic IO alarm and 10100 + n, for n from 1 to 16, is
            // channel n, so 10103 returns "IO-3告警". 10117 and above reach the default, so a
            // seventeenth channel would need its own case and field.
            case 10100:
                return alarm_type_10100;
            case 10101:
                return alarm_type_10101;
            case 10102:
                return alarm_type_10102;
            case 10103:
                return alarm_type_10103;
            case 10104:
                return alarm_type_10104;
            case 10105:
                return alarm_type_10105;
            case 10106:
                return alarm_type_10106;
            case 10107:
                return alarm_type_10107;
            case 10108:
                return alarm_type_10108;
            case 10109:
                return alarm_type_10109;
            case 10110:
                return alarm_type_10110;
            case 10111:
                return alarm_type_10111;
            case 10112:
                return alarm_type_10112;
            case 10113:
                return alarm_type_10113;
            case 10114:
                return alarm_type_10114;
            case 10115:
                return alarm_type_10115;
            case 10116:
                return alarm_type_10116;
            // This block covers every code from 12000 to 12120 with no gaps, 121 entries in all.
            // Many consecutive codes here pair an event with its recovery, such as 12003 and
            // 12004. The first few events are split across the block, though: the end of 12000 is
            // 12086.
            case 12000:
                return alarm_type_12000;
            case 12001:
                return alarm_type_12001;
            case 12002:
                return alarm_type_12002;
            case 12003:
                return alarm_type_12003;
            case 12004:
                return alarm_type_12004;
            case 12005:
                return alarm_type_12005;
            case 12006:
                return alarm_type_12006;
            case 12007:
                return alarm_type_12007;
            case 12008:
                return alarm_type_12008;
            case 12009:
                return alarm_type_12009;
            case 12010:
                return alarm_type_12010;
            case 12011:
                return alarm_type_12011;
            case 12012:
                return alarm_type_12012;
            case 12013:
                return alarm_type_12013;
            case 12014:
                return alarm_type_12014;
            case 12015:
                return alarm_type_12015;
            case 12016:
                return alarm_type_12016;
            case 12017:
                return alarm_type_12017;
            case 12018:
                return alarm_type_12018;
            case 12019:
                return alarm_type_12019;
            case 12020:
                return alarm_type_12020;
            case 12021:
                return alarm_type_12021;
            case 12022:
                return alarm_type_12022;
            case 12023:
                return alarm_type_12023;
            case 12024:
                return alarm_type_12024;
            case 12025:
                return alarm_type_12025;
            case 12026:
                return alarm_type_12026;
            case 12027:
                return alarm_type_12027;
            case 12028:
                return alarm_type_12028;
            case 12029:
                return alarm_type_12029;
            case 12030:
                return alarm_type_12030;
            case 12031:
                return alarm_type_12031;
            case 12032:
                return alarm_type_12032;
            case 12033:
                return alarm_type_12033;
            case 12034:
                return alarm_type_12034;
            case 12035:
                return alarm_type_12035;
            case 12036:
                return alarm_type_12036;
            case 12037:
                return alarm_type_12037;
            case 12038:
                return alarm_type_12038;
            case 12039:
                return alarm_type_12039;
            case 12040:
                return alarm_type_12040;
            case 12041:
                return alarm_type_12041;
            case 12042:
                return alarm_type_12042;
            case 12043:
                return alarm_type_12043;
            case 12044:
                return alarm_type_12044;
            case 12045:
                return alarm_type_12045;
            case 12046:
                return alarm_type_12046;
            case 12047:
                return alarm_type_12047;
            case 12048:
                return alarm_type_12048;
            case 12049:
                return alarm_type_12049;
            case 12050:
                return alarm_type_12050;
            case 12051:
                return alarm_type_12051;
            case 12052:
                return alarm_type_12052;
            case 12053:
                return alarm_type_12053;
            case 12054:
                return alarm_type_12054;
            case 12055:
                return alarm_type_12055;
            case 12056:
                return alarm_type_12056;
            case 12057:
                return alarm_type_12057;
            case 12058:
                return alarm_type_12058;
            case 12059:
                return alarm_type_12059;
            case 12060:
                return alarm_type_12060;
            case 12061:
                return alarm_type_12061;
            case 12062:
                return alarm_type_12062;
            case 12063:
                return alarm_type_12063;
            case 12064:
                return alarm_type_12064;
            case 12065:
                return alarm_type_12065;
            case 12066:
                return alarm_type_12066;
            case 12067:
                return alarm_type_12067;
            case 12068:
                return alarm_type_12068;
            case 12069:
                return alarm_type_12069;
            case 12070:
                return alarm_type_12070;
            case 12071:
                return alarm_type_12071;
            case 12072:
                return alarm_type_12072;
            case 12073:
                return alarm_type_12073;
            case 12074:
                return alarm_type_12074;
            case 12075:
                return alarm_type_12075;
            case 12076:
                return alarm_type_12076;
            case 12077:
                return alarm_type_12077;
            case 12078:
                return alarm_type_12078;
            case 12079:
                return alarm_type_12079;
            case 12080:
                return alarm_type_12080;
            case 12081:
                return alarm_type_12081;
            case 12082:
                return alarm_type_12082;
            case 12083:
                return alarm_type_12083;
            case 12084:
                return alarm_type_12084;
            case 12085:
                return alarm_type_12085;
            case 12086:
                return alarm_type_12086;
            case 12087:
                return alarm_type_12087;
            case 12088:
                return alarm_type_12088;
            case 12089:
                return alarm_type_12089;
            case 12090:
                return alarm_type_12090;
            case 12091:
                return alarm_type_12091;
            case 12092:
                return alarm_type_12092;
            case 12093:
                return alarm_type_12093;
            case 12094:
                return alarm_type_12094;
            case 12095:
                return alarm_type_12095;
            case 12096:
                return alarm_type_12096;
            case 12097:
                return alarm_type_12097;
            case 12098:
                return alarm_type_12098;
            case 12099:
                return alarm_type_12099;
            case 12100:
                return alarm_type_12100;
            case 12101:
                return alarm_type_12101;
            case 12102:
                return alarm_type_12102;
            case 12103:
                return alarm_type_12103;
            case 12104:
                return alarm_type_12104;
            case 12105:
                return alarm_type_12105;
            case 12106:
                return alarm_type_12106;
            case 12107:
                return alarm_type_12107;
            case 12108:
                return alarm_type_12108;
            case 12109:
                return alarm_type_12109;
            case 12110:
                return alarm_type_12110;
            case 12111:
                return alarm_type_12111;
            case 12112:
                return alarm_type_12112;
            case 12113:
                return alarm_type_12113;
            case 12114:
                return alarm_type_12114;
            case 12115:
                return alarm_type_12115;
            case 12116:
                return alarm_type_12116;
            case 12117:
                return alarm_type_12117;
            case 12118:
                return alarm_type_12118;
            case 12119:
                return alarm_type_12119;
            case 12120:
                return alarm_type_12120;
            // These two entries lie above the 12000 block. Codes 12121 through 40000, and anything
            // above 40002, reach the default.
            case 40001:
                return alarm_type_40001;
            case 40002:
                return alarm_type_40002;
            // This fallback covers every unlisted code. It is a literal rather than a field, so
            // unlike the listed names it cannot be replaced at run time.
            default:
                return "其他事件";
        }
    }

    /**
     * The names are public, static and not final, so any code can replace one. Because the switch
     * reads the current value on each call, such a change affects every later lookup for that
     * code. Declaring the fields after the method works because static initializers run when the
     * class is initialized, which happens before getAlarmTYpeName can execute.
     */
    public static String alarm_type_10000 = "人体感应事件";
    public static String alarm_type_10001 = "紧急遥控按钮事件";
    /**
     * 10002 and 12000 both name motion detection, but they return different strings. 12000 is the
     * start of a start/end pair whose end is 12086, while 10002 has no matching end code.
     */
    public static String alarm_type_10002 = "移动侦测告警";
    public static String alarm_type_10003 = "婴儿啼哭告警";
    public static String alarm_type_10004 = "门磁告警";
    public static String alarm_type_10005 = "烟感告警";
    public static String alarm_type_10006 = "可燃气体告警";
    public static String alarm_type_10008 = "水浸告警";
    public static String alarm_type_10009 = "紧急按钮告警";
    public static String alarm_type_10010 = "人体感应告警";
    public static String alarm_type_10011 = "遮挡告警";
    /**
     * 10012 and 12001 both describe video loss in different wording, so the two codes give
     * different strings for a similar event.
     */
    public static String alarm_type_10012 = "视频丢失";
    public static String alarm_type_10013 = "越界侦测";
    public static String alarm_type_10014 = "区域入侵";
    public static String alarm_type_10015 = "人脸检测事件";
    public static String alarm_type_10016 = "智能门铃告警";
    public static String alarm_type_10018 = "幕帘告警";
    public static String alarm_type_10019 = "单体门磁告警";
    public static String alarm_type_10020 = "场景变更侦测";
    public static String alarm_type_10021 = "虚焦侦测";
    public static String alarm_type_10022 = "音频异常侦测";
    public static String alarm_type_10023 = "物品遗留侦测";
    public static String alarm_type_10024 = "物品拿取侦测";
    public static String alarm_type_10025 = "非法停车侦测";
    public static String alarm_type_10026 = "人员聚集侦测";
    public static String alarm_type_10027 = "徘徊检测侦测";
    public static String alarm_type_10028 = "快速移动侦测";
    public static String alarm_type_10029 = "进入区域侦测";
    public static String alarm_type_10030 = "离开区域侦测";
    public static String alarm_type_10031 = "磁干扰告警";
    public static String alarm_type_10032 = "电池电量低告警";
    public static String alarm_type_10033 = "闯入告警";
    public static String alarm_type_10035 = "婴儿大动作告警";
    public static String alarm_type_10036 = "电源切换告警";
    public static String alarm_type_10037 = "温度过高告警";
    public static String alarm_type_10038 = "温度过低告警";
    public static String alarm_type_10039 = "湿度过高告警";
    public static String alarm_type_10040 = "湿度过低告警";
    public static String alarm_type_10079 = "智能检测告警";
    /**
     * 10100 carries no channel number. 10101 through 10116 add -1 through -16 to the same wording,
     * one for each IO channel.
     */
    public static String alarm_type_10100 = "IO告警";
    public static String alarm_type_10101 = "IO-1告警";
    public static String alarm_type_10102 = "IO-2告警";
    public static String alarm_type_10103 = "IO-3告警";
    public static String alarm_type_10104 = "IO-4告警";
    public static String alarm_type_10105 = "IO-5告警";
    public static String alarm_type_10106 = "IO-6告警";
    public static String alarm_type_10107 = "IO-7告警";
    public static String alarm_type_10108 = "IO-8告警";
    public static String alarm_type_10109 = "IO-9告警";
    public static String alarm_type_10110 = "IO-10告警";
    public static String alarm_type_10111 = "IO-11告警";
    public static String alarm_type_10112 = "IO-12告警";
    public static String alarm_type_10113 = "IO-13告警";
    public static String alarm_type_10114 = "IO-14告警";
    public static String alarm_type_10115 = "IO-15告警";
    public static String alarm_type_10116 = "IO-16告警";

    /**
     * 12000, 12001 and 12002 open events whose ends sit far down the list: 12086 ends motion
     * detection, 12088 restores the video signal and 12087 ends the shelter alarm. Code that pairs
     * a start with its end therefore cannot assume the end is code + 1.
     */
    public static String alarm_type_12000 = "移动侦测告警开始";
    public static String alarm_type_12001 = "视频信号丢失";
    public static String alarm_type_12002 = "遮挡告警开始";
    /**
     * From 12003 to 12022 the codes run as alarm then recovery for each zone type. An odd code
     * here is the alarm and the next even code is its recovery; for example, 12011 is the fire
     * zone alarm and 12012 its recovery.
     */
    public static String alarm_type_12003 = "即时防区告警";
    public static String alarm_type_12004 = "即时防区恢复";
    public static String alarm_type_12005 = "24小时有声防区告警";
    public static String alarm_type_12006 = "24小时有声防区恢复";
    public static String alarm_type_12007 = "延时防区告警";
    public static String alarm_type_12008 = "延时防区恢复";
    public static String alarm_type_12009 = "内部延时防区告警";
    public static String alarm_type_12010 = "内部延时防区恢复";
    public static String alarm_type_12011 = "火警防区告警";
    public static String alarm_type_12012 = "火警防区恢复";
    public static String alarm_type_12013 = "周界防区告警";
    public static String alarm_type_12014 = "周界防区恢复";
    public static String alarm_type_12015 = "24小时无声防区告警";
    public static String alarm_type_12016 = "24小时无声防区恢复";
    public static String alarm_type_12017 = "24小时辅助防区告警";
    public static String alarm_type_12018 = "24小时辅助防区告警恢复";
    public static String alarm_type_12019 = "24小时震动防区告警";
    public static String alarm_type_12020 = "24小时震动防区告警恢复";
    public static String alarm_type_12021 = "防区感应器被拆";
    public static String alarm_type_12022 = "防区感应器被拆恢复";
    /**
     * 12023 to 12026 are single reports with no recovery code. After them, device tamper, mains
     * power, battery, phone line, bus module and keyboard entries return to fault/recovery pairs
     * from 12027 to 12040.
     */
    public static String alarm_type_12023 = "软防区紧急告警";
    public static String alarm_type_12024 = "软防区火警";
    public static String alarm_type_12025 = "软防区匪警";
    public static String alarm_type_12026 = "挟持报告";
    public static String alarm_type_12027 = "设备防拆";
    public static String alarm_type_12028 = "设备防拆恢复";
    public static String alarm_type_12029 = "交流电掉电";
    public static String alarm_type_12030 = "交流电恢复";
    public static String alarm_type_12031 = "蓄电池电压低";
    public static String alarm_type_12032 = "蓄电池电压正常";
    public static String alarm_type_12033 = "电话线断开";
    public static String alarm_type_12034 = "电话线连接";
    public static String alarm_type_12035 = "扩展总线模块掉线";
    public static String alarm_type_12036 = "扩展总线模块掉线恢复";
    public static String alarm_type_12037 = "键盘掉线";
    public static String alarm_type_12038 = "键盘恢复";
    public static String alarm_type_12039 = "键盘总线上触发器掉线";
    public static String alarm_type_12040 = "键盘总线上触发器恢复";
    public static String alarm_type_12041 = "自动布撤防失败";
    public static String alarm_type_12042 = "自动撤防失败";
    public static String alarm_type_12043 = "无线网络异常";
    public static String alarm_type_12044 = "无线网络恢复正常";
    public static String alarm_type_12045 = "SIM卡异常";
    public static String alarm_type_12046 = "SIM卡恢复正常";
    public static String alarm_type_12047 = "主机复位";
    /**
     * 12048 to 12057 record arming and disarming actions, with an alarm clear at 12052, rather
     * than faults. 12048 is disarm and 12049 is arm, so disarm comes first in these pairs, the
     * reverse of the fault-then-recovery order above.
     */
    public static String alarm_type_12048 = "撤防";
    public static String alarm_type_12049 = "布防";
    public static String alarm_type_12050 = "自动撤防";
    public static String alarm_type_12051 = "自动布防";
    public static String alarm_type_12052 = "消警";
    public static String alarm_type_12053 = "即时布防";
    public static String alarm_type_12054 = "钥匙防区撤防";
    public static String alarm_type_12055 = "钥匙防区布防";
    public static String alarm_type_12056 = "留守布防";
    public static String alarm_type_12057 = "强制布防";
    public static String alarm_type_12058 = "旁路";
    public static String alarm_type_12059 = "旁路恢复";
    public static String alarm_type_12060 = "子系统组旁路";
    public static String alarm_type_12061 = "子系统组旁路恢复";
    public static String alarm_type_12062 = "手动测试报告";
    public static String alarm_type_12063 = "定时测试报告";
    public static String alarm_type_12064 = "单防区撤防";
    public static String alarm_type_12065 = "单防区布防";
    public static String alarm_type_12066 = "键盘锁定";
    public static String alarm_type_12067 = "键盘解锁";
    public static String alarm_type_12068 = "打印机掉线";
    public static String alarm_type_12069 = "打印机恢复";
    public static String alarm_type_12070 = "即时撤防";
    public static String alarm_type_12071 = "留守撤防";
    public static String alarm_type_12072 = "定时开启触发器";
    public static String alarm_type_12073 = "定时关闭触发器";
    public static String alarm_type_12074 = "定时开启触发器失败";
    public static String alarm_type_12075 = "定时关闭触发器失败";
    public static String alarm_type_12076 = "进入编程";
    public static String alarm_type_12077 = "退出编程";
    public static String alarm_type_12078 = "键盘总线上GP/K掉线";
    public static String alarm_type_12079 = "键盘总线上GP/K恢复";
    public static String alarm_type_12080 = "键盘总线上MN/K掉线";
    public static String alarm_type_12081 = "键盘总线上MN/K恢复";
    /**
     * 12082 to 12085 are two network pairs, IP conflict then IP normal and cable cut then cable
     * normal, in the usual fault-then-recovery order.
     */
    public static String alarm_type_12082 = "IP冲突";
    public static String alarm_type_12083 = "IP正常";
    public static String alarm_type_12084 = "网线断";
    public static String alarm_type_12085 = "网线正常";
    /**
     * These are the end events for the start codes at the top of the block: 12086 ends 12000,
     * 12087 ends 12002, and 12088 restores the signal lost at 12001.
     */
    public static String alarm_type_12086 = "移动侦测告警结束";
    public static String alarm_type_12087 = "遮挡告警结束";
    public static String alarm_type_12088 = "视频信号恢复";
    public static String alarm_type_12089 = "输入/输出视频制式不匹配";
    public static String alarm_type_12090 = "输入/输出视频制式恢复正常";
    public static String alarm_type_12091 = "视频输入异常";
    public static String alarm_type_12092 = "视频输入恢复正常";
    /**
     * 12093 is disk full and 12094 is disk idle. 12095 and 12096 are disk error and its recovery.
     */
    public static String alarm_type_12093 = "硬盘满";
    public static String alarm_type_12094 = "硬盘空闲";
    public static String alarm_type_12095 = "硬盘出错";
    public static String alarm_type_12096 = "硬盘恢复正常";
    /**
     * 12097 stands alone. From 12098 to 12117 the codes come in pairs again, although 12102 and
     * 12103 mean adding and removing a detector rather than a fault and its recovery.
     */
    public static String alarm_type_12097 = "图片上传失败";
    public static String alarm_type_12098 = "探测器离线";
    public static String alarm_type_12099 = "探测器恢复在线";
    public static String alarm_type_12100 = "探测器电量欠压";
    public static String alarm_type_12101 = "探测器电量恢复正常";
    public static String alarm_type_12102 = "防区添加探测器";
    public static String alarm_type_12103 = "防区删除探测器";
    public static String alarm_type_12104 = "WIFI通信异常";
    public static String alarm_type_12105 = "WIFI通信恢复正常";
    public static String alarm_type_12106 = "RF信号异常";
    public static String alarm_type_12107 = "RF信号恢复正常";
    public static String alarm_type_12108 = "主机防拆告警";
    public static String alarm_type_12109 = "主机防拆恢复";
    public static String alarm_type_12110 = "读卡器防拆告警";
    public static String alarm_type_12111 = "读卡器防拆恢复";
    public static String alarm_type_12112 = "事件输入告警";
    public static String alarm_type_12113 = "事件输入恢复";
    public static String alarm_type_12114 = "门控安全模块防拆告警";
    public static String alarm_type_12115 = "门控安全模块防拆恢复";
    public static String alarm_type_12116 = "网络断开";
    public static String alarm_type_12117 = "网络恢复";
    /**
     * 12118 and 12119 are device power-up and power-down, a start/stop pair rather than a fault
     * and its recovery.
     */
    public static String alarm_type_12118 = "设备上电启动";
    public static String alarm_type_12119 = "设备掉电关闭";
    /**
     * This is the last entry of the gap-free 12000 block. Its full-width parentheses are part of
     * the returned string, so callers comparing text must match them exactly.
     */
    public static String alarm_type_12120 = "门异常打开（门磁）";

    /**
     * 40001 and 40002 are the only codes above the 12000 block, and each has its own case.
     */
    public static String alarm_type_40001 = "第三方抓图";
    public static String alarm_type_40002 = "互联互通";

}
