package com.dalranix.second.menred.util;

import java.util.ArrayList;
import java.util.List;

public class ProjectModifyClient {
    /**
     * Created eagerly but public and non-final. getInstance rebuilds it only if it was set to
     * null.
     */
    public static ProjectModifyClient projectModifyClient = new ProjectModifyClient();
    //单例模式
    private List<ProjectModifyListener> listenerList = new ArrayList<>();

    public static ProjectModifyClient getInstance() {
        if (projectModifyClient == null){
            projectModifyClient = new ProjectModifyClient();
        }
        return projectModifyClient;
    }

    /**
     * 注册
     * @param listener
     */
    public void register(ProjectModifyListener listener) {
        if(listenerList==null) {
            listenerList = new ArrayList<>();
        }
        // A repeated registration is ignored. A null listener can be added once, which is why
        // noticeChange skips nulls.
        if(!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    /**
     * 去注册
     * @param listener
     */
    public void unRegister(ProjectModifyListener listener) {
        if (listener != null && listenerList != null) {
            listenerList.remove(listener);
        }
    }

    /**
     * 通知数据改变了
     */
    public void noticeChange() {
        if (listenerList != null) {
            // Listeners run in registration order on the caller's thread. The loop walks a
            // snapshot, so unregistering inside onProjectModify does not disturb the
            // iteration.
            for (ProjectModifyListener listener : new ArrayList<>(listenerList)) {
                if (listener != null) {
                    //  如果列表中的listener对象不为空,遍历每个listener对象中的onProjectModify方法
                    listener.onProjectModify();
                }
            }
        }
    }

}
