/*
 * Body pairing an SMS code with a Customer that carries a mobile and a password.
 */
package com.dalranix.second.menred.entity.request;

public class UpdatePasswordRequest {
    private String smscode;
    private Customer customer;

    public UpdatePasswordRequest(String smscode, Customer customer) {
        this.smscode = smscode;
        this.customer = customer;
    }

    public static class Customer {
        private String mobile;
        private String password;

        /**
         * Only mobile has a setter; password is fixed here at construction.
         */
        public Customer(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
