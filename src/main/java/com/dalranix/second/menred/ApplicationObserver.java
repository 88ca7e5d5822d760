/*
 * Logs every application lifecycle event and turns two of them into EventBus broadcasts: resume
 * posts an ApplicationLifeCycleEvent carrying App_On_Resume, and stop posts one carrying
 * App_On_Stop. The other four callbacks only log. The callbacks fire only once an instance is
 * added to a Lifecycle, and subscribers tell the two cases apart by getMessage.
 */
package com.dalranix.second.menred;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalranix.second.menred.util.LogTools;

import org.greenrobot.eventbus.EventBus;

public class ApplicationObserver implements LifecycleObserver {
    /**
     * Message codes carried by ApplicationLifeCycleEvent; subscribers compare getMessage against
     * these two values.
     */
    public static final int App_On_Stop=0;
    public static final int App_On_Resume=1;
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getName();
    /**
     * A non-static inner class, so code outside this observer can create one only through an
     * ApplicationObserver instance.
     */
    public class ApplicationLifeCycleEvent{
        public ApplicationLifeCycleEvent(int message) {
            this.message = message;
        }

        public int getMessage() {
            return message;
        }

        public void setMessage(int message) {
            this.message = message;
        }

        int message;
    }
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public  void onCreate(){
        LogTools.Logs(TAG,"Lifecycle.Event.ON_CREATE");

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public  void onStart(){
        LogTools.Logs(TAG,"Lifecycle.Event.ON_START");

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public  void onResume(){
        LogTools.Logs(TAG,"Lifecycle.Event.ON_RESUME");

        EventBus.getDefault().post(new ApplicationLifeCycleEvent(App_On_Resume));
    }
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public  void onPause(){
        LogTools.Logs(TAG,"Lifecycle.Event.ON_PAUSE");

    }
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public  void onStop(){
        EventBus.getDefault().post(new ApplicationLifeCycleEvent(App_On_Stop));
        LogTools.Logs(TAG,"Lifecycle.Event.ON_STOP");

    }
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public  void onDestroy(){
        LogTools.Logs(TAG,"Lifecycle.Event.ON_DESTROY");

    }
}
