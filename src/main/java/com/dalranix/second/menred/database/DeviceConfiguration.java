/*
 * Models the device configuration tree: a root holding one xmlfile entry, which carries a version,
 * a date and a list of protocols. Each protocol in turn carries its descriptive strings and a list
 * of DatapointBean. Gson builds the tree from JSON by matching the hyphen-prefixed keys in the
 * annotations and the plain field names for the nested objects and lists. DeviceConfigurationTool
 * can instead assemble it by hand from XML, creating each bean at its start tag and linking it to
 * its parent at its end tag.
 */
package com.dalranix.second.menred.database;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceConfiguration {

    /**
     * Gson fills this from a top-level key named xmlfile; the XML reader sets it once parsing
     * completes, and it stays null if no xmlfile element was seen or parsing failed.
     */
    private XmlfileBean xmlfile;

    public XmlfileBean getXmlfile() {
        return xmlfile;
    }

    public void setXmlfile(XmlfileBean xmlfile) {
        this.xmlfile = xmlfile;
    }

    /**
     * Static nested, so Gson and the XML reader can create it without a surrounding
     * DeviceConfiguration.
     */
    public static class XmlfileBean {

        /**
         * In XML these come from ver and date child tags, read only while no protocol element is
         * open.
         */
        @SerializedName("-ver")
        private String ver;
        @SerializedName("-date")
        private String date;
        /**
         * No annotation, so Gson expects a key named protocol; the XML reader assigns the list
         * only at the closing xmlfile tag, so it stays null if that tag is never reached.
         */
        private List<ProtocolBean> protocol;

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<ProtocolBean> getProtocol() {
            return protocol;
        }

        public void setProtocol(List<ProtocolBean> protocol) {
            this.protocol = protocol;
        }

        /**
         * One protocol entry; it owns the list of datapoints that belong to it.
         */
        public static class ProtocolBean {

            @SerializedName("-id")
            private String id;
            @SerializedName("-name")
            private String name;
            /**
             * class and interface are reserved words in Java, so these fields carry an X suffix
             * while the annotations keep the real key names.
             */
            @SerializedName("-class")
            private String classX;
            @SerializedName("-ver")
            private String ver;
            @SerializedName("-desc")
            private String desc;
            @SerializedName("-interface")
            private String interfaceX;
            @SerializedName("-function")
            private String function;
            @SerializedName("-funcname")
            private String funcname;
            @SerializedName("-subfunction")
            private String subfunction;
            /**
             * Capitalised to match both the -Topology key and the Topology tag, since Gson and the
             * XML reader's equals check are case-sensitive.
             */
            @SerializedName("-Topology")
            private String Topology;
            @SerializedName("-master")
            private String master;
            @SerializedName("-submax")
            private String submax;
            /**
             * The XML reader has no branches for manid through htime, so these values come only
             * from JSON.
             */
            @SerializedName("-manid")
            private String manid;
            @SerializedName("-binding")
            private String binding;
            @SerializedName("-eep")
            private String eep;
            @SerializedName("-oltype")
            private String oltype;
            @SerializedName("-objdpid")
            private String objdpid;
            @SerializedName("-output")
            private String output;
            @SerializedName("-usage")
            private String usage;
            @SerializedName("-input")
            private String input;
            @SerializedName("-htime")
            private String htime;

            /**
             * Gson fills this from a key named datapoint; the XML reader assigns the list gathered
             * between this protocol's start and end tags, which is empty rather than null when the
             * protocol has no datapoints.
             */
            private List<DatapointBean> datapoint;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getClassX() {
                return classX;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public String getVer() {
                return ver;
            }

            public void setVer(String ver) {
                this.ver = ver;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getInterfaceX() {
                return interfaceX;
            }

            public void setInterfaceX(String interfaceX) {
                this.interfaceX = interfaceX;
            }

            public String getFunction() {
                return function;
            }

            public void setFunction(String function) {
                this.function = function;
            }

            public String getFuncname() {
                return funcname;
            }

            public void setFuncname(String funcname) {
                this.funcname = funcname;
            }

            public String getSubfunction() {
                return subfunction;
            }

            public void setSubfunction(String subfunction) {
                this.subfunction = subfunction;
            }

            public String getTopology() {
                return Topology;
            }

            public void setTopology(String Topology) {
                this.Topology = Topology;
            }

            public String getMaster() {
                return master;
            }

            public void setMaster(String master) {
                this.master = master;
            }

            public String getSubmax() {
                return submax;
            }

            public void setSubmax(String submax) {
                this.submax = submax;
            }

            public String getManid() {
                return manid;
            }

            public void setManid(String manid) {
                this.manid = manid;
            }

            public String getBinding() {
                return binding;
            }

            public void setBinding(String binding) {
                this.binding = binding;
            }

            public String getEep() {
                return eep;
            }

            public void setEep(String eep) {
                this.eep = eep;
            }

            public String getOltype() {
                return oltype;
            }

            public void setOltype(String oltype) {
                this.oltype = oltype;
            }

            public String getObjdpid() {
                return objdpid;
            }

            public void setObjdpid(String objdpid) {
                this.objdpid = objdpid;
            }

            public String getOutput() {
                return output;
            }

            public void setOutput(String output) {
                this.output = output;
            }

            public String getUsage() {
                return usage;
            }

            public void setUsage(String usage) {
                this.usage = usage;
            }

            public String getInput() {
                return input;
            }

            public void setInput(String input) {
                this.input = input;
            }

            public String getHtime() {
                return htime;
            }

            public void setHtime(String htime) {
                this.htime = htime;
            }

            /**
             * Hands back the stored list itself, so changes made through it show in this bean.
             */
            public List<DatapointBean> getDatapoint() {
                return datapoint;
            }

            public void setDatapoint(List<DatapointBean> datapoint) {
                this.datapoint = datapoint;
            }
        }
    }
}
