/*
 * A plain holder that adds six fields to LoadResult. Each setter only stores its value, with no
 * check or mapping, and fields never set read as 0 or null.
 */
package com.vivo.sdkplugin.config;

import com.vivo.unionsdk.net.LoadResult;

/** The plugin's config answer: a state, a message, and what to show (type, address, content, count, interval). */
public class ResponseInfo extends LoadResult {
    /**
     * Any int is kept as given; nothing here limits the range of state, interval, type or count.
     */
    private int state;
    private int interval;
    private String url;
    private String content;
    private int type;
    private int count;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
