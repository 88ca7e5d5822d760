/*
 * Describes one accessory tied to a device, with a name, model, picture path, shop address and
 * description, plus an id and project, floor, room and device keys. The five descriptive strings
 * start as "" when the no-arg constructor is used. The full constructor and the setters overwrite
 * them with whatever is passed, including null. Unlike the other records here, it has no toString
 * override.
 */
package com.dalranix.second.menred.entity.response.test;

import java.io.Serializable;

/**
 * 设备配件
 */
public class PartBean implements Serializable {

    private static final long serialVersionUID = -41517991097786903L;
    /**
     * 名称
     */
    String name = "";
    /**
     * 型号
     */
    String model = "";
    /**
     * 图片路径
     */
    String pic = "";
    /**
     * 购买地址
     */
    String shopurl = "";
    /**
     * 简介
     */
    String desc = "";

    /**
     * id is a Long and stays null until it is assigned. The location keys stay null after the
     * no-arg constructor.
     */
    Long id;
    String projectinnerid;
    String floorinnerid;
    String roominnerid;
    String deviceinnerid;

    /**
     * Passing null here replaces the "" defaults, so the getters can return null after this
     * constructor.
     */
    public PartBean(Long id, String projectinnerid, String floorinnerid, String roominnerid, String deviceinnerid,
            String name, String model, String pic, String shopurl, String desc) {
        this.id = id;
        this.projectinnerid = projectinnerid;
        this.floorinnerid = floorinnerid;
        this.roominnerid = roominnerid;
        this.deviceinnerid = deviceinnerid;
        this.name = name;
        this.model = model;
        this.pic = pic;
        this.shopurl = shopurl;
        this.desc = desc;
    }

    /**
     * Keeps the "" defaults for the descriptive strings and leaves the id and keys null.
     */
    public PartBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Stores null as given. The "" default is not restored, unlike DPBean.setData.
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShopurl() {
        return shopurl;
    }

    public void setShopurl(String shopurl) {
        this.shopurl = shopurl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectinnerid() {
        return this.projectinnerid;
    }

    public void setProjectinnerid(String projectinnerid) {
        this.projectinnerid = projectinnerid;
    }

    public String getFloorinnerid() {
        return this.floorinnerid;
    }

    public void setFloorinnerid(String floorinnerid) {
        this.floorinnerid = floorinnerid;
    }

    public String getRoominnerid() {
        return this.roominnerid;
    }

    public void setRoominnerid(String roominnerid) {
        this.roominnerid = roominnerid;
    }

    public String getDeviceinnerid() {
        return this.deviceinnerid;
    }

    public void setDeviceinnerid(String deviceinnerid) {
        this.deviceinnerid = deviceinnerid;
    }
}
