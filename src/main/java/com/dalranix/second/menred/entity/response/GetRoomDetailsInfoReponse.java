package com.dalranix.second.menred.entity.response;

public class GetRoomDetailsInfoReponse {
    private int errcode;
    private String errmsg;
    private MsgBodyBean msgbody;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MsgBodyBean getMsgbody() {
        return msgbody;
    }

    /**
     * status is a JSON array (as a string) of the room's readings; pic is the room's background
     * picture, tagtext and tagcolor the air-quality badge.
     */
    public static class MsgBodyBean {
        private String status;
        private String pic;
        private String tagtext;
        private String tagcolor;

        public String getStatus() {
            return status;
        }

        public String getPic() {
            return pic;
        }

        public String getTagtext() {
            return tagtext;
        }

        public String getTagcolor() {
            return tagcolor;
        }
    }

    /** One reading of the status array: its tag (temp, humid, pm25, co2) and value. */
    public static class RoomDetailsKongQi {
        private String tag;
        private String value;
        private Object dpvalue;

        public String getTag() {
            return tag;
        }

        public String getValue() {
            return value;
        }

        public Object getDpvalue() {
            return dpvalue;
        }
    }
}
