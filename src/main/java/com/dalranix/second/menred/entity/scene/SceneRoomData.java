/*
 * Groups one room's floor name, room name, function list and eleven per-category device lists for
 * the scene screens. Since the lists have no getters either, only code in this package reads them,
 * through the fields directly.
 */
package com.dalranix.second.menred.entity.scene;

import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;

import java.util.List;

public class SceneRoomData {

    String floorname;
    /**
     * Holds the room name under this spelling, and its accessors keep the same spelling.
     */
    String roomnma;

    List<ProjectListResponse.Function> functions;

    /**
     * No constructor or accessor sets this, so it stays null unless code in the same package
     * assigns the field.
     */
    ProjectListResponse.Room room;
    /**
     * Each category list is kept exactly as passed, null or empty, with no copy.
     */
    List<ProjectListResponse.Device> airconditionlist;//空调
    List<ProjectListResponse.Device> heatinglist;//地热
    List<ProjectListResponse.Device> freshairlist;//新风
    List<ProjectListResponse.Device> lightinglist;//照明
    List<ProjectListResponse.Device> curtainlist;//窗帘
    List<ProjectListResponse.Device> smartlocklist;// 智能锁
    List<ProjectListResponse.Device> musiclist;//音乐
    List<ProjectListResponse.Device> airsensorlist;//空气传感器
    List<ProjectListResponse.Device> securitylist;// 安防
    List<ProjectListResponse.Device> dehumilist;//抽湿功能
    List<ProjectListResponse.Device> sensorlist;//传感器设备

    /**
     * The eleven device lists have no setters, so only this constructor fills them. Here functions
     * is the last argument.
     */
    public SceneRoomData(String floorname, String roomnma,
                           List<ProjectListResponse.Device> airconditionlist, List<ProjectListResponse.Device> heatinglist, List<ProjectListResponse.Device> freshairlist,
                           List<ProjectListResponse.Device> lightinglist, List<ProjectListResponse.Device> curtainlist, List<ProjectListResponse.Device> smartlocklist,
                           List<ProjectListResponse.Device> musiclist, List<ProjectListResponse.Device> airsensorlist, List<ProjectListResponse.Device> securitylist,
                           List<ProjectListResponse.Device> dehumilist, List<ProjectListResponse.Device> sensorlist, List<ProjectListResponse.Function> functions) {
        // The eleven list arguments share one type and follow field declaration order, so two
        // swapped lists compile and file devices under the wrong category.
        super();
        this.floorname = floorname;
        this.roomnma = roomnma;
        this.airconditionlist = airconditionlist;
        this.heatinglist = heatinglist;
        this.freshairlist = freshairlist;
        this.lightinglist = lightinglist;
        this.curtainlist = curtainlist;
        this.smartlocklist = smartlocklist;
        this.musiclist = musiclist;
        this.airsensorlist = airsensorlist;
        this.securitylist = securitylist;
        this.dehumilist = dehumilist;
        this.sensorlist = sensorlist;
        this.functions = functions;
    }

    /**
     * Every field starts null.
     */
    public SceneRoomData() {
        super();
    }

    /**
     * Leaves every device list null. Callers that need them must use the full constructor.
     */
    public SceneRoomData(String floorname, String roomnma, List<ProjectListResponse.Function> functions) {
        // Only the two names and functions are kept; room stays null as well.
        super();
        this.floorname = floorname;
        this.roomnma = roomnma;
        this.functions = functions;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public String getRoomnma() {
        return roomnma;
    }

    public void setRoomnma(String roomnma) {
        this.roomnma = roomnma;
    }

    /**
     * Returns the stored list itself, whichever constructor or setter supplied it.
     */
    public List<ProjectListResponse.Function> getFunctions() {
        return functions;
    }

    public void setFunctions(List<ProjectListResponse.Function> functions) {
        // Replaces the reference with no copy; null is accepted.
        this.functions = functions;
    }


}
