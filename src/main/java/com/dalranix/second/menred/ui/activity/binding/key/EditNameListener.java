package com.dalranix.second.menred.ui.activity.binding.key;

/**
 * 编辑名称监听器
 */
public interface EditNameListener {
    /**
     * 确定
     */
    public void onMakeSure(String name);

}
