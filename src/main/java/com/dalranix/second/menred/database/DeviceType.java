/*
 * Maps device type strings to icon and label resource ids, and groups device lists into per-type
 * functions. getLogoForDevice and getStringForDevice run the same ordered equality chain, and each
 * falls back to the cinema entry when no type matches. The static functoionTags list, filled once
 * when the class loads, sets both which types getFunction groups and the order of its result. The
 * nested Type enum holds five per-type settings and can be looked up by name through getType.
 */
package com.dalranix.second.menred.database;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.util.common.bean.NDevice;
import com.dalranix.second.menred.util.common.bean.NFunction;

import java.util.ArrayList;
import java.util.List;

public class DeviceType {
    /**
     * Besides its own devices, this tag also gathers DIMMING devices in getFunction.
     */
    public static final String LIGHTING="lighting";
    public static final String CURTAIN="curtain";

    public static final String mrdqlg_room="mrdqlgroom";
    public static final String mrdqlg="mrdqlg";
    /**
     * The value matches the enum constant name aricondition, so getType(ARICONDITION) resolves.
     */
    public static final String ARICONDITION = "aricondition"; //空调
    /**
     * Not in functoionTags and has no branch of its own in the lookups, so getFunction files these
     * devices under lighting, and getLogoForDevice("dimming") returns the fallback cinema icon.
     */
    public static final String DIMMING = "dimming"; //调光
    public static final String SMARTLOCK = "smartlock";// 门锁
    public static final String SENSOR = "sensor"; //感应
    public static final String HEATING = "heating"; //地暖
    public static final String FRESHAIR = "freshair"; //新风fresh_air
    public static final String DEHUMI = "dehumi"; //除湿
    public static final String AIRSENSOR = "airsensor"; //空气Box
    public static final String MULTIMEDIA = "multimedia"; //音乐
    public static final String SECURITY= "security"; //安防
    public static final String HEATPUMP= "heatpump"; //热泵
    public static final String AIR_SWITCH= "acb"; //空开
    /**
     * Clover and AC_FH_FV are absent from functoionTags and from both lookup chains, so
     * getFunction drops such devices and both lookups use their fallback.
     */
    public static final String Clover = "Clover"; //三叶草
    public static final String AC_FH_FV = "AC+FH+FV";
    public static final String cinema = "cinema";

    /**
     * Checks type against each constant in order with case-sensitive equals, and the first match
     * wins. type must be non-null, because equals is called on it. SMARTLOCK, AIRSENSOR and SENSOR
     * share ic_all_device.
     */
    public static int getLogoForDevice(String type){
        if(type.equals(DeviceType.ARICONDITION)) //空调
            return R.mipmap.ic_kong_tiao_type;
        else if(type.equals(DeviceType.HEATING)) //地暖
            return R.mipmap.ic_di_nuan_type;
        else if(type.equals(DeviceType.FRESHAIR)) //新风
            return R.mipmap.ic_xin_feng_type;
        else if(type.equals(DeviceType.LIGHTING)) //灯光
            return R.mipmap.ic_deng_guang_type;
        else if(type.equals(DeviceType.CURTAIN)) //窗帘
            return R.mipmap.ic_chuang_lian_type;
        else if(type.equals(DeviceType.SMARTLOCK)) //门锁
            return R.mipmap.ic_all_device;
        else if(type.equals(DeviceType.MULTIMEDIA)) //音乐
            return R.mipmap.ic_yin_yue_type;
        else if(type.equals(DeviceType.AIRSENSOR)) //空气盒子
            return R.mipmap.ic_all_device;
        else if(type.equals(DeviceType.SECURITY)) //安防
            return R.mipmap.ic_an_fang_type;
        else if(type.equals(DeviceType.DEHUMI)) //除湿
            return R.mipmap.ic_chu_shi_type;
        else if(type.equals(DeviceType.SENSOR)) //感应
            return R.mipmap.ic_all_device;
        else if(type.equals(DeviceType.HEATPUMP)) //热泵
            return R.mipmap.ic_heat_hump_type;
        else if(type.equals(DeviceType.AIR_SWITCH)) //空开
            return R.mipmap.ic_air_switch_type;
        else if(type.equals(DeviceType.mrdqlg)) //配电中心
            return R.mipmap.ic_mrdqlg_center_type;
        else if(type.equals(DeviceType.mrdqlg_room)) //温控器
            return R.mipmap.ic_mrdqlg_room_type;
        else if(type.equals(DeviceType.cinema)) //影音控制中心
            return R.mipmap.ic_cinema_type;
        else {
            // Any unmatched string, for example "Clover" or "Lighting" with a capital, gets the
            // same icon as cinema.
            return R.mipmap.ic_cinema_type;
        }
    }

    /**
     * Runs the same branch order as getLogoForDevice, so a new type needs a branch in both. A null
     * type throws NullPointerException.
     */
    public static int getStringForDevice(String type){
        if(type.equals(DeviceType.ARICONDITION)) //空调
            return R.string.air_condition;
        else if(type.equals(DeviceType.HEATING)) //地暖
            return R.string.heating;
        else if(type.equals(DeviceType.FRESHAIR)) //新风
            return R.string.fresh_air;
        else if(type.equals(DeviceType.LIGHTING)) //灯光
            return R.string.lighting;
        else if(type.equals(DeviceType.CURTAIN)) //窗帘
            return R.string.curtain;
        else if(type.equals(DeviceType.SMARTLOCK)) //门锁
            return R.string.doorLock;
        else if(type.equals(DeviceType.MULTIMEDIA)) //音乐
            return R.string.music;
        else if(type.equals(DeviceType.AIRSENSOR)) //空气盒子
            return R.string.airBox;
        else if(type.equals(DeviceType.SECURITY)) //安防
            return R.string.securityDevice;
        else if(type.equals(DeviceType.DEHUMI)) //除湿
            return R.string.dehumidify;
        else if(type.equals(DeviceType.SENSOR)) //感应
            return R.string.sensorDevice;
        else if(type.equals(DeviceType.HEATPUMP)) //热泵
            return R.string.heat_pump;
        else if(type.equals(DeviceType.AIR_SWITCH)) //空开
            return R.string.sensorDevice ;
        else if(type.equals(DeviceType.mrdqlg)) //配电中心
            return R.string.distributionCenter ;
        else if(type.equals(DeviceType.mrdqlg_room)) //温控器
            return R.string.thermostat;
        else if(type.equals(DeviceType.cinema)) //影音控制中心
            return R.string.AvControlCenter;
        else {
            // Unmatched types get the cinema label, so an unknown device is shown as an AV control
            // centre rather than causing an error.
            return R.string.AvControlCenter;
        }
    }

