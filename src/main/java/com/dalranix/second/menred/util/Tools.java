/*
 * Looks up device data points and turns their raw values into display text, and builds the
 * messages the app sends to the gateway, the lock and the relay. Datapoint rows come from the
 * local greenDAO table by protocol id, trying a tag list in order; live values come from the
 * project's device list in MyApplication, whose parallel JSON text and value arrays become
 * Parameter choices. Gateway requests are JSON made with one shared Gson and sent through
 * MQClient, while the relay login is a binary frame built with the byte helpers. Many methods read
 * MyApplication state, so it must be set up before they are called.
 */
package com.dalranix.second.menred.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;

import com.google.gson.Gson;
import com.dalranix.second.menred.CurtainTripTag;
import com.dalranix.second.menred.MrdqlgRoomPowerTag;
import com.dalranix.second.menred.MrdqlgRoomTempTag;
import com.dalranix.second.menred.MrdqlgRoomRunstatusTag;
import com.dalranix.second.menred.AirSensorWenDuTag;
import com.dalranix.second.menred.AirSensorShiDuTag;
import com.dalranix.second.menred.AirConditionModeTag;
import com.dalranix.second.menred.HeatingSetTempTag;
import com.dalranix.second.menred.FreshAirModeTag;
import com.dalranix.second.menred.FreshAirFansetTag;
import com.dalranix.second.menred.AirConditionSetTempTag;
import com.dalranix.second.menred.AirConditionPowerTag;
import com.dalranix.second.menred.AirConditionTempTag;
import com.dalranix.second.menred.AirSwitchPowerTag;
import com.dalranix.second.menred.AirSwitchTotalPowerTag;
import com.dalranix.second.menred.DehumiPowerTag;
import com.dalranix.second.menred.FreshAirPowerTag;
import com.dalranix.second.menred.HeatingTempTag;
import com.dalranix.second.menred.HeatpumpPowerTag;
import com.dalranix.second.menred.MrdqlgCenterHeatpumpTag;
import com.dalranix.second.menred.MrdqlgCenterMixtempTag;
import com.dalranix.second.menred.AirConditionSetSpeedTag;
import com.dalranix.second.menred.AirConditionSpeedConfigTag;
import com.dalranix.second.menred.AirSensorErYangHuaTanTag;
import com.dalranix.second.menred.AirSensorJiaQuanTag;
import com.dalranix.second.menred.AirSensorPm10Tag;
import com.dalranix.second.menred.AirSensorPm1Tag;
import com.dalranix.second.menred.AirSensorPm25Tag;
import com.dalranix.second.menred.CinemaKeyvalTag;
import com.dalranix.second.menred.CinemaSceneTag;
import com.dalranix.second.menred.CinemaVideosrcTag;
import com.dalranix.second.menred.CurtainPowerTag;
import com.dalranix.second.menred.DehumiCo2Tag;
import com.dalranix.second.menred.DehumiFansetTag;
import com.dalranix.second.menred.DehumiFilterAcycleTag;
import com.dalranix.second.menred.DehumiFilterAusedTag;
import com.dalranix.second.menred.DehumiModeTag;
import com.dalranix.second.menred.DehumiPm25Tag;
import com.dalranix.second.menred.DehumiResetTag;
import com.dalranix.second.menred.DehumiSethumiTag;
import com.dalranix.second.menred.DehumiShiDuTag;
import com.dalranix.second.menred.DehumiTimerTag;
import com.dalranix.second.menred.FreshAirCarbonDioxideTag;
import com.dalranix.second.menred.FreshAirHumidityTag;
import com.dalranix.second.menred.FreshAirPm2Tag;
import com.dalranix.second.menred.FreshAirTempTag;
import com.dalranix.second.menred.FreshAirVOCTag;
import com.dalranix.second.menred.HeatingModeTag;
import com.dalranix.second.menred.HeatingPowerTag;
import com.dalranix.second.menred.HeatpumpModeTag;
import com.dalranix.second.menred.HeatpumpTempTag;
import com.dalranix.second.menred.LightingBrightnessTag;
import com.dalranix.second.menred.LightingColorTag;
import com.dalranix.second.menred.LightingColorTemperatureTag;
import com.dalranix.second.menred.LightingDimTypeTag;
import com.dalranix.second.menred.LightingPowerTag;
import com.dalranix.second.menred.MrdqlgAIO5CarbonNeutTag;
import com.dalranix.second.menred.MrdqlgCenterCo2CorrectionCoefficientTag;
import com.dalranix.second.menred.MrdqlgCenterFansetTag;
import com.dalranix.second.menred.MrdqlgCenterFveffTag;
import com.dalranix.second.menred.MrdqlgCenterHumidityCorrectionCoefficientTag;
import com.dalranix.second.menred.MrdqlgCenterLinkdelayTag;
import com.dalranix.second.menred.MrdqlgCenterLockTag;
import com.dalranix.second.menred.MrdqlgCenterMixrunmodeTag;
import com.dalranix.second.menred.MrdqlgCenterModbusaddrTag;
import com.dalranix.second.menred.MrdqlgCenterModbusbaudTag;
import com.dalranix.second.menred.MrdqlgCenterModbuscheckTag;
import com.dalranix.second.menred.MrdqlgCenterModeTag;
import com.dalranix.second.menred.MrdqlgCenterPm25CorrectionCoefficientTag;
import com.dalranix.second.menred.MrdqlgCenterPowerTag;
import com.dalranix.second.menred.MrdqlgCenterPowerupoffTag;
import com.dalranix.second.menred.MrdqlgCenterPreventicenTag;
import com.dalranix.second.menred.MrdqlgCenterPumpprotectTag;
import com.dalranix.second.menred.MrdqlgCenterSettempTag;
import com.dalranix.second.menred.MrdqlgCenterShrstempTag;
import com.dalranix.second.menred.MrdqlgCenterSnrCo2Tag;
import com.dalranix.second.menred.MrdqlgCenterSnrPm25Tag;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.FreshAirTimerTag;
import com.dalranix.second.menred.FreshAirAirqualityTag;
import com.dalranix.second.menred.HeatingHumidityTag;
import com.dalranix.second.menred.AirConditionModeConfigTag;
import com.dalranix.second.menred.AirConditionHumidityTag;
import com.dalranix.second.menred.MrdqlgCenterResetTag;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.entity.doorlock.GetLockState;
import com.dalranix.second.menred.entity.host.QueryDeviceDp;
import com.dalranix.second.menred.entity.host.QueryDp;
import com.dalranix.second.menred.entity.request.AuthTokenRequest;
import com.dalranix.second.menred.entity.response.AuthToken;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.doorlock.GetRandomKey;
import com.dalranix.second.menred.netty.MQClient;
import com.jalbedor.myapplication.greendao.DatapointBeanDao;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers: datapoint lookups by protocol and tag, the gateway's wire helpers, lock keys,
 * colour and value conversions, and the cloud token refresh.
 */
