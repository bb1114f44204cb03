/*
 * Plain data object for one page event: the page's path, URL and id, the referring page and path,
 * an integer event type, and start and end times as longs. It has a getter and a setter for each
 * field, with no validation, and it computes nothing from the values it holds, such as a duration.
 */
package com.huawei.hms.dtm.core;

public class PageEvent {

    private String pagePath;
    private String refererPage;
    private String pageUrl;
    private String refererPath;
    /**
     * The event type is a raw int; this class defines no constants for it.
     */
    private int eventType;
    /**
     * Times are stored as given; nothing here checks that endTime is not earlier than startTime.
     */
    private long startTime;
    private long endTime;
    private String pageId;

    public String getPageUrl() {
        return pageUrl;
    }

    public void setEventType(int type) {
        this.eventType = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setRefererPage(String refererPage) {
        this.refererPage = refererPage;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getRefererPage() {
        return refererPage;
    }

    public void setRefererPath(String refererPath) {
        this.refererPath = refererPath;
    }

    public int getEventType() {
        return this.eventType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPagePath() {
        return this.pagePath;
    }

    public String getRefererPath() {
        return this.refererPath;
    }

    public String getPageId() {
        return this.pageId;
    }
}
