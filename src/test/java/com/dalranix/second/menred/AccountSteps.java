package com.dalranix.second.menred;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.AccountLoginActivity;
import com.dalranix.second.menred.ui.activity.StartPageActivity;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Steps of the account jobs: the sign-in screen reached from the launcher, and a signed-in account
 * whose project is stored as the start path stores it, with the main screen open on its "my" tab.
 */
public final class AccountSteps {
    public final AppDriver app = new AppDriver();
    public final CloudServer cloud = AppDriver.cloud();
    public String mobile;
    public String account;
    public String host;
    public String project;

    public static String newMobile() {
        return "139" + (10000000 + (int) (Math.random() * 89999999));
    }

    /** From the launcher, the terms agreed, to the sign-in choice. */
    public AccountSteps toSignIn() {
        app.start(StartPageActivity.class);
        app.click("make_sure");
        assertTrue(app.describe(), app.waitForScreen(AccountLoginActivity.class));
        return this;
    }

    /** An account (password "secret1") that owns a project on a new host, signed in on its "my" tab. */
    public AccountSteps home() {
        mobile = newMobile();
        account = cloud.addAccount(mobile, "secret1");
        host = UUID.randomUUID().toString().replace("-", "");
        project = cloud.addProject(mobile, "Home", host);
        return signedIn(mobile, account, project, host);
    }

    /** The account signed in to the project, as the start path leaves it, on the main screen's "my" tab. */
    public AccountSteps signedIn(String mobile, String account, String project, String host) {
        Context context = RuntimeEnvironment.getApplication();
        remember(mobile, account, project, host, 1);
        Tools.getToken();
        assertTrue(app.waitFor(() -> !SPUtils.getToken(context).isEmpty()));
        MyApplication.getInstances().setProject(null);
        GetSingleProjectRequest request = new GetSingleProjectRequest();
        request.setCc(new GetSingleProjectRequest.CcBean(account));
        request.setPc(new GetSingleProjectRequest.PcBean(project));
        try {
            ProjectUtils.mSetProject(MyApplication.mibeeAPI.getSingleProject(request, SPUtils.getToken(context)).execute().body().getMsgbody().get(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        assertTrue(app.waitFor(() -> MyApplication.getInstances().getProject() != null));
        app.start(MainActivity.class);
        app.click("tab_my");
        return this;
    }

    /** What sign-in and the project list leave behind for the account, its project and that project's gateway. */
    public static void remember(String mobile, String account, String project, String host, int mqtt) {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.setUserName(context, mobile);
        SPUtils.setAccountInnerId(context, account);
        SPUtils.setMyGuid(context, account);
        SPUtils.setProjectId(context, project);
        SPUtils.setHostGuid(context, host);
        SPUtils.setMqtt(context, mqtt);
        MyApplication.getInstances().initMyGuid();
        MyApplication.getInstances().initHostid();
    }

    /** The names of the projects the project screen lists. */
    public List<String> listedProjects() {
        ListView list = (ListView) app.view("list_view");
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((ProjectListResponse.Project) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
