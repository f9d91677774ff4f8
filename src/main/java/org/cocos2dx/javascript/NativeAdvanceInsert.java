/*
 * Sets up the insert-style native ad with failedShowBanner and checkCanShowAd turned off. It
 * reloads after AppActivity.bigNativeRefreshDur seconds, with one reload pending at most. After
 * the base close and click handling it makes close_iv clickable again, and a close is also
 * reported to AppActivity.showNativeFinish.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.Log;

import com.telvito.ltzc.mi.R;

public class NativeAdvanceInsert extends NativeAdvance{

    public NativeAdvanceInsert(){
        layoutId=R.layout.activity_native_advance_insert;
        nativeId="YOUR_NATIVE_INSERT_AD_ID";
        failedShowBanner=false;
        checkCanShowAd=false;
        name="NativeAdvanceInsert";
    }
    private boolean loading=false;
    @Override
    protected void delayLoadAd() {
        if(loading){
            Log.e(TAG, "delayLoadAd: have loading!");
            return;
        }
        loading=true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading=false;
                loadAd();
            }
        },AppActivity.bigNativeRefreshDur*1000);
    }

    @Override
    protected void onClose(){
        super.onClose();
        // Runs after the base handling, so close_iv accepts clicks again for the next show.
        mAQuery.id(R.id.close_iv).clickable(true);

        // The game side is told the insert ended only after the button is reset.
        AppActivity.showNativeFinish();
    }

    @Override
    protected void onClickAd() {
        super.onClickAd();
        mAQuery.id(R.id.close_iv).clickable(true);

    }

    @Override
    protected void onShowAd(){
        super.onShowAd();

    }

}
