/*
 * Keeps three banner layouts inflated and attached, hidden, to the activity's content frame, and
 * uses styleType to pick which one the inherited ad logic draws into. initView builds the three
 * views, their AQuery wrappers and their native_ad_container views, adds them to the lists in the
 * same order and wires each close button. beforeRender hides the current view and points
 * nativeView, mAQuery and container at the chosen index. delayLoadAd runs loadAd after
 * AppActivity.bottomNativeRefreshDur seconds, and a flag keeps only one reload waiting at a time.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.telvito.ltzc.mi.R;

import java.util.ArrayList;
import java.util.List;

class NativeAdvanceBanner extends NativeAdvance{
    /**
     * The same index in views, queries and containers refers to the same layout, so styleType must
     * stay in 0..2.
     */
    List<View> views=new ArrayList<>();
    List<AQuery> queries=new ArrayList<>();
    List<RelativeLayout> containers=new ArrayList<>();

    public NativeAdvanceBanner() {
        styleType=0;
        layoutId=R.layout.activity_native_advance_banner1;
        name="NativeAdvanceBanner";
        nativeId="YOUR_NATIVE_BANNER_AD_ID";
    }

    @Override
    protected void initView(){
        View view1= LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_banner1,null);
        views.add(view1);
        View view2= LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_banner2,null);
        views.add(view2);
        View view3= LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_alive,null);
        views.add(view3);

        AQuery query1=new AQuery(view1);
        AQuery query2=new AQuery(view2);
        AQuery query3=new AQuery(view3);
        queries.add(query1);
        queries.add(query2);
        queries.add(query3);


        // The cast requires appContext to be an Activity. The content frame is a FrameLayout, so
        // each added banner is stacked over the existing content.
        FrameLayout contentLayout= ((Activity) appContext).getWindow().getDecorView().findViewById(android.R.id.content);

        contentLayout.addView(view1);
        contentLayout.addView(view2);
        contentLayout.addView(view3);

        // Each handler hides only its own view before onClose and doOnClickClose, so closing works
        // whichever style is current.
        query1.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view1.setVisibility(View.GONE);
                onClose();
                doOnClickClose();
            }
        });

        query2.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view2.setVisibility(View.GONE);
                onClose();
                doOnClickClose();
            }
        });

        query3.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view3.setVisibility(View.GONE);
                onClose();
                doOnClickClose();
            }
        });

        // All three start hidden and stay in the view hierarchy; after this, switching styles only
        // changes their visibility.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);

        RelativeLayout container1=view1.findViewById(R.id.native_ad_container);
        RelativeLayout container2=view2.findViewById(R.id.native_ad_container);
        RelativeLayout container3=view3.findViewById(R.id.native_ad_container);

        containers.add(container1);containers.add(container2);containers.add(container3);

        // Style 0 is the target until beforeRender selects another.
        nativeView =view1;
        mAQuery = query1;
        container=container1;
    }

    @Override
    protected void beforeRender() {
        // The null check covers a call made before initView has set nativeView. Hiding the
        // previous view keeps two styles from showing at once.
        if(nativeView!=null){
            nativeView.setVisibility(View.GONE);
        }
        // styleType indexes the lists filled in initView, so 2 selects the
        // activity_native_advance_alive view. Any value outside 0..2 throws
        // IndexOutOfBoundsException.
        nativeView =views.get(styleType);
        mAQuery = queries.get(styleType);
        container=containers.get(styleType);
    }

    private boolean loading=false;
    @Override
    protected void delayLoadAd() {
        // A request made while one is already pending is logged and dropped, so timers never
        // stack.
        if(loading){
            Log.e(TAG, "delayLoadAd: have loading!");
            return;
        }
        loading=true;
        // new Handler() binds to the calling thread's Looper, so the caller's thread must have
        // one, and loadAd later runs on that thread. The delay is seconds times 1000, so 30 gives
        // 30000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before loadAd, so a delayLoadAd call made during or after
                // that load is accepted.
                loading=false;
                loadAd();
            }
        },AppActivity.bottomNativeRefreshDur*1000);
    }
}
