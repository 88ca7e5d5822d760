package com.dalranix.second.menred.entity.request;

/**
 * Creates an account (RegisterAccount): the SMS code sent to the mobile, and the customer with its
 * user name, mobile, MD5 of the password and account type.
 */
public class RegisterAccountRequest {
    private String smscode;
    private CustomerBean customer;

    public RegisterAccountRequest(String smscode, CustomerBean customer) {
        this.smscode = smscode;
        this.customer = customer;
    }

    public static class CustomerBean {
        private String username;
        private String mobile;
        private String password;
        private int type;

        public CustomerBean(String username, String mobile, String password, int type) {
            this.username = username;
            this.mobile = mobile;
            this.password = password;
            this.type = type;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
