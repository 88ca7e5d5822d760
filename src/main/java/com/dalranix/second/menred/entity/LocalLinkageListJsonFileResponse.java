/*
 * Models a linkage-list reply: the outer object wraps one JsonFile holding a filename, a status
 * string and a JsonFileData, whose macrolist holds Macro entries. Each Macro keeps three lists of
 * Action objects (actions, constraints and triggers) plus an enable flag, a constLogic string, an
 * id, a name and a templateid. Action is a flat record of one device data point with its type,
 * floor and room names, and descriptive text. Every nested type is an inner, non-static class, so
 * each instance must be created through an enclosing LocalLinkageListJsonFileResponse.
 */
package com.dalranix.second.menred.entity;

import java.io.Serializable;
import java.util.List;

public class LocalLinkageListJsonFileResponse implements Serializable {

    /**
     * The only constructor takes the JsonFile, so this object cannot be built empty.
     */
    JsonFile getjsonfile;

    public LocalLinkageListJsonFileResponse(JsonFile getjsonfile) {
        this.getjsonfile = getjsonfile;
    }

    public JsonFile getGetjsonfile() {
        return getjsonfile;
    }

    public void setGetjsonfile(JsonFile getjsonfile) {
        this.getjsonfile = getjsonfile;
    }

    /**
     * This has a single three-argument constructor and no no-argument form.
     */
    public class JsonFile implements Serializable {

        String filename;
        JsonFileData data;
        /**
         * status is a free-form string, and nothing here checks its value.
         */
        String status;

        public JsonFile(String filename, JsonFileData data, String status) {
            this.filename = filename;
            this.data = data;
            this.status = status;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public JsonFileData getData() {
            return data;
        }

        public void setData(JsonFileData data) {
            this.data = data;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * An inner class whose no-argument constructor leaves ver at 0 and macrolist null.
     */
    public class JsonFileData implements Serializable {
        public JsonFileData() {
        }

        /**
         * Keeps the macrolist reference it is given rather than copying it.
         */
        public JsonFileData(int ver, List<Macro> macrolist) {
            this.ver = ver;
            this.macrolist = macrolist;
        }

        int ver;
        List<Macro> macrolist;

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public List<Macro> getMacrolist() {
            return macrolist;
        }

        public void setMacrolist(List<Macro> macrolist) {
            this.macrolist = macrolist;
        }
    }

    public class Macro implements Serializable {

        /**
         * enable comes in as an Integer but the field is an int, so it is unboxed on assignment;
         * passing null throws NullPointerException, while passing 1 stores 1.
         */
        public Macro(List<Action> actions, List<Action> constraints, List<Action> triggers, Integer enable, String constLogic, int macroid, String name, String templateid) {
            // Actions, Constraints, Triggers and Enable begin with capitals, so they are assigned
            // without this.; their names do not clash with the lowercase parameters.
            Actions = actions;
            Constraints = constraints;
            Triggers = triggers;
            Enable = enable;
            this.constLogic = constLogic;
            this.macroid = macroid;
            this.name = name;
            this.templateid = templateid;
        }

        private List<Action> Actions;
        /**
         * All three lists share the Action type, so a constraint or trigger carries the same
         * fields as an action.
         */
        private List<Action> Constraints;
        private List<Action> Triggers;
        /**
         * Defaults to 0. getEnable and setEnable use int, so only the constructor accepts a
         * nullable Integer.
         */
        private int Enable;
        private String constLogic;
        private int macroid;
        private String name;
        private String templateid;

        public List<Action> getActions() {
            return Actions;
        }

        public void setActions(List<Action> actions) {
            Actions = actions;
        }

        public List<Action> getConstraints() {
            return Constraints;
        }

        public void setConstraints(List<Action> constraints) {
            Constraints = constraints;
        }

        public List<Action> getTriggers() {
            return Triggers;
        }

        public void setTriggers(List<Action> triggers) {
            Triggers = triggers;
        }

        public int getEnable() {
            return Enable;
        }

        public void setEnable(int enable) {
            Enable = enable;
        }

        public String getConstLogic() {
            return constLogic;
        }

        public void setConstLogic(String constLogic) {
            this.constLogic = constLogic;
        }

        public int getMacroid() {
            return macroid;
        }

        public void setMacroid(int macroid) {
            this.macroid = macroid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTemplateid() {
            return templateid;
        }

        public void setTemplateid(String templateid) {
            this.templateid = templateid;
        }
    }

    /**
     * Has no explicit constructor, so only the implicit one exists, and it still needs an
     * enclosing response, e.g. response.new Action().
     */
    public class Action implements Serializable {

        /**
         * dp_unit and typeid are declared above the other fields but behave the same way: they are
         * private and reached only through accessors.
         */
        private String dp_unit;

        public String getDp_unit() {
            return dp_unit;
        }

        public void setDp_unit(String dp_unit) {
            this.dp_unit = dp_unit;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        /**
         * data is an int here, unlike the Object-typed data in the scene and schedule beans, and
         * dp_values is a single String rather than a list.
         */
        private int typeid;
        private String condition;
        private int data;
        private int devid;
        private int dpid;
        private String type;
        private String floorname;
        private String roomname;
        private String name;
        private String dp_desc;
        private String dp_text;
        private int dp_type;
        private String dp_values;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getDpid() {
            return dpid;
        }

        public void setDpid(int dpid) {
            this.dpid = dpid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFloorname() {
            return floorname;
        }

        public void setFloorname(String floorname) {
            this.floorname = floorname;
        }

        public String getRoomname() {
            return roomname;
        }

        public void setRoomname(String roomname) {
            this.roomname = roomname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDp_desc() {
            return dp_desc;
        }

        public void setDp_desc(String dp_desc) {
            this.dp_desc = dp_desc;
        }

        public String getDp_text() {
            return dp_text;
        }

        public void setDp_text(String dp_text) {
            this.dp_text = dp_text;
        }

        public int getDp_type() {
            return dp_type;
        }

        public void setDp_type(int dp_type) {
            this.dp_type = dp_type;
        }

        public String getDp_values() {
            return dp_values;
        }

        public void setDp_values(String dp_values) {
            this.dp_values = dp_values;
        }
    }
}
