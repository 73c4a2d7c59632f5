package cn.calbenia.tuitui.Bean;

import java.io.Serializable;

/**
 * A shop link as GET /api/link/all returns it; Serializable since it travels in extras.
 */
public class Connect implements Serializable {

    private String _id;
    private String title;
    private String url;
    private String icon;
    private String createdAt;
    private boolean hasAd;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isHasAd() {
        return hasAd;
    }
}
