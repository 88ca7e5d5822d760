/*
 * Lists the cinema scene options for one protocol and reports the one the user taps. The intent
 * supplies the protocol id and the currently selected scene name. Tools supplies a DatapointBean
 * whose names and values JSON arrays are zipped into Parameter objects. Those are filtered and
 * reordered into television, KTV, movie and game entries, and each match's text is rewritten to
 * its category label. Tapping an item posts a SelectYingYinSceneEvent carrying that label on
 * EventBus and closes the activity.
 */
package com.dalranix.second.menred.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.MyContextWrapper;
import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.adapter.YingYinZhongKongSelectSceneAdapter;
import com.dalranix.second.menred.database.DatapointBean;
import com.dalranix.second.menred.event.SelectYingYinSceneEvent;
import com.dalranix.second.menred.listener.YingYinZhongKongSelectSceneListener;
import com.dalranix.second.menred.ui.activity.BaseActiivty;
import com.dalranix.second.menred.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

//影音中控选择场景
public class YingYinZhongKongSelectSceneDialog extends BaseActiivty
        implements View.OnClickListener, YingYinZhongKongSelectSceneListener {
    RecyclerView recycler_view;
    List<String> items = new ArrayList<>();
    List<Parameter> parameterList = null;
    /**
     * Taken from the "SelectSceneName" extra and passed to the adapter, or null when the extra is
     * missing.
     */
    String selectSceneName = null;
    YingYinZhongKongSelectSceneAdapter yingYinZhongKongSelectSceneAdapter = null;
    /**
     * Localized labels that serve both as the substrings searched for in each scene name and as
     * the replacement text of a match.
     */
    String tv, movie, game, ktv;
    /**
     * Stays 0 when the intent has no "ProtocolID" extra.
     */
    int protocolID = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        setContentView(R.layout.ying_yin_zhong_kong_select_scene_dialog);
        // The order matters: initView creates recycler_view, and getData sets protocolID and the
        // labels, and setRecyclerViewData needs all of these.
        initView();
        getData();
        setRecyclerViewData();
    }

    private void getData() {
        Intent intent = getIntent();
        protocolID = intent.getIntExtra("ProtocolID", 0);
        selectSceneName = intent.getStringExtra("SelectSceneName");

        tv = MyApplication.context.getString(R.string.tv);
        movie = MyApplication.context.getString(R.string.movie);
        game = MyApplication.context.getString(R.string.game);
        ktv = MyApplication.context.getString(R.string.KTV);
    }

    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
    }

    private void setRecyclerViewData() {
        // When no bean is found, no adapter is set and the list stays empty.
        DatapointBean bean = Tools.getCinemaSceneDataPointBean(protocolID);
        if (bean != null) {
            String mode = bean.getId();
            String names = bean.getNames();
            String values = bean.getValues();
            parameterList = getParameterList(mode, names, values);
            List<Parameter> sortList = sortParameter(parameterList);
            yingYinZhongKongSelectSceneAdapter = new YingYinZhongKongSelectSceneAdapter(sortList, selectSceneName, this);
            recycler_view.setAdapter(yingYinZhongKongSelectSceneAdapter);
        }
    }

    /**
     * Produces at most four entries, in the fixed order television, KTV, movie, game, and drops
     * every parameter that matches no category. Each finder renames its match, so later finders
     * test the renamed text: a name matched as television becomes exactly the tv label and is
     * found again by the KTV finder only if that label contains a K.
     */
    private List<Parameter> sortParameter(List<Parameter> parameterList) {
        List<Parameter> sortList = new ArrayList<>();
        Parameter tv = getDianshiParameter(parameterList);
        Parameter ktv = getKTVParameter(parameterList);
        Parameter movie = getDianYingParameter(parameterList);
        Parameter game = getYouXiParameter(parameterList);

        if (tv != null) {
            sortList.add(tv);
        }
        if (ktv != null) {
            sortList.add(ktv);
        }
        if (movie != null) {
            sortList.add(movie);
        }
        if (game != null) {
            sortList.add(game);
        }

        return sortList;
    }

    /**
     * Returns the first parameter whose text contains the tv label and overwrites its text with
     * that label, changing the same object held in parameterList.
     */
    private Parameter getDianshiParameter(List<Parameter> parameterList) {
        if (parameterList != null) {
            int size = parameterList.size();
            for (int i = 0; i < size; i++) {
                Parameter parameter = parameterList.get(i);
                if (parameter != null) {
                    String dpText = parameter.getDpText();
                    if (dpText != null) {
                        if (dpText.contains(tv)) {
                            parameter.setDpText(tv);
                            return parameter;
                        }
                    }
                }
            }
        }
        return null;
    }

    private Parameter getKTVParameter(List<Parameter> parameterList) {
        if (parameterList != null) {
            int size = parameterList.size();
            for (int i = 0; i < size; i++) {
                Parameter parameter = parameterList.get(i);
                if (parameter != null) {
                    String dpText = parameter.getDpText();
                    if (dpText != null) {
                        // The KTV check matches any upper- or lower-case K rather than the ktv
                        // label, and it renames the match to the literal "KTV". A name like
                        // "Karaoke room", for example, becomes "KTV".
                        if (dpText.contains("K") || dpText.contains("k")) {
                            parameter.setDpText("KTV");
                            return parameter;
                        }
                    }
                }
            }
        }
        return null;
    }

    private Parameter getDianYingParameter(List<Parameter> parameterList) {
        if (parameterList != null) {
            int size = parameterList.size();
            for (int i = 0; i < size; i++) {
                Parameter parameter = parameterList.get(i);
                if (parameter != null) {
                    String dpText = parameter.getDpText();
                    if (dpText != null) {
                        if (dpText.contains(movie)) {
                            parameter.setDpText(movie);
                            return parameter;
                        }
                    }
                }
            }
        }
        return null;
    }

    private Parameter getYouXiParameter(List<Parameter> parameterList) {
        if (parameterList != null) {
            int size = parameterList.size();
            for (int i = 0; i < size; i++) {
                Parameter parameter = parameterList.get(i);
                if (parameter != null) {
                    String dpText = parameter.getDpText();
                    if (dpText != null) {
                        if (dpText.contains(game)) {
                            parameter.setDpText(game);
                            return parameter;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Pairs the two JSON arrays by index, each pair with the same mode. For example, mode "3",
     * names ["a","b"] and values [1,2] give Parameter(3,1,"a") and Parameter(3,2,"b"). A length
     * mismatch yields an empty list, and a non-numeric mode throws NumberFormatException, because
     * parseInt sits outside the try.
     */
    private List<Parameter> getParameterList(String mode, String names, String values) {
        List<Parameter> parameterList = new ArrayList<>();

        if (mode != null && names != null && values != null) {
            int m = Integer.parseInt(mode);
            try {
                JSONArray nameArray = new JSONArray(names);
                JSONArray valueArray = new JSONArray(values);

                if (nameArray.length() == valueArray.length()) {
                    int size = nameArray.length();
                    for (int i = 0; i < size; i++) {
                        String name = nameArray.getString(i);
                        int value = valueArray.getInt(i);
                        Parameter parameter = new Parameter(m, value, name);
                        parameterList.add(parameter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parameterList;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onYingYinSceneItemClick(Parameter parameter) {
        // Subscribers receive only the rewritten category label, not the parameter's numeric
        // value.
        EventBus.getDefault().post(new SelectYingYinSceneEvent(parameter.getDpText()));
        finish();
    }
}
