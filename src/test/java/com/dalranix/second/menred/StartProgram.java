package com.dalranix.second.menred;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.ui.activity.StartPageActivity;
import com.espressif.iot.esptouch.EsptouchTask;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's start (not a test; surefire leaves it out of `mvn test`): opens the launcher
 * activity under Robolectric with the stand-ins started and prints what each screen shows. Then
 * it runs the commands of the file named by -Dstart.script, one a line:
 * <pre>
 * account MOBILE PASSWORD        make an account on the cloud stand-in
 * project MOBILE NAME HOSTGUID   make a project for that account, and start its gateway stand-in
 * device HOSTGUID JSON           add a device (ProjectListResponse.Device fields) to that gateway's project
 * file HOSTGUID NAME JSON        a file that gateway keeps (SceneConfig.json, Schedule.json, MacroMibee.json)
 * page NAME HTML                 serve this page at /NAME on the cloud stand-in (privacy.html, service.html)
 * message HOSTGUID TYPE TEXT     a message (type 1 security, 2 device, 4 event, else other) from that gateway to its project's accounts
 * wechat                         install WeChat (package com.tencent.mm) on the device
 * wifi SSID BSSID                the device is on this Wi-Fi network (else on mobile data)
 * esptouch BSSID                 a Wi-Fi device (fresh-air unit) of this BSSID waits for set-up in reach
 * camera SERIAL                  put a camera waiting for Wi-Fi set-up in the phone's reach (the camera SDK stand-in)
 * type ID TEXT                   type into the view with that id name
 * click ID                       click the view with that id name
 * click ID ROWTEXT               click the view with that id name in the list row that shows ROWTEXT (lists scroll to it)
 * tap TEXT                       click the clickable view, or the list row, that shows that text (lists scroll to it)
 * wheel ID TEXT                  turn the wheel (LoopView) with that id name with the finger until TEXT is its middle row
 * back                           press the back key on the showing dialog (it closes unless not cancelable), else on the screen
 * sms ID MOBILE                  type the SMS code the cloud sent to MOBILE into the view with that id name
 * wait MS                        let MS milliseconds pass on the app's clock (a pause in typing)
 * show                           print the current screen
 * shot FILE.png                  draw the current screen, and a showing dialog, to a PNG (720x1280)
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    @Test
    public void start() throws Exception {
        List<String> commands = new ArrayList<>();
        String script = System.getProperty("start.script");
        if (script != null && !script.isEmpty()) {
            commands = Files.readAllLines(Paths.get(script));
        }
        AppDriver app = new AppDriver();
        Map<String, GatewayServer> gateways = new HashMap<>();
        int before = 0;
        for (String line : commands) {
            String[] w = line.trim().split("\\s+", 4);
            if (w[0].equals("account")) {
                AppDriver.cloud().addAccount(w[1], w[2]);
                before++;
            } else if (w[0].equals("project")) {
                AppDriver.cloud().addProject(w[1], w[2], w[3]);
                gateways.put(w[3], Gateway.start(w[3]));
                before++;
            } else if (w[0].equals("page")) {
                String[] p = line.trim().split("\\s+", 3);
                AppDriver.cloud().putPage(p[1], p[2]);
                before++;
            } else if (w[0].equals("device")) {
                String[] d = line.trim().split("\\s+", 3);
                AppDriver.cloud().addDevice(d[1], d[2]);
                before++;
            } else if (w[0].equals("file")) {
                gateways.get(w[1]).putFile(w[2], w[3]);
                before++;
            } else if (w[0].equals("message")) {
                AppDriver.cloud().addMessage(w[1], Integer.parseInt(w[2]), "1", "1", w[3]);
                before++;
            } else if (w[0].equals("wechat")) {
                PackageInfo weChat = new PackageInfo();
                weChat.packageName = "com.tencent.mm";
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
                before++;
            } else if (w[0].equals("wifi")) {
                AppDriver.wifi(w[1], w[2]);
                before++;
            } else if (w[0].equals("esptouch")) {
                EsptouchTask.inRange(w[1]);
                before++;
            } else if (w[0].equals("camera")) {
                EZOpenSDK.inRange(w[1]);
                before++;
            } else {
                break;
            }
        }
        app.start(StartPageActivity.class);
        for (String line : commands.subList(before, commands.size())) {
            String[] w = line.trim().split("\\s+", 3);
            String rest = line.trim().substring(w[0].length()).trim();
            System.out.println("> " + line.trim());
            switch (w[0]) {
                case "type":
                    app.type(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "click":
                    if (w.length > 2) {
                        app.click(w[1], w[2]);
                    } else {
                        app.click(w[1]);
                    }
                    break;
                case "tap":
                    app.tap(rest);
                    break;
                case "wheel":
                    app.wheel(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "shot":
                    app.shot(rest);
                    break;
                case "sms":
                    String[] m = w[2].split("\\s+");
                    app.waitFor(() -> AppDriver.cloud().getSmsCode(m[0]) != null);
                    app.type(w[1], AppDriver.cloud().getSmsCode(m[0]));
                    break;
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1])));
                    break;
                case "back":
                    app.back();
                    break;
                case "show":
                    System.out.println(app.settle().describe());
                    break;
                default:
                    if (!w[0].isEmpty() && !w[0].startsWith("#")) {
                        System.out.println("unknown command " + w[0]);
                    }
            }
        }
        System.out.println(app.settle().describe());
    }
}
