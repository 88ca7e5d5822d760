/*
 * Builds a vertical column of dynamic device widgets from a list of UI elements. initViews clears
 * the column and filters the elements against the device's data points, then walks them in order.
 * Runs of consecutive grouped-type elements are gathered and laid out in rows of DynamicGoupView,
 * while single-row types each become one widget. getDynamicView maps each ViewType to its widget
 * class. The constructor builds no children, so a caller must call initViews or refreshUI;
 * refreshUI swaps in new device data and rebuilds every child from it.
 */
package com.dalranix.second.menred.widget.ui_dynamic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.entity.ui.UIDynamicEnity;
import com.dalranix.second.menred.util.LogTools;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class DynamicBlockLL extends LinearLayout {

    Context mContext;

    List<UIDynamicEnity.Element> mList;

    ProjectListResponse.Device mDevice;

    String TAG = "DynamicCardLL";

    /**
     * Passed as diffType: only card adds the card background, and any other value, brand included,
     * leaves the background unset.
     */
    public static final int card = 1;

    public static final int brand = 2;

    public DynamicBlockLL(Context context, int diffType, ProjectListResponse.Device device, List<UIDynamicEnity.Element> list) {
        super(context);
        mContext = context;
        mDevice = device;
        mList = list;
        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The 10 is in pixels, not dp.
        layoutParams.rightMargin = 10;
        this.setLayoutParams(layoutParams);
        if (diffType == card) {
            this.setBackgroundResource(R.mipmap.card_bg3);
        }
    }


    /**
     * Rebuilds from scratch because each child widget reads the device state only when it is
     * constructed.
     */
    public void refreshUI(ProjectListResponse.Device device) {
        mDevice = device;
        initViews();
    }

    public void initViews() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        removeAllViews();
        List<UIDynamicEnity.Element> elements = filterElement(mList);

        // When every element is filtered out, the column is left empty.
        if (elements.size() == 0) {
            LogTools.Logs(TAG, "elements.size()==0");
            return;
        }
        int size = elements.size();
        // Buffer for the current run of same-type grouped elements; it is emptied each time a run
        // is flushed.
        List<UIDynamicEnity.Element> validElements = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            UIDynamicEnity.Element element = elements.get(i);
            switch (element.getType()) {
                // These types share rows: the element is buffered, and the run is flushed only
                // when the next element has a different type or the list ends. Example: ShowTips,
                // ShowTips, ShowParam gives one ShowTips row of two, then a ShowParam row holding
                // one widget in three slots.
                case SetMode:
                case ShowParam:
                case ShowTips:
                case ClickTips:
                case ShowZoomTips:
                    validElements.add(element);
                    //如果是同一类型的。
                    if (i + 1 < size && elements.get(i + 1).getType() == element.getType()) {//连续出现俩个·，说明这种类型应该多次出现
                        continue;
                    } else {
                        // A copy is passed because validElements is cleared right after.
                        createViewByType(element.getType(), new ArrayList<>(validElements));
                        validElements.clear();
                        // This break leaves the switch, not the loop; the continue above keeps the
                        // buffer for the next iteration.
                        break;
                    }
                // These types never share a row, so each element becomes its own widget at once.
                case SetTemp:
                case NameSwitch:
                case NameRefresh:
                case Name:
                case NameArming:
                case ShowAir:
                    createViewByType(element.getType(), element);
                    break;
            }
        }
    }


    /**
     * Wraps a single element so it goes through the same row logic.
     */
    private void createViewByType(DynamicView.ViewType type, UIDynamicEnity.Element element) {
        ArrayList<UIDynamicEnity.Element> list = new ArrayList<>();
        list.add(element);
        createViewByType(type, list);
    }

    private void createViewByType(DynamicView.ViewType type, List<UIDynamicEnity.Element> list) {
        // count is how many widgets a row of this type holds.
        int count = type.getCount();
        if (count > 1) {
            int size = list.size();
            List<DynamicView> views = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // A new row starts every count elements, and the previous full row is added first.
                // Example with count 3 and 7 elements: rows 0-2 and 3-5 are added inside the loop,
                // and the last row, holding element 6, is added after the loop with two empty
                // slots.
                if (i % count == 0) {
                    if (views.size() > 0) {
                        DynamicGoupView goupView = new DynamicGoupView(mContext, count, views, type.isSelfAdaption());
                        addChildView(goupView, list.get(0));
                    }
                    views = new ArrayList<>();
                }
                views.add(getDynamicView(type, list.get(i)));
            }
            DynamicGoupView goupView = new DynamicGoupView(mContext, type.getCount(), views, type.isSelfAdaption());
            addChildView(goupView, list.get(0));
        } else {
            // Single-slot types use only the first element; initViews always passes them exactly
            // one.
            addChildView(getDynamicView(type, list.get(0)), list.get(0));
        }
    }

    /**
     * 简单过滤一下没有用的tag,或者没啥权限的dp
     */
    private List<UIDynamicEnity.Element> filterElement(List<UIDynamicEnity.Element> list) {
        // ShowZoomTips elements use their own visibility check, while every other type must pass
        // both the data-point check and the mode check; the original order is kept.
        List<UIDynamicEnity.Element> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UIDynamicEnity.Element element = list.get(i);
            if (element.getType() == DynamicView.ViewType.ShowZoomTips) {
                if (ShowZoomTipsView.isShow(mDevice, element.getDptag())) {
                    filtered.add(element);
                }
            } else {
                if (validdpShow(element) && modeShow(element)) {
                    filtered.add(element);
                }
            }
        }

        return filtered;
    }

    /**
     * Only SetMode elements are checked. They are kept when the device has at least one mode
     * parameter for their tags, and that list is stored on the element, so this call changes the
     * element it tests.
     */
    public boolean modeShow(UIDynamicEnity.Element element) {
        boolean flag = false;
        if (DynamicView.ViewType.SetMode.equals(element.getType())) {
            List<Parameter> list = Tools.getParameterListCfgMap(mDevice, element.getDptag());
            if (list.size() > 0) {
                element.setModeParameList(list);
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Elements with no tags pass, elements whose tags match no data point fail, and a data point
     * without validdp passes. Otherwise the data point with id validdp is fetched, and the element
     * passes only if that point's value is in validdt. For example, with validdt [1, 2], a
     * referenced value of 2 passes and 0 fails.
     */
    public boolean validdpShow(UIDynamicEnity.Element element) {
        boolean flag = false;
        if (DynamicView.ViewType.SetMode.equals(element.getType())) {
            flag = true;
        } else {
            List<String> list = element.getDptag();
            if (list == null || list.size() == 0) {
                flag = true;
            } else {
                ProjectListResponse.DPBean dp = Tools.getDPBeanByTags(mDevice, list);
                if (dp == null) {
                    // flag is still false here, so an unmatched tag hides the element.
                    return flag;
                }
                Integer validdp = dp.getValiddp();
                List<Integer> validdt = dp.getValiddt();
                if (validdp == null) {
                    flag = true;
                } else {
                    ProjectListResponse.DPBean valid = Tools.getDpBeanById(mDevice, validdp);
                    if (validdt.contains((Integer) valid.getData())) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    private void addChildView(View childView, UIDynamicEnity.Element element) {
        this.addView(childView);
    }


    /**
     * Maps a type to its widget class; each widget reads mDevice in its constructor.
     */
    private DynamicView getDynamicView(DynamicView.ViewType type, UIDynamicEnity.Element element) {
        DynamicView baseView;
        switch (type) {
            case SetMode:
                baseView = new SetModeView(mContext, element, mDevice);
                break;

            case ShowParam://参数
                baseView = new ShowParamView(mContext, element, mDevice);
                break;
            case ShowTips:
                baseView = new ShowTipsView(mContext, element, mDevice);
                break;
            case ClickTips:
                baseView = new ClickTipsView(mContext, element, mDevice);
                break;
            case ShowZoomTips:
                baseView = new ShowZoomTipsView(mContext, element, mDevice);
                break;
            case SetTemp:
                baseView = new SetTempView(mContext, element, mDevice);
                break;
            case NameSwitch:
                baseView = new NameSwitchView(mContext, element, mDevice);
                break;
            case NameRefresh:
                baseView = new NameRefreshView(mContext, element, mDevice);
                break;
            case Name:
                baseView = new NameView(mContext, element, mDevice);
                break;
            case NameArming:
                baseView = new NameArmingView(mContext, element, mDevice);
                break;
            case ShowAir:
                baseView = new ShowAirView(mContext, element, mDevice);
                break;
            default:
                baseView = new NameSwitchView(mContext, element, mDevice);
                break;
        }
        return baseView;
    }


}
