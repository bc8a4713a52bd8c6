// Stand-in for the Alibaba media SDK: one upload; its result holds the stored file's URL.
package com.alibaba.sdk.android.media.upload;

public class UploadTask {

    public static class Result {
        public String url;
        public String requestId;
    }

    private volatile Result result;

    // Made by WantuService.
    public UploadTask() {
    }

    /** The result once the upload is done; null before that and after a failure. */
    public Result getResult() {
        return result;
    }

    // Set by WantuService.
    public void setResult(Result result) {
        this.result = result;
    }
}
