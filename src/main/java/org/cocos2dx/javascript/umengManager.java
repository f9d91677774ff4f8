/*
 * Keeps one lazily created instance and the context that every analytics event is sent with. init
 * must store that context before onEventMap is used.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's statistics events to Umeng analytics. init takes the activity's context at start.
 */
public class umengManager {
    private static final String TAG = "umengManager";
    private static umengManager instance = null;

    private Context mContext = null;

    public static umengManager getInstance() {
        if (instance == null) {
            instance = new umengManager();
        }
        return instance;
    }

    public void init(Context context) {
        Log.e(TAG, "==== 初始化友盟统计 ====");
        mContext = context;
    }

    //发送一个带单个参数的事件
    public void onEventMap(String eventId, String key, String value) {
        // Wraps the pair in a one-entry map. For example, onEventMap("ad_getgold_show", "type",
        // "获得金币原生-展示") sends that event id with {type=获得金币原生-展示}.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(mContext, eventId, map);
    }
}
