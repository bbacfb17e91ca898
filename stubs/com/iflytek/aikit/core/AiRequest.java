/*
 * Nothing is sent; customText(k, p, 0) stores p under "k#0", and build shares, not copies, the
 * builder's map and list.
 */
package com.iflytek.aikit.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the iFlytek AIKit SDK: parameters, custom texts and audio of one engine call.
 */
public class AiRequest {
    private final Map<String, Object> params;
    private final List<AiAudio> payloads;

    private AiRequest(Builder builder) {
        this.params = builder.params;
        this.payloads = builder.payloads;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Object> params = new LinkedHashMap<>();
        private final List<AiAudio> payloads = new ArrayList<>();

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, boolean value) {
            params.put(key, value);
            return this;
        }

        /** 自定义文本（文件路径），按 key 和序号保存 */
        public Builder customText(String key, String path, int index) {
            params.put(key + "#" + index, path);
            return this;
        }

        public Builder payload(AiAudio audio) {
            payloads.add(audio);
            return this;
        }

        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
