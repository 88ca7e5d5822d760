/*
 * Message payload for one online music category: the parent category with its child categories and
 * its songs, plus a uuid and a fixed className tag. RabbitMQUtil turns incoming JSON into this
 * class when that tag matches and hands it to its listeners.
 */
package com.dalranix.second.menred.shengbike.controlbean;

import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public class OnlineMusicFunction{
    private String className = "OnlineMusicFunction";
    private String uuid;

    BCategory parentBCategory;
    List<BCategory> childBCategory;
    List<EglSong> childSong;

    public OnlineMusicFunction() {
    }

    /**
     * Ignores its argument; className keeps its fixed value.
     */
    public void setClassName(String className) {
        this.className = "OnlineMusicFunction";
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BCategory getParentBCategory() {
        return parentBCategory;
    }

    public void setParentBCategory(BCategory parentBCategory) {
        this.parentBCategory = parentBCategory;
    }

    public List<BCategory> getChildBCategory() {
        return childBCategory;
    }

    public void setChildBCategory(List<BCategory> childBCategory) {
        this.childBCategory = childBCategory;
    }

    public List<EglSong> getChildSong() {
        return childSong;
    }

    public void setChildSong(List<EglSong> childSong) {
        this.childSong = childSong;
    }

    /**
     * Returns the literal rather than the field, so the result is the same even when
     * deserialization wrote other text into the field.
     */
    public String getClassName() {
        return "OnlineMusicFunction";
    }
}
