package android.app.wallpaper;

/**
 * Test host shim: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * method signatures, which android-all 15 lacks, so WallpaperManager can't load on SDK 35 without it.
 */
public final class WallpaperDescription {
}
