/*
 * Holds two large banner layouts, both attached hidden to the activity's content frame, and routes
 * the inherited ad rendering into the one chosen by styleType. initView fills three index-matched
 * lists and wires each close button. beforeRender swaps nativeView, mAQuery and container to that
 * index. delayLoadAd runs loadAd after AppActivity.bottomNativeRefreshDur seconds, with only one
 * reload pending.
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

public class NativeAdvanceBigBanner extends NativeAdvance{
    /**
     * Index i in views, queries and containers is the same layout, so styleType must stay in 0..1.
     */
    List<View> views=new ArrayList<>();
    List<AQuery> queries=new ArrayList<>();
    List<RelativeLayout> containers=new ArrayList<>();
    public NativeAdvanceBigBanner(){
        layoutId=R.layout.activity_native_advance_banner1;
        name="NativeAdvanceBigBanner";
        styleType=0;
    }

    @Override
    protected void initView(){
        View view1= LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_banner3,null);
        views.add(view1);
        View view2= LayoutInflater.from(appContext).inflate(R.layout.activity_native_advance_banner4,null);
        views.add(view2);

        AQuery query1=new AQuery(view1);
        AQuery query2=new AQuery(view2);
        queries.add(query1);
        queries.add(query2);

        // appContext must be an Activity for this cast. The views are stacked over the content
        // frame's existing children.
        FrameLayout contentLayout= ((Activity) appContext).getWindow().getDecorView().findViewById(android.R.id.content);

        contentLayout.addView(view1);
        contentLayout.addView(view2);

        // Each handler hides its own view, then runs onClose and doOnClickClose.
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

        // Both start hidden; the base rendering decides when the selected one appears.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);

        RelativeLayout container1=view1.findViewById(R.id.native_ad_container);
        RelativeLayout container2=view2.findViewById(R.id.native_ad_container);

        containers.add(container1);containers.add(container2);

        nativeView =view1;
        mAQuery = query1;
        container=container1;
    }

    @Override
    protected void beforeRender() {
        // Hiding the previous view before switching keeps the two styles from showing together.
        if(nativeView!=null){
            nativeView.setVisibility(View.GONE);
        }
        // A styleType of 2 or more throws IndexOutOfBoundsException, because only two entries
        // exist.
        nativeView =views.get(styleType);
        mAQuery = queries.get(styleType);
        container=containers.get(styleType);
    }
    private boolean loading=false;
    @Override
    protected void delayLoadAd() {
        // A second request while a reload is pending is logged and ignored.
        if(loading){
            Log.e(TAG, "delayLoadAd: have loading!");
            return;
        }
        loading=true;
        // The Handler posts to the caller's Looper thread. The delay is seconds times 1000, so 20
        // gives 20000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading=false;
                loadAd();
            }
        },AppActivity.bottomNativeRefreshDur*1000);
    }
}
