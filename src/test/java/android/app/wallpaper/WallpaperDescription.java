/*
 * Empty placeholder, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow
 * refers to this class, which SDK 35 lacks, and WallpaperManager.getInstance fails without it.
 */
package android.app.wallpaper;

/**
 * Only its presence on the class path matters; it needs no members.
 */
public final class WallpaperDescription {
}