public class Tools {

    /**
     * Log tag for the token refresh callbacks.
     */
    private static final String TAG = "Tools";
    /**
     * One Gson serves every request body; Gson keeps no per-call state, so one instance can be
     * shared across threads.
     */
    private static final Gson gson = new Gson();
    /** Every byte of a gateway message is XOR-ed with this on the wire, both ways. */
    private static final byte YIHUO_KEY = 0x5A;
    /**
     * A strong random source for the six-digit lock passwords, reused on every call.
     */
    private static final SecureRandom random = new SecureRandom();

    // ---------------------------------------------------------------- datapoints (local table)

    /** The datapoint of this protocol whose tag is the given one, or null. */
    public static DatapointBean getDataPointBean(int protocolid, String tag) {
        // Wraps the single tag so both overloads share one search. A null tag becomes a
        // one-element list holding null, which matches no row and gives null.
        return getDataPointBean(protocolid, Collections.singletonList(tag));
    }

    /** The first datapoint of this protocol whose tag is in tags, or null. */
    public static DatapointBean getDataPointBean(int protocolid, List<String> tags) {
        // Without the application singleton there is no DAO session, so the lookup returns null
        // instead of throwing.
        if (tags == null || MyApplication.getInstances() == null) {
            return null;
        }
        // Loads every row of this protocol on each call, with no caching, so a screen that looks
        // up many points runs one query per lookup.
        List<DatapointBean> list = MyApplication.getInstances().getDaoSession().getDatapointBeanDao().queryBuilder()
                .where(DatapointBeanDao.Properties.Protocolid.eq(protocolid)).list();
        // Tags form the outer loop, so the order of the list is the priority. With tags [a, b] and
        // rows for both, the row for a wins even if b's row comes first in the table.
        for (String tag : tags) {
            for (DatapointBean bean : list) {
                // Null rows and null tags are skipped, not compared.
                if (bean != null && tag != null && tag.equals(bean.getTag())) {
                    return bean;
                }
            }
        }
        // Also reached when the protocol has no rows at all.
        return null;
    }

    public static DatapointBean getAirConditionModeDataPointBean(ProjectListResponse.Device device) {
        // A null device gives null; otherwise the device's protocol id picks the table rows.
        return device == null ? null : getAirConditionModeDataPointBean(device.getProtocolid());
    }

    public static DatapointBean getAirConditionModeDataPointBean(int protocolid) {
        // Here and in the other tag-class lookups, the order of getTagList decides which name wins
        // when a protocol has more than one of them.
        return getDataPointBean(protocolid, AirConditionModeTag.getTagList());
    }

