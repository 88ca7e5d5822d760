/*
 * Request body carrying a single password for the cloud to check.
 */
package com.dalranix.second.menred.entity;

public class ValidationPasswordRequest {
    private String password;

    public ValidationPasswordRequest(String password) {
        this.password = password;
    }
}
