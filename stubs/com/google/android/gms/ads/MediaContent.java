// Stands in for Google Mobile Ads' MediaContent (play-services-ads).
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
