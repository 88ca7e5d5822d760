package com.dalranix.second.menred.database;

/**
 * A lock password the user has entered, kept per account: userName holds the account inner id.
 */
public class LockPasswordDatabase {
    Long id;
    String userName;
    String password;

    public LockPasswordDatabase(Long id, String userName, String password) {
        this.id = id;
        this.userName = userName;
        this.password = password;
    }

    public LockPasswordDatabase() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
