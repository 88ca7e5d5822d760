package com.dalranix.second.menred.entity.ui;

import android.content.Context;

import com.dalranix.second.menred.Parameter;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.widget.ui_dynamic.DynamicView;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The layout of a device type's detail screen, read from res/raw/ui_dynamic.json: blocks of
 * elements, each element a row of widget.ui_dynamic naming the data points it shows by their tags.
 */
public class UIDynamicEnity {
    private String type;
    private List<List<Element>> blocks;

    public List<List<Element>> getBlocks() {
        return blocks;
    }

    /** The layout for devices of this type, or null when there is none. */
    public static UIDynamicEnity forType(Context context, String type) {
        try (InputStreamReader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.ui_dynamic), StandardCharsets.UTF_8)) {
            UIDynamicEnity[] pages = new Gson().fromJson(reader, UIDynamicEnity[].class);
            for (UIDynamicEnity page : pages) {
                if (page.type != null && page.type.equals(type)) {
                    return page;
                }
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class Element {
        private DynamicView.ViewType type;
        private String name;
        private List<String> dptag;
        private List<String> nametag;
        private Integer operatedp;
        private transient List<Parameter> modeParameList;

        public DynamicView.ViewType getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public List<String> getDptag() {
            return dptag;
        }

        public List<String> getNametag() {
            return nametag;
        }

        public Integer getOperatedp() {
            return operatedp;
        }

        public List<Parameter> getModeParameList() {
            return modeParameList;
        }

        public void setModeParameList(List<Parameter> modeParameList) {
            this.modeParameList = modeParameList;
        }
    }
}
