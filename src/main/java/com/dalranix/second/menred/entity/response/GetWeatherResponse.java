/*
 * Parsed weather reply: errcode, and a msgbody with city, weather text, icon, temperature,
 * humidity and an aqi number.
 */
package com.dalranix.second.menred.entity.response;

/**
 * The cloud's weather report for the home tab's header.
 */
public class GetWeatherResponse {
    private int errcode;
    private MsgbodyBean msgbody;

    public int getErrcode() {
        return errcode;
    }

    public MsgbodyBean getMsgbody() {
        return msgbody;
    }

    public static class MsgbodyBean {
        private String city;
        private String weather;
        /**
         * icon is kept as a plain string; how it maps to an image is left to the caller.
         */
        private String icon;
        private String temp;
        /**
         * temp and humidity are strings, so any unit or formatting in them passes through
         * unchanged.
         */
        private String humidity;
        /**
         * aqi is the only numeric reading and reads 0 when the JSON omits it.
         */
        private int aqi;

        public String getCity() {
            return city;
        }

        public String getWeather() {
            return weather;
        }

        public String getIcon() {
            return icon;
        }

        public String getTemp() {
            return temp;
        }

        public String getHumidity() {
            return humidity;
        }

        public int getAqi() {
            return aqi;
        }
    }
}
