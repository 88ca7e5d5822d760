package com.dalranix.second.menred.entity.request;

/**
 * Saves the signed-in account's own details (UpdateAccount): the customer, by its innerid, with its
 * avatar resource id, nickname and birthday.
 */
public class UpdateAccountRequest {
    private CustomerBean customer;

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public static class CustomerBean {
        private String innerid;
        private String headimgurl;
        private String nickname;
        private String birthday;

        public CustomerBean(String innerid) {
            this.innerid = innerid;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
