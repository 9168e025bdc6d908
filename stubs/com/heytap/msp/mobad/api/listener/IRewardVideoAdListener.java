/*
 * Stand-in for the OPPO ads SDK's rewarded video listener, which is not served.
 */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdFailed(int errCode, String msg);

    void onAdFailed(String msg);

    void onAdSuccess();

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayClose(long position);

    void onVideoPlayError(String msg);

    void onReward(Object... objects);

    void onAdClick(long position);

    void onLandingPageOpen();

    void onLandingPageClose();
}
