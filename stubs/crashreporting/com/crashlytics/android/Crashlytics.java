/*
 * Stand-in for the Crashlytics kit, which no registry serves: the app only creates one and hands
 * it to Fabric.with, so it holds nothing and reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
