package com.dalranix.second.menred;

/**
 * Like WaitTimeEvent, for a temporary lock password, with the text describing that password.
 */
public class WaitTimeEvent2 {

    int errorcode;
    int waittime;
    String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
