/*
 * Test class path only. Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in
 * its method signatures, so on SDK 35, where the type does not exist, WallpaperManager fails to
 * initialise. The empty class lets the shadow load; nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
