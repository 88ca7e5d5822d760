/*
 * Plain stand-in for the JShare SDK (cn.jiguang.share), a sharing service not rebuilt here.
 * What a share carries.
 */
package cn.jiguang.share.android.api;

public class ShareParams {
    private String url;
    private String title;
    private String text;
    private int shareType;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
