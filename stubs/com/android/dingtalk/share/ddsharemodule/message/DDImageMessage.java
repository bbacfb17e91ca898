package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK: a picture to share, given by its URL.
 */
public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
}
