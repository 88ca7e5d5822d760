package com.dalranix.second.menred;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A user with one project on the cloud stand-in; open() signs in from the launcher and taps the
 * project, which opens the main screen at the home tab.
 */
public class ProjectHome {
    private final AccountSteps steps = new AccountSteps();
    public final String host = UUID.randomUUID().toString().replace("-", "");
    public final CloudServer cloud = steps.cloud;
    public final String mobile = "135" + (System.nanoTime() % 100000000);
    public final String projectName;
    public final String project;
    public final AppDriver app = steps.app;

    public ProjectHome() {
        this("Hill house");
    }

    public ProjectHome(String projectName) {
        this.projectName = projectName;
        cloud.addAccount(mobile, "pw123456");
        project = cloud.addProject(mobile, projectName, host);
    }

    /** The owner signed in from the launcher, the project tapped: the main screen's home tab. */
    public void open() {
        open(mobile, "pw123456");
    }

    /** This account of the project signed in from the launcher, the project tapped: the main screen's home tab. */
    public void open(String mobile, String password) {
        steps.signIn(mobile, password, projectName);
        assertTrue(app.waitFor(() -> app.current().findViewById(R.id.home_name) != null));
    }

    public JsonObject cloudFloor(String name) {
        for (JsonElement f : cloud.getProjectJson(project).getAsJsonArray("floors")) {
            if (name.equals(f.getAsJsonObject().get("floorname").getAsString())) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    public List<String> storedFloors() {
        List<String> names = new ArrayList<>();
        for (ProjectListResponse.Floor f : MyApplication.getInstances().getProject().getFloors()) {
            names.add(f.getFloorname());
        }
        return names;
    }

    /** The list with this id on the current screen, laid out as on a phone. */
    public RecyclerView laidOut(String idName) {
        RecyclerView rv = (RecyclerView) app.view(idName);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The row of that list whose view textId shows this text. */
    public View row(String listId, int textId, String text) {
        RecyclerView rv = laidOut(listId);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView t = row.findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + "\n" + app.describe());
    }
}
