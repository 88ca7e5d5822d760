/*
 * Callback interface invoked when project data changes.
 */
package com.mitanex.wy.utiljz;

/**
 * 当项目发生变更时被调用
 */

public interface ProjectModifyListener {
    void onProjectModify();
}
