// Stand-in for the Crashlytics crash-report SDK, which no package registry serves: a kit object that
// Fabric.with is handed. It reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
