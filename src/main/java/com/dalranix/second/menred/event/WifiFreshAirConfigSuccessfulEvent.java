package com.dalranix.second.menred.event;

/**
 * Marker event with no fields; only posting it carries meaning.
 */
public class WifiFreshAirConfigSuccessfulEvent {
    //新风 入网成功
}
