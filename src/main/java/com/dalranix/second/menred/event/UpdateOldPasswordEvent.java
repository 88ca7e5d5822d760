package com.dalranix.second.menred.event;

/**
 * Posted after the account password was changed, with the new password.
 */
public class UpdateOldPasswordEvent {

    String password;

    public UpdateOldPasswordEvent(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return password;
    }
}
