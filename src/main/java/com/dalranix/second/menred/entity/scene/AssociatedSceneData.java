/*
 * Wraps a list of scene ids in a Serializable object; serializing it succeeds only if the list
 * object stored here is itself serializable, such as an ArrayList.
 */
package com.dalranix.second.menred.entity.scene;

import java.io.Serializable;
import java.util.List;

/**
 * 关联场景的实体
 */

public class AssociatedSceneData implements Serializable {
    List<Integer> mAssociatedSceneIDList;

    /**
     * Leaves the list null until the setter is called.
     */
    public AssociatedSceneData() {

    }

    public AssociatedSceneData(List<Integer> mAssociatedSceneIDList) {
        this.mAssociatedSceneIDList = mAssociatedSceneIDList;
    }

    public List<Integer> getmAssociatedSceneIDList() {
        return mAssociatedSceneIDList;
    }

    public void setmAssociatedSceneIDList(List<Integer> mAssociatedSceneIDList) {
        this.mAssociatedSceneIDList = mAssociatedSceneIDList;
    }
}
