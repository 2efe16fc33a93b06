package com.cyderel.hindistatus2017;

import android.app.Application;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class AppController extends Application {

    public static String apiUrl;

    @Override
    public void onCreate() {
        super.onCreate();

        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        initialize();
        // apiUrl stays null until this decode succeeds; the second decoded URL is kept only in a
        // local variable.
        try {
            apiUrl = new String(Base64.decode(AppUtils.encodedUrlOne, Base64.DEFAULT), "UTF-8");
            String apiUrlTwo = new String(Base64.decode(AppUtils.encodedUrlTwo, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void release() {

    }

    public static void initialize() {

    }
}
