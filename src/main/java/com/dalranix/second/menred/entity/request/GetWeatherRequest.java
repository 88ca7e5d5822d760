package com.dalranix.second.menred.entity.request;

/**
 * Asks the cloud for the weather at an address (or, with no address, at the gateway's IP address);
 * international is 1 for accounts served abroad.
 */
public class GetWeatherRequest {
    String address;
    int international;

    public GetWeatherRequest(String address) {
        this.address = address;
    }

    public void setInternational(int international) {
        this.international = international;
    }
}
