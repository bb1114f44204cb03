package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

/**
 * The server message of the app info, shown on Home while isActive is 1. A message with a higher
 * id replaces the old one; each id is shown up to repeatTimes times. msgUrl may be empty.
 */
public class MessageObject {

    /**
     * An int flag, 1 for on, matching the JSON, not a boolean.
     */
    private int isActive;
    /**
     * Only a higher id replaces the message already shown and counted.
     */
    private int id;
    private int repeatTimes;
    private String msgUrl;
    private MessageText msg;

    public int getIsActive() {
        return isActive;
    }

    public int getId() {
        return id;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public MessageText getMsg() {
        return msg;
    }
}
