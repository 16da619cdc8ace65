/*
 * Runs four sync steps in order: login, categories, TV links, then key URLs. Each step reports
 * back to this object as its ResultCallback: onResult moves the index on and starts the next step,
 * while onMessage ends the run. A static running flag makes a second start report that a sync is
 * already running instead of starting another.
 */
package com.alrino.livetvstreaming.loader;

import android.content.Context;
import android.util.Log;

import com.alrino.livetvstreaming.api.BaseApiCall;
import com.alrino.livetvstreaming.api2.ResultCallback;

public class SyncManager extends BaseApiCall<Object> implements ResultCallback<Object> {
    
    /**
     * Used only for the log and for getCount. Their order matches the cases in runStep.
     */
    private final String[] callNames = {"LoginApiCall", "CategoryAPICall", "TVLinkAPICall", "UrlsAPICall"};
    private    volatile int index=0;
    
    private    volatile ResultCallback listener=null;
    private    volatile Context context = null;
    private static SyncManager instance = new SyncManager();
    private static volatile boolean running=false;
    
    private SyncManager() {
        
    }
    
    public static SyncManager getInstance(){
        return instance;
    }
    
    public int getIndex(){
        return index;
    }
    
    public int getCount() {
        return  callNames.length;
    }
    
    public void start(ResultCallback listener, Object param, Context context){
        this.context = context;
        // The unlocked check answers at once. The check inside synchronized ensures that only one
        // caller sets running to true.
        if(running) {
            if (listener != null) {
                listener.onResult("APISyncManager.API_SYNC_ALREADY_RUNNING", this);
            }
        } else {
            synchronized (this) {
                if (running) {
                    if (listener != null)
                        listener.onResult("APISyncManager.API_SYNC_ALREADY_RUNNING", this);
                    return;
                }
                running = true;
            }
            this.listener = listener;
            index = 0;
            runStep(index);
        }
    }
    
    private void runStep(int currentIndex){
        switch (currentIndex){
            case 0:
                LoginApiCall.getInstance().execute(this,null, context);
                break;
            case 1:
                CategoryApiCall.getInstance().execute(this,null,context);
                break;
            case 2:
                TvLinkLoader.getInstance().load(this,null,context);
                break;
            case 3:
                KeyUrlLoader.getInstance().load(this,null,context);
                break;
            // Reached once index passes the last step. running is cleared before completion is
            // reported, so the listener can start a new sync from this callback.
            default:
                running = false;
                if(listener!=null)
                    listener.onResult("APISyncManager.API_SYNC_COMPLETED",this);
                
        }
    }
    
    @Override
    public void onMessage(String msg, Object data) {
        //sync api call stopped
        running = false;
        if(listener!=null)
            listener.onMessage("APISyncManager.API_SYNC_FAILED",this);
    }
    
    @Override
    public void onResult(Object o, Object data) {
        Log.e("APISyncManager", "SUCCESSFULLY SYNC : "+ callNames[index] );
        // The index moves on before the next step starts. When the category step succeeds, index
        // goes from 1 to 2, TvLinkLoader runs and NOTCOMPLETED is then reported.
        runStep(++index);
        
        // Only while steps remain: after the last one, runStep has already reported completion.
        if (index < callNames.length && listener != null)
            listener.onResult("APISyncManager.API_SYNC_NOTCOMPLETED", this);
    }
}
