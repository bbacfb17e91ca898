package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK: a message to share (a web page or a picture, with title and text).
 */
public class DDMediaMessage {
    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;

    /** What a message carries: a web page or a picture. */
    public interface IMediaObject {
    }
}
