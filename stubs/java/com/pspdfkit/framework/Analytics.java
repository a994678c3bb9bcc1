// Stand-in for the PDF SDK's Analytics.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.fonts.Font;
import com.pspdfkit.utils.PdfLog;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK core's services. The licence answers no to everything; events are only logged. */
public final class Analytics {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final FontManager FONTS = new FontManager();
    private static final ThreadManager THREADS = new ThreadManager();
    private static final License LICENSE = new License();
    private static final CacheProvider CACHE = new CacheProvider();
    private static final BitmapPool POOL = new BitmapPool();

    private Analytics() {}

    public static FontManager getFontManager() { return FONTS; }
    public static Executor getExecutor() { return EXECUTOR; }
    public static ThreadManager getSchedulers() { return THREADS; }
    public static License getLicense() { return LICENSE; }
    public static Events createEvent() { return new Events(); }
    public static Events events() { return new Events(); }
    /** The SDK is never initialised, so it holds no application context. */
    public static Context getApplicationContext() { return null; }
    public static CacheProvider getCacheProvider() { return CACHE; }
    public static BitmapPool getBitmapPool() { return POOL; }

    /** The platform's generic font families. */
    public static final class FontManager {
        private final List<Font> fonts = Arrays.asList(new Font("sans-serif"), new Font("serif"), new Font("monospace"));

        public Font getFontByName(String name) {
            for (Font font : fonts) if (font.getName().equals(name)) return font;
            return null;
        }

        public List<Font> getAvailableFonts() { return fonts; }
    }

    public static final class ThreadManager {
        public Scheduler getScheduler(int priority) { return Schedulers.io(); }
    }

    public static final class License {
        public boolean isCreationAllowed() { return false; }
        public boolean hasDocumentEditor() { return false; }
    }

    public static final class Events {
        private final StringBuilder event = new StringBuilder();

        public Events event(String name) { event.append(name); return this; }
        public Events param(String key, String value) { event.append(' ').append(key).append('=').append(value); return this; }
        public Events withAnnotation(Annotation annotation) { return param("annotation_type", annotation.getType().name()); }
        public void send() { PdfLog.d("PSPDFKit.Analytics", "%s", event); }
    }

    public static final class CacheProvider {
        private final BitmapCache bitmapCache = new BitmapCache();
        private final RenderCache renderCache = new RenderCache();

        public RenderCache getBitmapCache() { return renderCache; }

        public final class RenderCache {
            public void put(RenderOptions options, Bitmap bitmap) { bitmapCache.store(options, bitmap); }
            public Bitmap get(RenderOptions options) { return bitmapCache.get(options); }
        }
    }

    public static final class BitmapPool {
        private int tileWidth = 1, tileHeight = 1;

        public Bitmap obtainBitmap(int width, int height) { return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888); }
        public void setTileSize(int width, int height) { tileWidth = width; tileHeight = height; }
        public Bitmap obtainTileBitmap() { return obtainBitmap(tileWidth, tileHeight); }
        public void recycleBitmap(Bitmap bitmap) { if (bitmap != null) bitmap.recycle(); }
    }
}
