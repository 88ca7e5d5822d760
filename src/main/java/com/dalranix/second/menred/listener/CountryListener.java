/*
 * Reports a chosen country as its name and code strings.
 */
package com.dalranix.second.menred.listener;

public interface CountryListener {
    void onCountryItemClick(String countryName,String countryCode);
}
