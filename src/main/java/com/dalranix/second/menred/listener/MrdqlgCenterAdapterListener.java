/*
 * Reports a tapped entry as a SearchMrdqlgCenterSuccessful list bean.
 */
package com.dalranix.second.menred.listener;

import com.dalranix.second.menred.entity.SearchMrdqlgCenterSuccessful;

public interface MrdqlgCenterAdapterListener {
    void onMrdqlgCenterItemClick(SearchMrdqlgCenterSuccessful.SearchqlgBean.ListBean listBean);
}
