// Stand-in for Umeng share's web link (not served by any registry).
package com.umeng.socialize.media;

public class UMWeb {
    private final String mUrl;
    private String mTitle;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }

    @Override
    public String toString() {
        return "link " + mTitle + " " + mUrl;
    }
}
