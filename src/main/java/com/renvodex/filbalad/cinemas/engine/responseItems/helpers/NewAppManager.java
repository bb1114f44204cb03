package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

import java.util.ArrayList;

/**
 * App manager rules of the app info. The flags are 1 (on) or 0 (off); the version lists hold
 * version codes. msg is shown when the app is not active.
 */
@SuppressWarnings("UnusedDeclaration")
public class NewAppManager {

    /**
     * Snake_case names match the JSON keys Gson reads; renaming a field stops it from being
     * filled.
     */
    private int is_app_active;
    private int is_need_update;
    /**
     * The version lists are null when the response leaves them out, not empty; check before
     * calling contains.
     */
    private ArrayList<Integer> versions_need_update;
    private int is_need_core_update;
    private ArrayList<Integer> versions_need_core_update;
    private int update_message_repeat_per_days;
    private String store_url;
    private MessageText msg;

    public int getIs_app_active() {
        return is_app_active;
    }

    public int getIs_need_update() {
        return is_need_update;
    }

    public ArrayList<Integer> getVersions_need_update() {
        return versions_need_update;
    }

    public int getIs_need_core_update() {
        return is_need_core_update;
    }

    public ArrayList<Integer> getVersions_need_core_update() {
        return versions_need_core_update;
    }

    public int getUpdate_message_repeat_per_days() {
        return update_message_repeat_per_days;
    }

    public String getStore_url() {
        return store_url;
    }

    public MessageText getMsg() {
        return msg;
    }
}
