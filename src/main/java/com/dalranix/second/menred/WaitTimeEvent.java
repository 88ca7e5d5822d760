package com.dalranix.second.menred;

/**
 * A door lock's answer: the error code (0 = accepted) and how many seconds to wait for it.
 */
public class WaitTimeEvent {

    int errorcode;
    int waittime;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public int getWaittime() {
        return waittime;
    }

    public void setWaittime(int waittime) {
        this.waittime = waittime;
    }
}
