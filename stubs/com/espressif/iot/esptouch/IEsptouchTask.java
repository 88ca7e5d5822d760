/*
 * Plain stand-in for the Wi-Fi provisioning SDK (com.espressif.iot.esptouch), which talks to a
 * device over the air and is not rebuilt here.
 * A provisioning run.
 */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    void setPackageBroadcast(boolean broadcast);

    void setEsptouchListener(IEsptouchListener listener);

    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
