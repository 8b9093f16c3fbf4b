package com.salesforce.marketingcloud.sfmcsdk.components.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import com.salesforce.marketingcloud.sfmcsdk.components.ComponentInitStatus
import com.salesforce.marketingcloud.sfmcsdk.components.SFMCSdkComponent
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.util.SFMCExtension.sdkSha256
import java.io.File
import java.util.concurrent.ExecutorService
import org.json.JSONObject

/**
 * The SDK's image cache: a memory cache in front of a disk cache in front of the network. Callbacks
 * run on the main thread; the work runs on [executor].
 */
class CacheManager(
    context: Context,
    private val networkManager: NetworkManager,
    private val executor: ExecutorService,
    internal val cacheDirName: String = "sfmc_image_cache",
    private val maxDiskBytes: Long = 20L * 1024 * 1024,
) : ImageCacheApi, SFMCSdkComponent {

    @Volatile
    internal var defaultCacheHitPolicy = ImageCacheApi.CacheHitPolicy.ALL

    private val cacheDir = File(context.cacheDir, cacheDirName)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val memory = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 16).toInt()) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    override fun componentName() = "ImageCache"

    override fun componentState(): JSONObject = try {
        JSONObject().put("info", getCacheInfo())
    } catch (e: Exception) {
        SdkLogger.Unified.e(TAG, e, ComponentStateFailedMessage)
        JSONObject()
    }

    override fun init(): ComponentInitStatus =
        if (cacheDir.isDirectory || cacheDir.mkdirs()) ComponentInitStatus.Success(componentName())
        else {
            SdkLogger.Unified.e(TAG, null, CreateCacheDirFailedMessage(cacheDir))
            SdkLogger.Unified.e(TAG, null, InitFailedMessage)
            ComponentInitStatus.Failure(componentName(), "Failed to create ${cacheDir.absolutePath}")
        }

    override fun tearDown() = memory.evictAll()

    override fun loadImage(imageUrl: String, callback: ImageCacheApi.ImageCallback?) {
        SdkLogger.Unified.d(TAG, null, LoadImageCalledLog(imageUrl, this))
        val policy = defaultCacheHitPolicy
        executor.execute {
            try {
                when (policy) {
                    ImageCacheApi.CacheHitPolicy.MEMORY_ONLY -> memory.get(imageUrl)
                        ?.let { post(LoadPolicyMemorySuccessCallback(callback, it)); SdkLogger.Unified.d(TAG, null, LoadPolicyMemorySuccessLog(imageUrl)) }
                        ?: post(LoadPolicyMemoryMissCallback(callback, imageUrl))
                    ImageCacheApi.CacheHitPolicy.DISK_ONLY -> readDisk(imageUrl)
                        ?.let { post(LoadPolicyDiskSuccessCallback(callback, it)); SdkLogger.Unified.d(TAG, null, LoadPolicyDiskSuccessLog(imageUrl)) }
                        ?: post(LoadPolicyDiskMissCallback(callback, imageUrl))
                    ImageCacheApi.CacheHitPolicy.NONE -> fetch(imageUrl, store = false)
                        ?.let { post(FetchSuccessCallback(callback, it)) } ?: post(FetchErrorCallback(callback, imageUrl))
                    ImageCacheApi.CacheHitPolicy.ALL -> {
                        val cached = memory.get(imageUrl)
                        val disk = if (cached == null) readDisk(imageUrl) else null
                        when {
                            cached != null -> { SdkLogger.Unified.d(TAG, null, LoadMemoryHitLog(imageUrl)); post(LoadMemoryHitCallback(callback, cached)) }
                            disk != null -> { SdkLogger.Unified.d(TAG, null, LoadDiskHitLog(imageUrl)); memory.put(imageUrl, disk); post(LoadDiskHitCallback(callback, disk)) }
                            else -> fetch(imageUrl, store = true)
                                ?.let { post(FetchSuccessCallback(callback, it)) } ?: post(FetchErrorCallback(callback, imageUrl))
                        }
                    }
                }
            } catch (e: Exception) {
                SdkLogger.Unified.e(TAG, e, LoadImageFailedLog(imageUrl))
                post(LoadImageErrorCallback(callback, e))
            } catch (t: Throwable) {
                post(FetchThrowableCallback(callback, t))
            }
        }
    }

    override fun loadImageSync(imageUrl: String): Bitmap? {
        SdkLogger.Unified.d(TAG, null, LoadImageSyncCalledLog(imageUrl, this))
        return try {
            when (defaultCacheHitPolicy) {
                ImageCacheApi.CacheHitPolicy.MEMORY_ONLY -> memory.get(imageUrl)
                ImageCacheApi.CacheHitPolicy.DISK_ONLY -> readDisk(imageUrl)
                ImageCacheApi.CacheHitPolicy.NONE -> fetch(imageUrl, store = false)
                ImageCacheApi.CacheHitPolicy.ALL -> memory.get(imageUrl)
                    ?: readDisk(imageUrl)?.also { memory.put(imageUrl, it) }
                    ?: fetch(imageUrl, store = true)
            }
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e, LoadImageSyncFailedLog(imageUrl))
            null
        }
    }

    override fun setDefaultCacheHitPolicy(policy: ImageCacheApi.CacheHitPolicy) {
        defaultCacheHitPolicy = policy
    }

    override fun getDefaultCacheHitPolicy() = defaultCacheHitPolicy

    override fun clearCache(type: ImageCacheApi.CacheType) {
        SdkLogger.Unified.d(TAG, null, ClearCacheLog(type, this))
        if (type != ImageCacheApi.CacheType.DISK) memory.evictAll()
        if (type != ImageCacheApi.CacheType.MEMORY) cacheDir.listFiles()?.forEach { it.delete() }
    }

    override fun getCacheInfo(): String {
        val files = cacheDir.listFiles().orEmpty()
        return "memory=${memory.size()}B/${memory.maxSize()}B, disk=${files.size} files, ${files.sumOf { it.length() }}B/${maxDiskBytes}B"
            .also { SdkLogger.Unified.d(TAG, null, GetCacheInfoLog(it)) }
    }

    private fun post(callback: () -> Unit) {
        mainHandler.post(callback)
    }

    private fun fileFor(imageUrl: String) = File(cacheDir, imageUrl.sdkSha256())

    private fun readDisk(imageUrl: String): Bitmap? =
        fileFor(imageUrl).takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.absolutePath) }

    private fun fetch(imageUrl: String, store: Boolean): Bitmap? {
        SdkLogger.Unified.d(TAG, null, FetchNetworkAttemptMessage(imageUrl))
        networkManager.executeStreaming("ImageFetch", imageUrl).use { response ->
            if (!response.response.isSuccessful) {
                SdkLogger.Unified.e(TAG, null, FetchBitmapNetworkFailureMessage(imageUrl, response))
                return null
            }
            val bytes = response.stream()?.readBytes()
            if (bytes == null || bytes.isEmpty()) {
                SdkLogger.Unified.e(TAG, null, FetchBitmapEmptyStreamMessage(imageUrl))
                return null
            }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: run {
                SdkLogger.Unified.e(TAG, null, FetchBitmapSyncFailedMessage(imageUrl))
                return null
            }
            SdkLogger.Unified.d(TAG, null, FetchNetworkSuccessMessage(imageUrl))
            if (store) {
                memory.put(imageUrl, bitmap)
                if (cacheDir.isDirectory || cacheDir.mkdirs()) fileFor(imageUrl).writeBytes(bytes)
                enforceDiskLimit()
            }
            return bitmap
        }
    }

    private fun enforceDiskLimit() {
        try {
            val files = cacheDir.listFiles().orEmpty().sortedWith(CacheFileAgeComparator<File>())
            var total = files.sumOf { it.length() }
            for (file in files) {
                if (total <= maxDiskBytes) break
                total -= file.length()
                file.delete()
            }
        } catch (e: Exception) {
            SdkLogger.Unified.e(TAG, e, EnforceDiskCacheLimitFailedMessage)
        }
    }

    companion object {
        private const val TAG = "CacheManager"
    }
}
