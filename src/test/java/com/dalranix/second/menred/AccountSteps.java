package com.dalranix.second.menred;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.dialog.PrivacyAgreementDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.AccountLoginActivity;
import com.dalranix.second.menred.ui.activity.LoginActivity;
import com.dalranix.second.menred.ui.activity.StartPageActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Steps of the account jobs from the launcher: the sign-in screens, and an account signed in as a
 * person signs in, its project tapped on the project list, on the main screen.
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
        assertTrue(app.describe(), app.waitForScreen(PrivacyAgreementDialog.class));
        app.click("make_sure");
        assertTrue(app.describe(), app.waitForScreen(AccountLoginActivity.class));
        return this;
    }

    /** From the launcher to the phone and password sign-in screen. */
    public AccountSteps toLogin() {
        toSignIn();
        app.click("text_login");
        assertTrue(app.describe(), app.waitForScreen(LoginActivity.class));
        return this;
    }

    /** A new account (password "secret1") that owns the project "Home" on a new host. */
    public AccountSteps newAccount() {
        mobile = newMobile();
        account = cloud.addAccount(mobile, "secret1");
        host = UUID.randomUUID().toString().replace("-", "");
        project = cloud.addProject(mobile, "Home", host);
        return this;
    }

    /** The account of newAccount() (a new one if none yet) signed in from the launcher to "Home", on the main screen's "my" tab. */
    public AccountSteps home() {
        if (mobile == null) {
            newAccount();
        }
        signIn(mobile, "secret1", "Home");
        app.click("tab_my");
        return this;
    }

    /** From the launcher: the terms agreed, signed in with the phone and password, the project showing this name tapped; on the main screen. */
    public AccountSteps signIn(String mobile, String password, String projectName) {
        toLogin();
        app.type("edit_text_phone_number", mobile).type("edit_verification_code_and_password", password);
        app.click("text_login");
        return pick(projectName);
    }

    /** On the project list, taps the project showing this name; on the main screen. */
    public AccountSteps pick(String projectName) {
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
        assertTrue(app.describe(), app.waitFor(() -> listedProjects().contains(projectName)));
        app.tap(projectName);
        assertTrue(app.describe(), app.waitForScreen(MainActivity.class));
        return this;
    }

    /** The code the cloud sent to mobile, once the app's request for it (sent in the background) has reached the cloud. */
    public String smsCode(String mobile) {
        assertTrue(app.describe(), app.waitFor(() -> cloud.getSmsCode(mobile) != null));
        return cloud.getSmsCode(mobile);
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
