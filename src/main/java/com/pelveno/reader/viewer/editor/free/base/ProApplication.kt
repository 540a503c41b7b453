/*
 * Sets up process-wide services at startup and supplies the app's Coil image loader. onCreate
 * stores the application context for static access, registers a process lifecycle observer and
 * initializes the LitePal database. It then sets up ads, analytics, the status bar theme and
 * logging, in that order. Ads, analytics and theme setup swallow their failures so startup
 * continues. The companion also hands out a shared three-thread pool, and newImageLoader builds a
 * loader that can fetch PDF documents, files and URIs and can decode SVG and animated images.
 */
package com.pelveno.reader.viewer.editor.free.base

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import app.coil.pdf.FileFetcher
import app.coil.pdf.PdfDocumentFetcher
import app.coil.pdf.UriFetcher
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.util.CoilUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.analytics.GoogleAnalytics
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.lifecycles.ApplicationObserver
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import logging.AppLog
import logging.LogAdapter
import logging.LogFormat
import kotlin.LazyThreadSafetyMode
import n.ActivityHelper
import okhttp3.OkHttpClient
import org.litepal.LitePal
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ProApplication : Application(), ImageLoaderFactory {

    companion object {

        @get:JvmStatic
        lateinit var context: Context
        /**
         * Created on first use; the lock makes concurrent first callers share one pool of three
         * threads.
         */
        val fixedThreadPool: ExecutorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Executors.newFixedThreadPool(3)
        }
        var initialized = false

        fun hasContext(): Boolean {
            return ::context.isInitialized
        }
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        if (base != null) {
            context = base
        }
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        MultiDex.install(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver(this))
        LitePal.initialize(this)
        initAds()
        initAnalytics()
        initStatusBar()
        initLogger()
    }

    private fun initAds() {
        try {
            // When isGoogleAllAccessPackPay returns true, the ad SDK is neither initialized nor
            // muted.
            if (SpUtils.instance.isGoogleAllAccessPackPay()) {
                return
            }
            MobileAds.initialize(this) {
                AppLog.tag("MobileAds").print("Admob sdk init success.")
            }
            MobileAds.setAppMuted(true)
            FirebaseConfigUtils.applyTestDevices()
        } catch (e: Exception) {
            // Errors are printed instead of thrown, so a failing ad SDK does not stop the
            // remaining init steps.
            e.printStackTrace()
        }
    }

    private fun initStatusBar() {
        runCatching {
            ActivityHelper.get(this).apply {
                // Default black bar colours are written only when no theme was configured earlier, so
                // a saved theme is not overwritten. The window takes the theme's window background.
                if (!isConfigured()) {
                    this@ProApplication.getColorValue(R.color.black).run {
                        setStatusBarColor(this)
                        setNavigationBarColor(this)
                        setActionBarColor(this)
                        setWindowBackgroundColor(this@ProApplication.getColorValue(R.color.window_background))
                        setAccentColor(this@ProApplication.getColorValue(R.color.caption_text_hint))
                    }
                }
            }.apply()
            // Runs after the default colours are applied; any failure anywhere in this block is
            // swallowed.
            ThemePrefs(this).loadTheme()
        }
    }

    private fun initLogger() {
        // Log lines carry no thread info and no method lines, and are tagged with the app name.
        val config = LogFormat.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(5)
            .tag(getString(R.string.app_name))
            .build()
        // LoggerCallback reports every level and message as not loggable.
        AppLog.addAdapter(LoggerCallback(config))
    }

    private fun initAnalytics() {
        runCatching {
            val analytics = GoogleAnalytics.getInstance(applicationContext)
            // Dry run is off, so hits are sent; exception reporting is on and advertising id
            // collection is off.
            analytics.setDryRun(false)
            val tracker = analytics.newTracker(R.xml.global_tracker)
            tracker.enableExceptionReporting(true)
            tracker.enableAdvertisingIdCollection(false)
            tracker.setAppName(getString(R.string.app_name))
            tracker.setAppVersion("google_1.4.3")
            tracker.setAppId("com.pelveno.reader.viewer.editor.free")
        }
    }

    class LoggerCallback(config: LogFormat) : LogAdapter(config) {
        override fun isLoggable(level: Int, message: String?): Boolean {
            return false
        }
    }

    /**
     * Create a new [ImageLoader] instance.
     */
    override fun newImageLoader(): ImageLoader {
        // The memory cache gets 25% of available memory, and network images use an OkHttp client
        // with Coil's default disk cache.
        return ImageLoader.Builder(applicationContext)
            .crossfade(true)
            .availableMemoryPercentage(0.25)
            .okHttpClient {
                OkHttpClient.Builder().cache(CoilUtils.createDefaultCache(applicationContext)).build()
            }
            .componentRegistry(
                ComponentRegistry.Builder()
                    .add(PdfDocumentFetcher(applicationContext), KMPDFDocument::class.java)
                    .add(FileFetcher(applicationContext), File::class.java)
                    .add(UriFetcher(applicationContext), Uri::class.java)
                    .add(SvgDecoder(applicationContext))
                    .run {
                        // On API 28 and above, animated images are decoded with the platform
                        // ImageDecoder; older versions fall back to GifDecoder.
                        if (Build.VERSION.SDK_INT >= 28) {
                            add(ImageDecoderDecoder(applicationContext))
                        } else {
                            add(GifDecoder())
                        }
                    }
                    .build()
            )
            .build()
    }


}
