/*
 * Plain mutable holder for one alarm notice: a time in milliseconds, a title, content text, a jump
 * URL and an integer notice id, each read and written through its own getter and setter.
 */
package com.zallatro.walk.alarm.bean;

public class AlarmInfo {
    /**
     * Stored exactly as set; nothing here checks or converts it, so an unset value stays 0.
     */
    private long timeMillis;
    private String title;
    private String content;
    private String jump_url;

    private int notice_id;//消息id

    public String getContent() {
        return content;
    }

    public String getJump_url() {
        return jump_url;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // A null title, content or URL prints as null inside the quotes, e.g. title='null'.
        return "AlarmInfo{" +
                "timeMillis=" + timeMillis +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", jump_url='" + jump_url + '\'' +
                ", notice_id=" + notice_id +
                '}';
    }
}
