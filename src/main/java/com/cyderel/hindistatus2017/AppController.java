/*
 * Application subclass that starts Crashlytics crash reporting through Fabric when the process
 * starts, then decodes the Base64 endpoint into the static apiUrl that CategoryActivity posts to.
 * Activities call the empty release hook when back is pressed.
 */
package com.cyderel.hindistatus2017;

import android.app.Application;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {

    public static String apiUrl;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        initialize();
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