    public static DatapointBean getAirConditionSetSpeedDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirConditionSetSpeedTag.getTagList());
    }

    public static DatapointBean getAirConditionSpeedConfigDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirConditionSpeedConfigTag.getTagList());
    }

    public static DatapointBean getAirSensorErYangHuaTanDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirSensorErYangHuaTanTag.getTagList());
    }

    public static DatapointBean getAirSensorJiaQuanDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirSensorJiaQuanTag.getTagList());
    }

    public static DatapointBean getAirSensorPm1DataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirSensorPm1Tag.getTagList());
    }

    public static DatapointBean getAirSensorPm10DataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirSensorPm10Tag.getTagList());
    }

    public static DatapointBean getAirSensorPm25DataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirSensorPm25Tag.getTagList());
    }

    public static DatapointBean getCinemaKeyvalDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, CinemaKeyvalTag.getTagList());
    }

    public static DatapointBean getCinemaSceneDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, CinemaSceneTag.getTagList());
    }

    public static DatapointBean getCinemaVideosrcDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, CinemaVideosrcTag.getTagList());
    }

    public static DatapointBean getCurtainPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, CurtainPowerTag.getTagList());
    }

    public static DatapointBean getDehumiCo2DataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiCo2Tag.getTagList());
    }

    public static DatapointBean getDehumiFansetDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiFansetTag.getTagList());
    }

    public static DatapointBean getDehumiFilterAUsedDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiFilterAusedTag.getTagList());
    }

    public static DatapointBean getDehumiFilterAcycleDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiFilterAcycleTag.getTagList());
    }

    public static DatapointBean getDehumiModeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiModeTag.getTagList());
    }

    public static DatapointBean getDehumiPm25DataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiPm25Tag.getTagList());
    }

    public static DatapointBean getDehumiResetDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiResetTag.getTagList());
    }

    public static DatapointBean getDehumiSethumiDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiSethumiTag.getTagList());
    }

    public static DatapointBean getDehumiShiDuDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiShiDuTag.getTagList());
    }

    public static DatapointBean getDehumiTimerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiTimerTag.getTagList());
    }

    public static DatapointBean getFreshAirCarbonDioxideDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirCarbonDioxideTag.getTagList());
    }

    public static DatapointBean getFreshAirHumidityDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirHumidityTag.getTagList());
    }

    public static DatapointBean getFreshAirPM2DataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirPm2Tag.getTagList());
    }

    public static DatapointBean getFreshAirTempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirTempTag.getTagList());
    }

    public static DatapointBean getFreshAirVOCDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirVOCTag.getTagList());
    }

    public static DatapointBean getHeatingModeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, HeatingModeTag.getTagList());
    }

    public static DatapointBean getHeatingPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, HeatingPowerTag.getTagList());
    }

    public static DatapointBean getHeatpumpModeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, HeatpumpModeTag.getTagList());
    }

    public static DatapointBean getHeatpumpTempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, HeatpumpTempTag.getTagList());
    }

    public static DatapointBean getLightingBrightnessDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, LightingBrightnessTag.getTagList());
    }

    public static DatapointBean getLightingColorDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, LightingColorTag.getTagList());
    }

    public static DatapointBean getLightingColorTemperatureDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, LightingColorTemperatureTag.getTagList());
    }

    public static DatapointBean getLightingDimtypeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, LightingDimTypeTag.getTagList());
    }

    public static DatapointBean getLightingPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, LightingPowerTag.getTagList());
    }

    public static DatapointBean getAirConditionPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirConditionPowerTag.getTagList());
    }

    public static DatapointBean getAirConditionTempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirConditionTempTag.getTagList());
    }

    public static DatapointBean getAirSwitchPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirSwitchPowerTag.getTagList());
    }

    public static DatapointBean getAirSwitchTotalPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirSwitchTotalPowerTag.getTagList());
    }

    public static DatapointBean getDehumiPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, DehumiPowerTag.getTagList());
    }

    public static DatapointBean getFreshAirPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirPowerTag.getTagList());
    }

    public static DatapointBean getHeatingTempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, HeatingTempTag.getTagList());
    }

    public static DatapointBean getHeatpumpPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, HeatpumpPowerTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterHeatpumpDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterHeatpumpTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterMixtempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterMixtempTag.getTagList());
    }

    /** The play/pause point of a music player. */
    public static DatapointBean getMusicPlayStateDataPointBean(int protocolid) {
        // A single literal tag, so only a row named exactly play_pause matches and no other name
        // is tried.
        return getDataPointBean(protocolid, "play_pause");
    }

    /** The arm/disarm point of a security device. */
    public static DatapointBean getSecurityPowerDataPointBean(int protocolid) {
        // Uses the same literal as getMrdqlgRoomPowerDataPointBean, so both return the same row
        // for a given protocol; only the protocolid passed in tells them apart.
        return getDataPointBean(protocolid, "power");
    }

    public static DatapointBean getAirConditionSetTempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirConditionSetTempTag.getTagList());
    }

    public static DatapointBean getFreshAirFansetDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirFansetTag.getTagList());
    }

    public static DatapointBean getFreshAirModeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirModeTag.getTagList());
    }

    public static DatapointBean getHeatingSetTempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, HeatingSetTempTag.getTagList());
    }

    public static DatapointBean getMrdqlgAIO5CarbonNeutDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgAIO5CarbonNeutTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterCo2CorrectionCoefficientDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterCo2CorrectionCoefficientTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterFansetDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterFansetTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterFveffDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterFveffTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterHumidityCorrectionCoefficientDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterHumidityCorrectionCoefficientTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterLinkdelayDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterLinkdelayTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterLockDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterLockTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterMixrunmodeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterMixrunmodeTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterModbusaddrDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterModbusaddrTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterModbusbaudDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterModbusbaudTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterModbuscheckDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterModbuscheckTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterModeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterModeTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterPm25DataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterSnrPm25Tag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterPm25CorrectionCoefficientDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterPm25CorrectionCoefficientTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterPowerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterPowerTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterPowerupoffDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterPowerupoffTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterPreventicenDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterPreventicenTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterPumpprotectDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterPumpprotectTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterSettempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterSettempTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterShrstempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterShrstempTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterSnrCo2DataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterSnrCo2Tag.getTagList());
    }

    /**
     * From here on several lookups pass one literal tag instead of a tag class, so each matches
     * one exact name and nothing else.
     */
    public static DatapointBean getMrdqlgCenterSnrhumiDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "snrhumi");
    }

    public static DatapointBean getMrdqlgCenterTempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "snrtemp");
    }

    public static DatapointBean getMrdqlgCenterTemperatureCorrectionCoefficientDataPointBean(int protocolid) {
        // The tag is used exactly as written; a row matches only if it has this literal name.
        return getDataPointBean(protocolid, "xzxs11317");
    }

    public static DatapointBean getMrdqlgCenterTemprangeDataPointBean(int protocolid) {
        // Uses the same literal as getMrdqlgRoomTemprangeDataPointBean; only the protocol id tells
        // a centre from a room.
        return getDataPointBean(protocolid, "temprange");
    }

    public static DatapointBean getMrdqlgCenterValveprotectDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "valveprotect");
    }

    public static DatapointBean getMrdqlgKongTiaoAimixenDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "aimixen");
    }

    public static DatapointBean getMrdqlgKongTiaoMixsettempcDataPointBean(int protocolid) {
        // The _c and _h variants are separate literals, and each matches only its own name.
        return getDataPointBean(protocolid, "mixsettemp_c");
    }

    public static DatapointBean getMrdqlgKongTiaoMixsettemphDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "mixsettemp_h");
    }

    public static DatapointBean getMrdqlgKongTiaoSethumiDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "sethumi");
    }

    public static DatapointBean getMrdqlgKongTiaoSettempFcDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "settemp_fc");
    }

    public static DatapointBean getMrdqlgKongTiaoSettempFhDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "settemp_fh");
    }

    public static DatapointBean getMrdqlgKongTiaoSettempHxDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "settemp_hx");
    }

    public static DatapointBean getMrdqlgKongTiaoSettemp_coDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "settemp_co");
    }

    public static DatapointBean getMrdqlgKongTiaoSettemp_hoDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "settemp_ho");
    }

    public static DatapointBean getMrdqlgRoomAictemprangeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "aictemprange");
    }

    public static DatapointBean getMrdqlgRoomAihtemprangeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "aihtemprange");
    }

    public static DatapointBean getMrdqlgRoomCaisettempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "caisettemp");
    }

    public static DatapointBean getMrdqlgRoomCminsettempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "cminsettemp");
    }

    public static DatapointBean getMrdqlgRoomFansetDataPointBean(int protocolid) {
        // Unlike getMrdqlgCenterFansetDataPointBean, which tries a tag list, this matches only the
        // name fanset.
        return getDataPointBean(protocolid, "fanset");
    }

    public static DatapointBean getMrdqlgRoomFpctrlDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "fpctrl");
    }

    public static DatapointBean getMrdqlgRoomFpstatusDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "fpstatus");
    }

    public static DatapointBean getMrdqlgRoomFsfstatusDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "fsfstatus");
    }

    public static DatapointBean getMrdqlgRoomHaisettempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "haisettemp");
    }

    public static DatapointBean getMrdqlgRoomHmaxsettempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "hmaxsettemp");
    }

    public static DatapointBean getMrdqlgRoomLockDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "lock");
    }

    public static DatapointBean getMrdqlgRoomPowerDataPointBean(int protocolid) {
        // Same literal as getSecurityPowerDataPointBean, and the same row for the same protocol
        // id.
        return getDataPointBean(protocolid, "power");
    }

    public static DatapointBean getMrdqlgRoomPowerupoffDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "powerupoff");
    }

    public static DatapointBean getMrdqlgRoomPreventicenDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "preventicen");
    }

    public static DatapointBean getMrdqlgRoomResetDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "reset");
    }

    public static DatapointBean getMrdqlgRoomRunmodeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "runmode");
    }

    public static DatapointBean getMrdqlgRoomRunstatusDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "runstatus");
    }

    public static DatapointBean getMrdqlgRoomSettempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "settemp");
    }

    public static DatapointBean getMrdqlgRoomSettemprangeDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "settemprange");
    }

    public static DatapointBean getMrdqlgRoomTempDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, "temp");
    }

    public static DatapointBean getMrdqlgRoomTemprangeDataPointBean(int protocolid) {
        // Same literal as the centre temprange lookup; the protocol id is what separates the two.
        return getDataPointBean(protocolid, "temprange");
    }

    public static DatapointBean getFreshAirTimerDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirTimerTag.getTagList());
    }

    public static DatapointBean getFreshAirAirqualityDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, FreshAirAirqualityTag.getTagList());
    }

    public static DatapointBean getHeatingHumidityDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, HeatingHumidityTag.getTagList());
    }

    public static DatapointBean getAirConditionModeConfigDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirConditionModeConfigTag.getTagList());
    }

    public static DatapointBean getAirConditionHumidityDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, AirConditionHumidityTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterResetDataPointBean(int protocolid) {
        return getDataPointBean(protocolid, MrdqlgCenterResetTag.getTagList());
    }

    public static DatapointBean getMrdqlgCenterTemp_bDataPointBean(int protocolid) {
        // Literal tag, so a centre whose row uses another name gives null here.
        return getDataPointBean(protocolid, "temp_b");
    }

    // ---------------------------------------------------------------- data points of a device

    /** The device's data point whose name is the first of tags it has, or null. */
    public static ProjectListResponse.DPBean getDPBeanByTags(ProjectListResponse.Device device, List<String> tags) {
        // A null device, tag list or dp list gives null instead of an exception.
        if (device == null || tags == null || device.getDplist() == null) {
            return null;
        }
        // As in getDataPointBean, tag order is the priority: the first tag the device has wins,
        // whatever the order of its dp list.
        for (String tag : tags) {
            for (ProjectListResponse.DPBean dp : device.getDplist()) {
                // Matches on the dp's name, not its description.
                if (dp != null && tag != null && tag.equals(dp.getName())) {
                    return dp;
                }
            }
        }
        return null;
    }

    public static ProjectListResponse.DPBean getDpBeanById(ProjectListResponse.Device device, int dpid) {
        if (device == null || device.getDplist() == null) {
            return null;
        }
        // A linear scan; if two dps share a dpid, the first one in the list is returned.
        for (ProjectListResponse.DPBean dp : device.getDplist()) {
            if (dp != null && dp.getDpid() == dpid) {
                return dp;
            }
        }
        return null;
    }

    /** A JSON array of strings, or null when the text is not one. */
    public static List<String> getStringList(String json) {
        // Null text is treated the same as malformed text.
        if (json == null) {
            return null;
        }
        try {
            // Throws JSONException for text that is not an array, such as an object or a bare
            // word, and the catch turns that into null.
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            // One bad element throws away the whole list; no partial result is returned.
            return null;
        }
    }

    /** A JSON array of integers, or null when the text is not one. */
    public static List<Integer> getIntegerList(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getInt throws for an element that cannot be read as a number, so the whole list
                // becomes null instead of that element being skipped.
                list.add(array.getInt(i));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Pairs texts[i] with values[i] for data point dpid; empty when either is missing or their
     * lengths differ.
     */
    public static List<Parameter> getParameterList(String dpid, String texts, String values) {
        // Created first so every early exit returns a new, changeable empty list and never null.
        List<Parameter> list = new ArrayList<>();
        // Either parse can fail on its own; a failure gives null, and the check below then returns
        // the empty list.
        List<String> textList = getStringList(texts);
        List<Integer> valueList = getIntegerList(values);
        // The lengths must agree because entries pair by index. For example, texts ["low","high"]
        // with values [1] give nothing, not a half-labelled list.
        if (dpid == null || textList == null || valueList == null || textList.size() != valueList.size()) {
            return list;
        }
        // dpid must be a decimal integer after trimming; anything else throws
        // NumberFormatException, which is not caught here. Callers in this class pass
        // String.valueOf of an int, so they always meet this.
        int id = Integer.parseInt(dpid.trim());
        for (int i = 0; i < textList.size(); i++) {
            // Example: dpid "7", texts ["low","high"] and values [1,2] give Parameter(7,1,"low")
            // and Parameter(7,2,"high").
            list.add(new Parameter(id, valueList.get(i), textList.get(i)));
        }
        return list;
    }

    /** The choices of the device's data point named by tags, from its own text and values. */
    public static List<Parameter> getParameterListCfgMap(ProjectListResponse.Device device, List<String> tags) {
        ProjectListResponse.DPBean dp = getDPBeanByTags(device, tags);
        // No matching dp gives an empty list, so callers can loop over the result without a null
        // check.
        if (dp == null) {
            return new ArrayList<>();
        }
        // The int dpid goes through String.valueOf, so the parse in getParameterList always
        // succeeds.
        return getParameterList(String.valueOf(dp.getDpid()), dp.getText(), dp.getValues());
    }

    /** The entry whose value is value, or null. */
    public static Parameter filterParameter(List<Parameter> list, int value) {
        // A null list counts as no match.
        if (list != null) {
            for (Parameter parameter : list) {
                // If two entries share a value, the first one is returned.
                if (parameter != null && parameter.getDpValue() == value) {
                    return parameter;
                }
            }
        }
        return null;
    }

    /**
     * The text of the named data point's current value: its text at the index its value has in
     * values, e.g. text ["off","on"], values [0,1], data 1 gives "on". Without a match, the value
     * itself; without data, "".
     */
    public static String getDPTextValueByKVIndex(ProjectListResponse.Device device, String dpName) {
        if (device == null) {
            return "";
        }
        ProjectListResponse.DPBean dp = device.getDpBeanByDpName(dpName);
        // A dp that exists but has no data yet shows as blank.
        if (dp == null || dp.getData() == null) {
            return "";
        }
        // The data can be any JSON value; toString gives text such as "1", "1.0" or "auto".
        String data = dp.getData().toString();
        Parameter parameter = null;
        try {
            // Parsed as a double and cut to an int, so "1" and "1.0" both select value 1, and
            // "1.7" selects 1 as well.
            parameter = filterParameter(getParameterList(String.valueOf(dp.getDpid()), dp.getText(), dp.getValues()),
                    (int) Double.parseDouble(data));
        } catch (NumberFormatException e) {
            // not a number: shown as it is
        }
        // Trace: text ["off","on"], values [0,1] and data "1.0" give "on"; data "5" finds no entry
        // and returns "5"; an entry whose text is null also falls back to the raw data.
        return parameter != null && parameter.getDpText() != null ? parameter.getDpText() : data;
    }

    /** A numeric data point's value with its unit, e.g. 26.0 and "℃" give "26℃"; "" without data. */
    public static String getDpDataType2WithUnit(ProjectListResponse.DPBean dp) {
        if (dp == null || dp.getData() == null) {
            return "";
        }
        // A missing unit adds nothing, so 26.0 with no unit gives "26".
        String unit = dp.getUnit() == null ? "" : dp.getUnit();
        return formatNumber(dp.getData()) + unit;
    }

    private static String formatNumber(Object data) {
        String text = data.toString();
        try {
            double value = Double.parseDouble(text);
            // Whole finite values lose their ".0": 26.0 gives "26", while 26.5 stays "26.5". NaN
            // fails the equality and prints "NaN"; infinities are left out here, so they print as
            // "Infinity".
            if (value == Math.rint(value) && !Double.isInfinite(value)) {
                return String.valueOf((long) value);
            }
            return String.valueOf(value);
        } catch (NumberFormatException e) {
            // Data that is not a number, such as "auto", comes back unchanged.
            return text;
        }
    }

    /**
     * What a scene or timing action does to the device, e.g. "Power:On Set temperature:26℃".
     * Empty when there is no action for it.
     */
    public static SpannableString getDescribe(DownloadScene.PorfileBean.DevlistBean devlistBean, ProjectListResponse.Device device) {
        StringBuilder builder = new StringBuilder();
        if (devlistBean != null && devlistBean.getDplist() != null) {
            for (DownloadScene.PorfileBean.DevlistBean.DplistBean action : devlistBean.getDplist()) {
                // Actions without data are skipped completely, so they add no entry and no
                // separator.
                if (action == null || action.getData() == null) {
                    continue;
                }
                // device may be null; getDpBeanById then gives null and the entry prints with an
                // empty name, such as ":26".
                ProjectListResponse.DPBean dp = getDpBeanById(device, action.getDpid());
                // The default text is the formatted number; it is replaced below when the dp
                // offers a label.
                String value = formatNumber(action.getData());
                String name = "";
                if (dp != null) {
                    // The description is preferred, and the dp name is used when desc is null.
                    name = dp.getDesc() != null ? dp.getDesc() : dp.getName();
                    Parameter parameter = null;
                    try {
                        // The same cut-to-int lookup as getDPTextValueByKVIndex. For example,
                        // action data 1.0 on a dp with text ["Off","On"] and values [0,1] becomes
                        // "On".
                        parameter = filterParameter(getParameterList(String.valueOf(dp.getDpid()), dp.getText(), dp.getValues()),
                                (int) Double.parseDouble(action.getData().toString()));
                    } catch (NumberFormatException e) {
                        // not a number: shown as it is
                    }
                    // A label takes precedence over the unit, so a labelled value never gets a
                    // unit after it.
                    if (parameter != null) {
                        value = parameter.getDpText();
                    } else if (dp.getUnit() != null) {
                        value = value + dp.getUnit();
                    }
                }
                // The separator goes only between entries, so there is no leading or trailing
                // space.
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(name).append(':').append(value);
            }
        }
        // Wrapped with no spans attached.
        return new SpannableString(builder.toString());
    }

    // ---------------------------------------------------------------- devices of the project

    private static ProjectListResponse.Device findDevice(int deviceid) {
        MyApplication app = MyApplication.getInstances();
        ProjectListResponse.Project project = app == null ? null : app.getProject();
        // With no app, no project or no device list, nothing can be found and null is returned.
        if (project == null || project.getAllDevice() == null) {
            return null;
        }
        // A linear scan on every call; the first device with the id wins.
        for (ProjectListResponse.Device device : project.getAllDevice()) {
            if (device != null && device.getDeviceid() == deviceid) {
                return device;
            }
        }
        return null;
    }

    /** The type of the project's device with this id, or null. */
    public static String getDeviceTypeById(int deviceid) {
        // Null for an unknown id and also for a known device that has no type.
        ProjectListResponse.Device device = findDevice(deviceid);
        return device == null ? null : device.getType();
    }

    /**
     * False for a device that hangs off another device of the project (a Mrdqlg centre's
     * dehumidifier or heat pump): that parent's screen shows it.
     */
    public static boolean showDeviceByParent(int deviceid) {
        ProjectListResponse.Device device = findDevice(deviceid);
        // True when the device is unknown, has parent id 0, or names a parent that is not in the
        // project. For example, device 12 with parentid 5, where device 5 is present, gives false.
        return device == null || device.getParentid() == 0 || findDevice(device.getParentid()) == null;
    }

    /** Whether the parent of this device is switched on; true for a device without a parent. */
    public static boolean isParentOpened(int deviceid) {
        ProjectListResponse.Device device = findDevice(deviceid);
        // An unknown device gives a null parent here, so it counts as having none.
        ProjectListResponse.Device parent = device == null ? null : findDevice(device.getParentid());
        // With no parent in the project there is nothing to switch it off, so the answer is true.
        if (parent == null) {
            return true;
        }
        // The parent's power is read with the Mrdqlg centre power tags, whatever type the parent
        // has.
        ProjectListResponse.DPBean power = getDPBeanByTags(parent, MrdqlgCenterPowerTag.getTagList());
        // A parent whose power state is unknown counts as off.
        if (power == null || power.getData() == null) {
            return false;
        }
        try {
            // Data "1" or "1.0" means on. Any other number, such as 0 or 2, means off, and data
            // that is not a number also gives false.
            return (int) Double.parseDouble(power.getData().toString()) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- gateway messages

    /** Asks the gateway for the current data points of the device ({"getDevAppDp":[devid]}). */
    public static void queryDp(ProjectListResponse.Device device, MQClient client) {
        // A null device sends nothing.
        if (device != null) {
            List<ProjectListResponse.Device> list = new ArrayList<>();
            list.add(device);
            queryDp(list, client);
        }
    }

    /** Same for several devices; the answer is a dpsync message. client null: the shared one. */
    public static void queryDp(List<ProjectListResponse.Device> devices, MQClient client) {
        // Null or empty input returns before any message is built.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        List<Integer> ids = new ArrayList<>();
        for (ProjectListResponse.Device device : devices) {
            // Null entries are dropped, so the request carries only the ids present, in input
            // order.
            if (device != null) {
                ids.add(device.getDeviceid());
            }
        }
        QueryDeviceDp query = new QueryDeviceDp();
        // Gson names the key after QueryDeviceDp's field, which gives {"getDevAppDp":[ids]}.
        query.setGetDevAppDp(ids);
        (client == null ? MQClient.getInstance() : client).sendMessage(gson.toJson(query));
    }

    /** Read form of one data point, {"devdpmsg":{"devid":N,"dpid":M,"data":""}}; the answer is a devdpmsg. */
    public static String mGetQueryMessage(int devid, int dpid) {
        QueryDp query = new QueryDp();
        // The data is left empty, and that makes it the read form of the message.
        query.setDevdpmsg(new QueryDp.DevdpmsgBean(devid, dpid, ""));
        // Serialised with the shared Gson, unlike the lock messages below, which use the bean's
        // toString.
        return gson.toJson(query);
    }

    /** {"lock_getstatus":{"devid":N}} */
    public static String mGetQuerySmartlockStateMessage(int devid) {
        GetLockState state = new GetLockState();
        GetLockState.LockGetstatusBean bean = new GetLockState.LockGetstatusBean();
        bean.setDevid(devid);
        state.setLock_getstatus(bean);
        // The text comes from GetLockState.toString, not Gson, so that class decides its format.
        return state.toString();
    }

    /** {"playerinfo":{"devid":N}} */
    public static String mGetQueryCurrentPlayinfoMessage(int devid) {
        // Built by joining strings; devid is an int, so it needs no escaping.
        return "{\"playerinfo\":{\"devid\":" + devid + "}}";
    }

    /** Asks the lock for a random key; the answer is a lock_getrandomkey message. */
    public static void getRandomKey(long devid) {
        GetRandomKey getRandomKey = new GetRandomKey();
        GetRandomKey.LockGetrandomkeyBean bean = new GetRandomKey.LockGetrandomkeyBean();
        // The bean takes an int, so devid must fit in int range; larger values are narrowed.
        bean.setDevid((int) devid);
        getRandomKey.setLock_getrandomkey(bean);
        // Always goes through the shared MQClient; unlike queryDp, it takes no client parameter.
        MQClient.getInstance().sendMessage(getRandomKey.toString());
    }

    /**
     * The key a lock command is signed with: MD5 of the lock's random key, the account GUID
     * without dashes, the salt and the time in seconds (the same rule ActivityDoorLockSetting
     * applies inline).
     */
    public static String getFinalKey(String randomKey, String guid, String time) {
        // Dashes are removed, and a null guid adds nothing instead of the text "null".
        String account = guid == null ? "" : guid.replace("-", "");
        // The order is random key, account, salt, time. Any change in order or content gives a
        // different digest, so the key must be built the same way ActivityDoorLockSetting builds
        // it.
        return encodeByMD5(randomKey + account + "LOCK_KEY_SALT_PLACEHOLDER" + time);
    }

    /** A six-digit temporary password, 100000 to 999999. */
    public static String getRandom6() {
        // nextInt(900000) gives 0 to 899999, and adding 100000 gives 100000 to 999999, so the
        // result always has six digits and never starts with zero.
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** The temporary password as sent to the lock (its decimal number). */
    public static String getRandomLoskTemporaryPassword(String password) {
        // Trims and then parses, so " 012345 " becomes "12345": leading zeros are dropped, and
        // text with non-digits throws NumberFormatException.
        return String.valueOf(Integer.parseInt(password.trim()));
    }

    /** The temporary password shown for a pwd read back from the lock; inverse of the above. */
    public static int parsPassword(int password) {
        // Returns its input unchanged.
        return password;
    }

    // ---------------------------------------------------------------- wire helpers

    /** XOR of every byte with the link key; applying it twice gives the input back. */
    public static byte[] yiHuo(byte[] bytes) {
        // Null in, null out.
        if (bytes == null) {
            return null;
        }
        // Writes to a new array, so the caller's bytes are left as they were.
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Example: 0x41 ^ 0x5A = 0x1B, and 0x1B ^ 0x5A = 0x41 again.
            out[i] = (byte) (bytes[i] ^ YIHUO_KEY);
        }
        return out;
    }

    /** A GUID of 32 hex digits (dashes allowed) as 16 bytes; 16 zero bytes when it is not one. */
    public static byte[] UUID32Tobyte(String guid) {
        // The array starts as zeros, so the early return below gives 16 zero bytes.
        byte[] out = new byte[16];
        String hex = guid == null ? "" : guid.replace("-", "");
        // After removing dashes, exactly 32 characters are needed; a 36-character GUID with dashes
        // passes, a 31-digit one does not.
        if (hex.length() != 32) {
            return out;
        }
        try {
            for (int i = 0; i < 16; i++) {
                // Each pair of hex digits is one byte: "0a" gives 10, and "ff" gives 255, stored
                // as (byte) -1.
                out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            // A bad digit anywhere throws away the bytes already parsed and returns a new all-zero
            // array, not a partial one.
            return new byte[16];
        }
        return out;
    }

    /** Big-endian 8 bytes. */
    public static byte[] long2bytes(long value) {
        byte[] out = new byte[8];
        // Fills from the last index so the low byte ends up last: 0x0102 gives 00 00 00 00 00 00
        // 01 02. Each step stores only the low byte, so negative values come out in two's
        // complement.
        for (int i = 7; i >= 0; i--) {
            out[i] = (byte) value;
            value >>= 8;
        }
        return out;
    }

    /** Big-endian 4 bytes. */
    public static byte[] int2bytes(int value) {
        // The same layout in 4 bytes: 258 gives 00 00 01 02.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] byte2bytes(byte value) {
        // Lets a single byte join the ArrayUtils.addAll chains in publiclogin.
        return new byte[]{value};
    }

    /** The int of 4 big-endian bytes. */
    public static int bytes2int(byte[] bytes) {
        // Reads only the first four bytes and needs at least four, or it throws
        // ArrayIndexOutOfBoundsException. Masking with 0xFF stops sign extension, so 00 00 01 FF
        // gives 511, not -1.
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
    }

    /**
     * The relay login frame (37 bytes): checksum, length, version 1, transaction 0, action 1
     * (login), 3 reserved bytes, the account GUID and device type 2 (the app). The checksum is
     * the low half of the CRC32 that MibeeTransLoginPacket.getCheckSum describes.
     */
    public static byte[] publiclogin() {
        // 4+4+4+4+1+3+16+1 = 37: checksum, length, version and transaction at 4 bytes each, then
        // action, 3 reserved bytes, the GUID and the device type. The length counts the checksum
        // bytes too.
        int length = 4 + 4 + 4 + 4 + 1 + 3 + 16 + 1;
        int version = 1;
        int transaction = 0;
        byte action = 1;
        byte deviceType = 2;
        // Calls MyApplication.getInstances() without a null check, so the application must be set
        // up first.
        byte[] guid = MyApplication.getInstances().getMyguidary();
        // A missing GUID is sent as 16 zero bytes.
        if (guid == null) {
            guid = new byte[16];
        }
        // The checksum input uses 8-byte fields for length, version and transaction and leaves out
        // the reserved bytes, so the CRC covers this 8+8+8+1+16+1 = 42-byte layout, not the
        // 37-byte frame as sent.
        byte[] crcBytes = ArrayUtils.addAll(long2bytes(length), long2bytes(version));
        crcBytes = ArrayUtils.addAll(crcBytes, long2bytes(transaction));
        crcBytes = ArrayUtils.addAll(crcBytes, byte2bytes(action));
        crcBytes = ArrayUtils.addAll(crcBytes, guid);
        crcBytes = ArrayUtils.addAll(crcBytes, byte2bytes(deviceType));
        CRC32 crc = new CRC32();
        crc.update(crcBytes);
        // CRC32.getValue is below 2^32, so bytes 4 to 7 of its 8-byte form hold all of it, and the
        // result is that value as a signed int; for example, 0xFFFFFFFF becomes -1.
        int checkSum = bytes2int(ArrayUtils.subarray(long2bytes(crc.getValue()), 4, 8));

        // The frame itself uses 4-byte fields, in the order counted in the length.
        byte[] bytes = ArrayUtils.addAll(int2bytes(checkSum), int2bytes(length));
        bytes = ArrayUtils.addAll(bytes, int2bytes(version));
        bytes = ArrayUtils.addAll(bytes, int2bytes(transaction));
        bytes = ArrayUtils.addAll(bytes, byte2bytes(action));
        // Three zero reserved bytes, which are in the frame but not in the checksum.
        bytes = ArrayUtils.addAll(bytes, new byte[3]);
        bytes = ArrayUtils.addAll(bytes, guid);
        // The device type goes last, which brings the frame to the 37 bytes given in the length.
        return ArrayUtils.addAll(bytes, byte2bytes(deviceType));
    }

    // ---------------------------------------------------------------- colours

    /** A colour as the lights' 24-bit RGB value. */
    public static int colorToDpValue(int color) {
        // Drops the alpha byte: 0xFF336699 gives 0x336699.
        return color & 0xFFFFFF;
    }

    /** A lights' RGB value as an opaque colour. */
    public static int dpValueToColor(int value) {
        // Forces full alpha so the colour draws: 0x336699 gives 0xFF336699, and input bits above
        // 24 are ignored.
        return 0xFF000000 | (value & 0xFFFFFF);
    }

    /** "#RRGGBB" */
    public static String colorToHexEncoding(int color) {
        // Alpha is not written. Each channel is 0 to 255, so %02X always gives two upper-case
        // digits; for example, 0xFF0A0B0C gives "#0A0B0C".
        return String.format("#%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color));
    }

    // ---------------------------------------------------------------- misc

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String encodeByMD5(String text) {
        try {
            // UTF-8 fixes the bytes that are hashed, so non-ASCII text gives the same digest on
            // every device; a null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte positive so it prints as two lower-case digits, such as
                // -1 as "ff"; 16 bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** Whether this app's process is the one in the foreground. */
    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null; with no service or no list, the app counts as
        // not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches only the process named exactly like the package, so processes with other
            // names are not considered.
            if (context.getPackageName().equals(process.processName)) {
                // The first match decides; any importance other than IMPORTANCE_FOREGROUND, such
                // as visible, gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Fetches a new cloud API token with the app's credentials and stores it with its time. */
    public static void getToken() {
        // Uses the app-level appid and appsert held on MyApplication, not anything from the user's
        // login.
        AuthTokenRequest request = new AuthTokenRequest(MyApplication.appid, MyApplication.appsert);
        // Asynchronous: this method returns at once, and one of the callbacks runs later.
        MyApplication.mibeeAPI.GetAuthtoken(request).enqueue(new Callback<AuthToken>() {
            @Override
            public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
                // body() is null for an unsuccessful HTTP status, and that case goes to the
                // refused branch.
                AuthToken authToken = response.body();
                // Only errcode 0 counts as success. The token and the time it was saved are
                // written one after the other, so the saved time goes with the saved token.
                if (authToken != null && authToken.getErrcode() == 0) {
                    SPUtils.setTOKEN(MyApplication.context, authToken.getToken());
                    SPUtils.setSaveTokenTime(MyApplication.context, System.currentTimeMillis());
                } else {
                    // On refusal, the token already stored in SPUtils is left as it was.
                    LogTools.Logs(TAG, "token refresh refused");
                }
            }

            @Override
            public void onFailure(Call<AuthToken> call, Throwable t) {
                // A network failure is only logged; no retry is scheduled here.
                LogTools.Logs(TAG, "token refresh failed");
            }
        });
    }

    /**
     * The dp names whose state the home tab's device cards show (power, mode, temperatures,
     * brightness, curtain trip, air switch power, air sensor readings); RoomFragment queries the
     * gateway for these dps only.
     */
    public static List<String> getAllSupportQueryTag() {
        // Joins the tag lists in order without removing duplicates, so a name found in several
        // lists appears more than once.
        List<String> tags = new ArrayList<>();
        tags.addAll(AirConditionPowerTag.getTagList());
        tags.addAll(AirConditionModeTag.getTagList());
        tags.addAll(AirConditionSetTempTag.getTagList());
        tags.addAll(AirConditionTempTag.getTagList());
        tags.addAll(HeatingPowerTag.getTagList());
        tags.addAll(HeatingSetTempTag.getTagList());
        tags.addAll(HeatingTempTag.getTagList());
        tags.addAll(FreshAirPowerTag.getTagList());
        tags.addAll(FreshAirModeTag.getTagList());
        tags.addAll(LightingPowerTag.getTagList());
        tags.addAll(LightingBrightnessTag.getTagList());
        tags.addAll(CurtainPowerTag.getTagList());
        tags.addAll(CurtainTripTag.getTagList());
        tags.addAll(DehumiPowerTag.getTagList());
        tags.addAll(DehumiShiDuTag.getTagList());
        tags.addAll(HeatpumpPowerTag.getTagList());
        tags.addAll(HeatpumpTempTag.getTagList());
        tags.addAll(AirSwitchPowerTag.getTagList());
        tags.addAll(AirSwitchTotalPowerTag.getTagList());
        tags.addAll(MrdqlgCenterPowerTag.getTagList());
        tags.addAll(MrdqlgCenterModeTag.getTagList());
        tags.addAll(MrdqlgCenterMixtempTag.getTagList());
        tags.addAll(MrdqlgCenterHeatpumpTag.getTagList());
        // The Mrdqlg room lists are used only here; the room lookups above match literal names
        // instead.
        tags.addAll(MrdqlgRoomPowerTag.getTagList());
        tags.addAll(MrdqlgRoomTempTag.getTagList());
        tags.addAll(MrdqlgRoomRunstatusTag.getTagList());
        tags.addAll(AirSensorWenDuTag.getTagList());
        tags.addAll(AirSensorShiDuTag.getTagList());
        tags.addAll(AirSensorPm25Tag.getTagList());
        tags.addAll(AirSensorErYangHuaTanTag.getTagList());
        tags.addAll(AirSensorJiaQuanTag.getTagList());
        // A new list is built on each call, so callers may change it freely.
        return tags;
    }
}