    /**
     * valueOf matches enum constant names exactly, so only the five names such as "heating"
     * resolve. "lighting" throws IllegalArgumentException, and null throws NullPointerException.
     */
    public Type getType(String typeName){
        return Type.valueOf(typeName);
    }

    /**
     * The static block below fills this once at class load. Its order is the order of the
     * functions that getFunction returns, and each type appears once.
     */
    static List<String > functoionTags = new ArrayList<>();
     static {
        functoionTags.add(ARICONDITION);
        functoionTags.add(HEATING);
        functoionTags.add(FRESHAIR);
        functoionTags.add(LIGHTING);
        functoionTags.add(CURTAIN);
        functoionTags.add(SMARTLOCK);
        functoionTags.add(MULTIMEDIA);
        functoionTags.add(AIRSENSOR);
        functoionTags.add(SECURITY);
        functoionTags.add(DEHUMI);
        functoionTags.add(SENSOR);
        functoionTags.add(HEATPUMP);
        functoionTags.add(AIR_SWITCH);
        functoionTags.add(mrdqlg);
        functoionTags.add(mrdqlg_room);
        functoionTags.add(cinema);
    }
    /**
     * For each tag in functoionTags, this collects the devices of that type into a new NFunction
     * and keeps only the functions that received devices. Example: devices typed curtain, dimming,
     * lighting and Clover give two functions. The first is lighting, holding the dimming and
     * lighting devices in input order. The second is curtain, with one device. Lighting comes
     * first because it precedes curtain in the tag list, and Clover is dropped.
     */
    public static List<NFunction> getFunction(List<NDevice> devices) {
        List<NFunction> functions = new ArrayList<>();
        // A null input yields an empty list, not null, so callers can iterate the result directly.
        if (devices == null ){
            return functions;
        }

        // Every device is scanned once per tag. Tags are distinct and DIMMING is not one of them,
        // so each device ends up in at most one function.
        for (String functionTag : functoionTags) {
            NFunction function = new NFunction();
            function.setType(functionTag);
            for (NDevice device : devices) {
                // lighting and dimming devices together make up the lighting function
                if(LIGHTING.equals(functionTag)){
                    // device.getType() must be non-null, or equals throws here.
                    if(device.getType().equals(LIGHTING ) ||device.getType().equals(DIMMING) ){
                        function.getDevices().add(device);
                    }
                }else {
                    if(device.getType().equals(functionTag)) {
                        function.getDevices().add(device);
                    }
                }
            }
            // only functions that have devices are kept
            if(function.getDevices()!= null &&  function.getDevices().size()!=0){
                functions.add(function);
            }
        }
        return  functions;
    }



    /**
     * Five constants, each carrying its type string, two integer indices and a reportShowMore
     * flag. The value string always equals the constant name.
     */
    public enum Type{
        aricondition("aricondition", 2, 1, false),
        heating("heating", 2, 1, false),
        freshair("freshair", 0, 1, true),
        airsensor("airsensor", 7, 4, true),
        dehumi("dehumi", 5, 1, true);

        String value = "";
        /**
         * These initial values are always replaced by the constructor arguments, for example 7 and
         * 4 for airsensor.
         */
        Integer shiWaiWenDuValuesIndex = 2;
        Integer shiNeiWenDuValuesIndex = 1;
        boolean reportShowMore = false;

        Type(String type, int shiWaiWenDuValuesIndex, int shiNeiWenDuValuesIndex, boolean reportShowMore){
            this.value = type;
            this.shiWaiWenDuValuesIndex = shiWaiWenDuValuesIndex;
            this.shiNeiWenDuValuesIndex = shiNeiWenDuValuesIndex;
            this.reportShowMore = reportShowMore;
        }

        public String getValue() {
            return value;
        }

        /**
         * Setters on an enum constant change the single shared instance, so every user of that
         * constant sees the new value.
         */
        public void setValue(String value) {
            this.value = value;
        }

        public Integer getShiWaiWenDuValuesIndex() {
            return shiWaiWenDuValuesIndex;
        }

        public void setShiWaiWenDuValuesIndex(Integer shiWaiWenDuValuesIndex) {
            this.shiWaiWenDuValuesIndex = shiWaiWenDuValuesIndex;
        }

        public Integer getShiNeiWenDuValuesIndex() {
            return shiNeiWenDuValuesIndex;
        }

        public void setShiNeiWenDuValuesIndex(Integer shiNeiWenDuValuesIndex) {
            this.shiNeiWenDuValuesIndex = shiNeiWenDuValuesIndex;
        }

        public boolean isReportShowMore() {
            return reportShowMore;
        }

        public void setReportShowMore(boolean reportShowMore) {
            this.reportShowMore = reportShowMore;
        }
    }
}
