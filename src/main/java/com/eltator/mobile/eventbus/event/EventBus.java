package com.eltator.mobile.eventbus.event;

/**
 * 项目对 greenrobot EventBus 的叫法：register / unregister / post 都经 getDefault()。
 */
public class EventBus {

    private EventBus() {
    }

    public static de.greenrobot.event.EventBus getDefault() {
        return de.greenrobot.event.EventBus.getDefault();
    }
}
