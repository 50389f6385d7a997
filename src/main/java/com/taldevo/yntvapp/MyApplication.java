/*
 * Keeps the running Application in a static field and initializes Fresco and xUtils with it at
 * start-up.
 */
package com.taldevo.yntvapp;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.xutils.x;

public class MyApplication extends Application {
    public static MyApplication myApp;
    public MyApplication(){
        myApp = this;
    }
    /**
     * Returns the instance the constructor stored; only when none exists does it construct one and
     * run onCreate on it.
     */
    public static MyApplication getInstance(){
        if (myApp == null){
            myApp = new MyApplication();
            myApp.onCreate();
            return myApp;
        }else {
            return myApp;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(getInstance());
        x.Ext.init(getInstance());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
