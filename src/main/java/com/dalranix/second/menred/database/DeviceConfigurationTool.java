/*
 * Loads the device configuration tree from a bundled asset, either as JSON mapped by Gson or as
 * XML walked event by event. The JSON loader reads the whole file into one string and lets Gson
 * build DeviceConfiguration, its XmlfileBean, the protocol list and the datapoint lists from key
 * names. The XML loader keeps the currently open xmlfile, protocol and datapoint beans in local
 * variables and sends each field tag's text to the innermost open one. It links children to their
 * parents at the end tags. The two methods share no state, and each catches I/O errors and prints
 * their stack traces.
 */
package com.dalranix.second.menred.database;

import android.content.Context;
import android.util.Xml;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DeviceConfigurationTool {
    public static String TAG = "DeviceConfigurationTool";

    /**
     * @param context 上下文
     * @return right DeviceConfiguration
     * 通过读取assets目录获取配置文件
     */
    public static DeviceConfiguration getDeviceConfiguration(Context context) {
        InputStream InputStream;
        // Line breaks are dropped as lines are appended; JSON uses them only as whitespace between
        // tokens, so the parsed result is unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // The reader built next uses the platform default charset, which is UTF-8 on Android.
            InputStream = context.getResources().getAssets().open("DeviceConfiguration.json");
            //InputStream 转 inputStreamReader
            InputStreamReader inputStreamReader = new InputStreamReader(InputStream);
            //转换为BufferedReader
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            //初始化一行数据
            String line;
            //循环读取每行的数据
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            InputStream.close();
        } catch (IOException e) {
            // A read failure is only printed, and parsing goes on with whatever text was gathered;
            // if nothing was read, Gson returns null, so callers must handle a null configuration.
            e.printStackTrace();
        }
        //转换出字符串
        String json = stringBuilder.toString();
        //将字符串转为JavaBean对象并返回
        return new Gson().fromJson(json, DeviceConfiguration.class);
    }

    /**
     * Builds the configuration by walking the XML events in one pass. A bean is created at its
     * element's start tag. Text of known child tags is copied into the innermost open bean, and
     * finished children are attached to their parents at the end tags.
     */
    public static DeviceConfiguration getDeviceConfigurationByXML(Context context) {
        // Declared outside the try so the finally block can still close it.
        InputStream Inputstream = null;
        // Stays null until START_DOCUMENT arrives and is returned whatever happens, so callers
        // must be ready for null.
        DeviceConfiguration deviceConfiguration = null;
        //得到assets目录下我们写好的 xml 文件
        try {
            Inputstream = context.getResources().getAssets().open("Xml_ProtocolDef.xml");
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // The stream is decoded as UTF-8, as named here.
            xmlPullParser.setInput(Inputstream, "UTF-8");

            //事件类型
            int eventType = xmlPullParser.getEventType();
            //初始化实体类
            deviceConfiguration = null;
            // protocolBean and datapointBean are non-null only between their start and end tags,
            // and that nesting decides which bean a child tag's text goes to; xmlfileBean is never
            // cleared once created.
            DeviceConfiguration.XmlfileBean xmlfileBean = null;
            List<DeviceConfiguration.XmlfileBean.ProtocolBean> protocolBeans = null;
            DeviceConfiguration.XmlfileBean.ProtocolBean protocolBean = null;
            List<DatapointBean> datapointBeans = null;
            DatapointBean datapointBean = null;
            // nextText calls inside the branches move the parser past each field's end tag, so
            // those END_TAG events never reach the switch; only element end tags such as datapoint
            // or protocol do.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        deviceConfiguration = new DeviceConfiguration();
                        break;
                    case XmlPullParser.START_TAG:
                        //得到当前的标签名
                        String name = xmlPullParser.getName();
                        // A second xmlfile start tag would replace both the root bean and its
                        // protocol list, discarding anything collected so far.
                        if (name.equals("xmlfile")) {
                            xmlfileBean = new DeviceConfiguration.XmlfileBean();
                            protocolBeans = new ArrayList<>();
                        }
                        // Each protocol gets a fresh datapoint list here, which its own end tag
                        // later attaches.
                        if (name.equals("protocol")) {
                            protocolBean = new DeviceConfiguration.XmlfileBean.ProtocolBean();
                            datapointBeans = new ArrayList<>();
                        }
                        // While this bean is set, the protocol-level branch below is skipped, so
                        // datapoint child tags never overwrite protocol fields.
                        if (name.equals("datapoint")) {
                            datapointBean = new DatapointBean();
                        }
                        //判断属性
                        if (xmlfileBean != null && protocolBean == null) {
                            // Because xmlfileBean is never reset, ver and date tags that appear
                            // between or after protocols are also read here, and the later one
                            // wins.
                            if (name.equals("ver")) {
                                xmlfileBean.setVer(xmlPullParser.nextText());
                            }
                            if (name.equals("date")) {
                                xmlfileBean.setDate(xmlPullParser.nextText());
                            }
                        }
                        // Example: for protocol, then id 1, then datapoint containing id 7, the
                        // protocol keeps id 1 and the datapoint gets id 7, because this guard is
                        // false once datapointBean is set.
                        if (protocolBean != null && datapointBean == null) {
                            if (name.equals("id")) {
                                protocolBean.setId(xmlPullParser.nextText());
                            }
                            if (name.equals("name")) {
                                protocolBean.setName(xmlPullParser.nextText());
                            }
                            if (name.equals("class")) {
                                protocolBean.setClassX(xmlPullParser.nextText());
                            }
                            if (name.equals("ver")) {
                                protocolBean.setVer(xmlPullParser.nextText());
                            }
                            if (name.equals("desc")) {
                                protocolBean.setDesc(xmlPullParser.nextText());
                            }
                            if (name.equals("interface")) {
                                protocolBean.setInterfaceX(xmlPullParser.nextText());
                            }
                            if (name.equals("function")) {
                                protocolBean.setFunction(xmlPullParser.nextText());
                            }
                            if (name.equals("funcname")) {
                                protocolBean.setFuncname(xmlPullParser.nextText());
                            }
                            if (name.equals("subfunction")) {
                                protocolBean.setSubfunction(xmlPullParser.nextText());
                            }
                            if (name.equals("Topology")) {
                                protocolBean.setTopology(xmlPullParser.nextText());
                            }
                            if (name.equals("master")) {
                                protocolBean.setMaster(xmlPullParser.nextText());
                            }
                            if (name.equals("submax")) {
                                protocolBean.setSubmax(xmlPullParser.nextText());
                            }
                        }
                        // Any tag not listed, cfgmap included, is passed over without reading its
                        // text, and its TEXT event later falls through the switch.
                        if (datapointBean != null) {
                            if (name.equals("linkage")) {
                                datapointBean.setLinkage(xmlPullParser.nextText());
                            }
                            if (name.equals("dplevel")) {
                                datapointBean.setDplevel(xmlPullParser.nextText());
                            }
                            if (name.equals("Opt")) {
                                datapointBean.setOpt(xmlPullParser.nextText());
                            }
                            if (name.equals("id")) {
                                datapointBean.setId(xmlPullParser.nextText());
                            }
                            if (name.equals("name")) {
                                datapointBean.setName(xmlPullParser.nextText());
                            }
                            if (name.equals("type")) {
                                datapointBean.setType(xmlPullParser.nextText());
                            }
                            if (name.equals("xrw")) {
                                datapointBean.setXrw(xmlPullParser.nextText());
                            }
                            if (name.equals("tag")) {
                                datapointBean.setTag(xmlPullParser.nextText());
                            }
                            if (name.equals("desc")) {
                                datapointBean.setDesc(xmlPullParser.nextText());
                            }
                            if (name.equals("names")) {
                                datapointBean.setNames(xmlPullParser.nextText());
                            }
                            if (name.equals("values")) {
                                datapointBean.setValues(xmlPullParser.nextText());
                            }
                            if (name.equals("groupapp")) {
                                datapointBean.setGroupapp(xmlPullParser.nextText());
                            }
                            if (name.equals("subjection")) {
                                datapointBean.setSubjection(xmlPullParser.nextText());
                            }
                            if (name.equals("max")) {
                                datapointBean.setMax(xmlPullParser.nextText());
                            }
                            if (name.equals("min")) {
                                datapointBean.setMin(xmlPullParser.nextText());
                            }
                            if (name.equals("step")) {
                                datapointBean.setStep(xmlPullParser.nextText());
                            }
                            if (name.equals("decimal")) {
                                datapointBean.setDecimal(xmlPullParser.nextText());
                            }
                            if (name.equals("unit")) {
                                datapointBean.setUnit(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Each datapoint element must sit inside a protocol element, because
                        // datapointBeans exists only after a protocol start tag and this add needs
                        // it.
                        if ("datapoint".equals(xmlPullParser.getName())) {
                            datapointBeans.add(datapointBean);
                            datapointBean = null;
                        }
                        if ("protocol".equals(xmlPullParser.getName())) {
                            // protocolBean is cleared after its end tag, so later xmlfile-level
                            // tags are not read as protocol fields.
                            protocolBean.setDatapoint(datapointBeans);
                            datapointBeans = null;
                            // protocolBeans is null only if no xmlfile start tag came first, and
                            // then the finished protocol is not stored anywhere.
                            if (protocolBeans != null) {
                                protocolBeans.add(protocolBean);
                            }
                            protocolBean = null;
                        }
                        // Attaching happens only here, so a document cut off before its closing
                        // xmlfile tag leaves the root bean with a null protocol list.
                        if ("xmlfile".equals(xmlPullParser.getName())) {
                            xmlfileBean.setProtocol(protocolBeans);
                            protocolBeans = null;
                        }
                        break;
                }
                // Advances exactly one event; text and whitespace between tags come back as TEXT
                // events, which the switch ignores.
                eventType = xmlPullParser.next();
            }
            // Reached only when parsing finishes; on the exception paths the finally block closes
            // the stream.
            Inputstream.close();
            // Skipped when an exception is thrown, so an early failure returns a configuration
            // whose xmlfile is null.
            deviceConfiguration.setXmlfile(xmlfileBean);
        } catch (IOException e) {
            // Read and parse failures are only printed, and the method still returns whatever was
            // built.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // Closeable.close has no effect on a stream that is already closed, so closing again
            // after a normal parse does nothing.
            if (Inputstream != null) {
                try {
                    Inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null when parsing never reached START_DOCUMENT, otherwise the root built so far.
        return deviceConfiguration;
    }
}
