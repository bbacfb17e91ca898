/*
 * valid() checks nothing: unset data or status stays null, and the array is kept as given, not
 * copied.
 */
package com.iflytek.aikit.core;

/**
 * Stand-in for the iFlytek AIKit SDK: one audio chunk, built as AiAudio.get(encoding).data().status().valid().
 */
public class AiAudio {
    private final String encoding;
    private final byte[] data;
    private final AiStatus status;

    private AiAudio(Holder holder) {
        this.encoding = holder.encoding;
        this.data = holder.data;
        this.status = holder.status;
    }

    public static Holder get(String encoding) {
        return new Holder(encoding);
    }

    public static class Holder {
        private final String encoding;
        private byte[] data;
        private AiStatus status;

        private Holder(String encoding) {
            this.encoding = encoding;
        }

        public Holder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Holder status(AiStatus status) {
            this.status = status;
            return this;
        }

        public AiAudio valid() {
            return new AiAudio(this);
        }
    }
}
