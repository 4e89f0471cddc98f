package com.naver.glink.android.sdk.util.event;

import org.greenrobot.eventbus.EventBus;

/**
 * An event of the SDK. post() hands it to the default EventBus; a listener receives it after
 * EventBus.getDefault().register(listener), in a public method annotated with @Subscribe that
 * takes the event's class.
 */
public class BaseEvent {

    public void post() {
        EventBus.getDefault().post(this);
    }
}
