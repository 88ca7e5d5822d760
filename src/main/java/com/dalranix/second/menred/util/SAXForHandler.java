/*
 * SAX handler that turns a device configuration XML document into a DeviceConfiguration tree.
 * startDocument creates the configuration; each xmlfile element starts an XmlfileBean with a new
 * protocol list, each protocol starts a ProtocolBean with a new datapoint list, and each datapoint
 * becomes a DatapointBean added to the current list. End tags attach the finished lists to their
 * parents, and endDocument attaches the XmlfileBean to the configuration that
 * getDeviceConfiguration returns. Elements are matched by localName, and every value comes from
 * attributes.
 */
package com.dalranix.second.menred.util;

import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.database.DeviceConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
配置xml文件SAX解析
 */
public class SAXForHandler extends DefaultHandler {
    private static final String TAG = "SAXForHandler";
    /**
     * Null until startDocument runs, so getDeviceConfiguration returns null before a parse.
     */
    DeviceConfiguration deviceConfiguration;
    DeviceConfiguration.XmlfileBean xmlfileBean = null;
    DeviceConfiguration.XmlfileBean.ProtocolBean protocolBean = null;
    /**
     * These two lists are replaced with new ones at each xmlfile and each protocol start, so each
     * parent bean keeps its own list.
     */
    List<DeviceConfiguration.XmlfileBean.ProtocolBean> protocolBeans = new ArrayList<>();
    List<DatapointBean> datapointBeans = new ArrayList<>();
    DatapointBean datapointBean = null;

    public DeviceConfiguration getDeviceConfiguration() {
        return deviceConfiguration;
    }

    /**
     * Element text is passed to the default handler and not stored anywhere.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // A document with no xmlfile element leaves the configuration's xmlfile set to null.
        deviceConfiguration.setXmlfile(xmlfileBean);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The datapoint was already added at its start tag, so only the current pointer is cleared
        // here.
        if (localName.equals("datapoint")) {
            datapointBean = null;
        } else if (localName.equals("protocol")) {
            // For example, a protocol holding two datapoint elements followed by one holding one
            // datapoint gets lists of two and one, since the list is renewed at each protocol
            // start.
            protocolBean.setDatapoint(datapointBeans); //datapoint标签遍历完毕，设置
        } else if (localName.equals("xmlfile")) {
            xmlfileBean.setProtocol(protocolBeans);  //protocol标签遍历完毕，设置
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        deviceConfiguration = new DeviceConfiguration();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Attribute names are case-sensitive, so "Opt" and "Topology" must match that casing; a
        // missing attribute gives null from getValue.
        if (localName.equals("datapoint")) {
            datapointBean = new DatapointBean();
            datapointBean.setLinkage(attributes.getValue("linkage"));
            datapointBean.setDplevel(attributes.getValue("dplevel"));
            datapointBean.setOpt(attributes.getValue("Opt"));
            datapointBean.setId(attributes.getValue("id"));
            datapointBean.setName(attributes.getValue("name"));
            datapointBean.setType(attributes.getValue("type"));
            datapointBean.setXrw(attributes.getValue("xrw"));
            datapointBean.setTag(attributes.getValue("tag"));
            datapointBean.setDesc(attributes.getValue("desc"));
            datapointBean.setNames(attributes.getValue("names"));
            datapointBean.setValues(attributes.getValue("values"));
            datapointBean.setGroupapp(attributes.getValue("groupapp"));
            datapointBean.setSubjection(attributes.getValue("subjection"));
            datapointBean.setMax(attributes.getValue("max"));
            datapointBean.setMin(attributes.getValue("min"));
            datapointBean.setStep(attributes.getValue("step"));
            datapointBean.setDecimal(attributes.getValue("decimal"));
            datapointBean.setUnit(attributes.getValue("unit"));
            datapointBeans.add(datapointBean);


        } else if (localName.equals("protocol")) {
            protocolBean = new DeviceConfiguration.XmlfileBean.ProtocolBean();
            // New list before this protocol's datapoints arrive; the previous protocol keeps the
            // previous list.
            datapointBeans = new ArrayList<>(); //每遍历到一个新的protocol节点，重新创建datapointBeans
            protocolBean.setId(attributes.getValue("id"));
            protocolBean.setName(attributes.getValue("name"));
            protocolBean.setClassX(attributes.getValue("class"));
            protocolBean.setVer(attributes.getValue("ver"));
            protocolBean.setDesc(attributes.getValue("desc"));
            protocolBean.setInterfaceX(attributes.getValue("interface"));
            protocolBean.setFunction(attributes.getValue("function"));
            protocolBean.setFuncname(attributes.getValue("funcname"));
            protocolBean.setSubfunction(attributes.getValue("subfunction"));
            protocolBean.setTopology(attributes.getValue("Topology"));
            protocolBean.setMaster(attributes.getValue("master"));
            protocolBean.setSubmax(attributes.getValue("submax"));
            // Added at its start tag, before its datapoints are read; they reach it through the
            // list set at the end tag.
            protocolBeans.add(protocolBean);
        } else if (localName.equals("xmlfile")) {
            xmlfileBean = new DeviceConfiguration.XmlfileBean();
            protocolBeans = new ArrayList<>();
            String ver = attributes.getValue("ver");
            String date = attributes.getValue("date");
            xmlfileBean.setDate(date);
            xmlfileBean.setVer(ver);
        }
    }
}
