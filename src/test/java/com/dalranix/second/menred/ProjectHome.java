package com.dalranix.second.menred;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.entity.request.AuthTokenRequest;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A signed-in user with one project on the cloud stand-in; opens the main screen at the home tab
 * after storing the project as the start path does (ProjectUtils.mSetProject).
 */
public class ProjectHome {
    public final String host = UUID.randomUUID().toString().replace("-", "");
    public final CloudServer cloud = AppDriver.cloud();
    public final String project;
    public final AppDriver app;

    public ProjectHome() {
        this("Hill house");
    }

    public ProjectHome(String projectName) {
        String mobile = "135" + (System.nanoTime() % 100000000);
        String account = cloud.addAccount(mobile, "pw123456");
        project = cloud.addProject(mobile, projectName, host);
        SPUtils.setUserName(MyApplication.context, mobile);
        SPUtils.setAccountInnerId(MyApplication.context, account);
        SPUtils.setMyGuid(MyApplication.context, account);
        SPUtils.setProjectId(MyApplication.context, project);
        SPUtils.setHostGuid(MyApplication.context, host);
        app = new AppDriver();
    }

    public void open() throws Exception {
        SPUtils.setTOKEN(MyApplication.context, MyApplication.mibeeAPI.GetAuthtoken(
                new AuthTokenRequest(MyApplication.appid, MyApplication.appsert)).execute().body().getToken());
        GetSingleProjectRequest request = new GetSingleProjectRequest();
        request.setPc(new GetSingleProjectRequest.PcBean(project));
        request.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        ProjectListResponse.Project fetched = MyApplication.mibeeAPI.getSingleProject(request,
                SPUtils.getToken(MyApplication.context)).execute().body().getMsgbody().get(0);
        MyApplication.getInstances().setProject(null);
        ProjectUtils.mSetProject(fetched);
        assertTrue(app.waitFor(() -> MyApplication.getInstances().getProject() != null
                && project.equals(MyApplication.getInstances().getProject().getInnerid())));
        app.start(MainActivity.class);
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
