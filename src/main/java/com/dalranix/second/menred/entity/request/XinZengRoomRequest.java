/*
 * Room body carrying its name, project, floor, picture, icon and the innerids of its devices, all
 * fixed at construction.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;
import java.util.List;

public class XinZengRoomRequest {
    private String roomname;
    private String projectid;
    private String floorid;
    private String pic;
    private String icon;
    private List<String> device_innerid;

    public XinZengRoomRequest(String roomname, String projectid, String floorid, String pic, String icon, List<String> device_innerid) {
        this.roomname = roomname;
        this.projectid = projectid;
        this.floorid = floorid;
        this.pic = pic;
        this.icon = icon;
        this.device_innerid = device_innerid;
    }

    /**
     * Renders the request as JSON through a new Gson on each call; a null device list is left out.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
