// Stand-in for the Alibaba media SDK: where an upload goes (folder and file name).
package com.alibaba.sdk.android.media.upload;

public class UploadOptions {

    private final String tag;
    private final String dir;
    private final String aliases;

    private UploadOptions(Builder b) {
        this.tag = b.tag;
        this.dir = b.dir;
        this.aliases = b.aliases;
    }

    // Read by WantuService.
    public String getTag() {
        return tag;
    }

    public String getDir() {
        return dir;
    }

    public String getAliases() {
        return aliases;
    }

    public static class Builder {
        private String tag;
        private String dir;
        private String aliases;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder aliases(String aliases) {
            this.aliases = aliases;
            return this;
        }

        public UploadOptions build() {
            return new UploadOptions(this);
        }
    }
}
