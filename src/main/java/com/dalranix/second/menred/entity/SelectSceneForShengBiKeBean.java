/*
 * Pairs one DownloadScene.PorfileBean with a selectState flag; the flag starts false and the
 * reference null, and both are stored as given, with no copying.
 */
package com.dalranix.second.menred.entity;

import com.dalranix.second.menred.entity.response.DownloadScene;

public class SelectSceneForShengBiKeBean {
    DownloadScene.PorfileBean porfileBean;
    boolean selectState;

    public DownloadScene.PorfileBean getPorfileBean() {
        return porfileBean;
    }

    public void setPorfileBean(DownloadScene.PorfileBean porfileBean) {
        this.porfileBean = porfileBean;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }
}
