package com.mitanex.wy.uijz.activity.binding.key;

/**
 * <编辑监听类>
 */
public interface EditNameListenerjz {
    /**
     * 点击确定返回的结果
     *
     * @param name
     */
    void onMakeSure(String name);
}
