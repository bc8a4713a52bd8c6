// Stand-in for the Alibaba media SDK: the media service type (callers only declare a field of it).
package com.alibaba.sdk.android.media;

public interface MediaService {
}
