/*
 * Saves a remote image to device storage by fetching its encoded bytes through Fresco, detecting
 * the real format from those bytes, and sending each format down its own save path. Static WebP is
 * re-encoded as JPEG, animated WebP is downloaded again as a file through DownloadManager, SharpP
 * is routed by its header type, and any other format is copied byte for byte. With no target path,
 * the destination is a new MediaStore Images row named from the URL's md5. With a target path,
 * that path is used instead. Every path reports through IImgSaveListener, with the saved path or
 * URI on success. The pooled buffer is released once dispatch returns, so any branch that reads
 * the stream must finish reading before it returns.
 */
package com.tencent.qqsports.imagefetcher

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormat
import com.facebook.imageformat.ImageFormatChecker
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.FileHandler
import com.tencent.qqsports.common.util.MediaUtils
import com.tencent.qqsports.common.util.UiThreadUtil
import com.tencent.qqsports.download.DownloadManager
import com.tencent.qqsports.download.listener.DownloadListener
import com.tencent.qqsports.download.listener.DownloadRequest
import com.tencent.qqsports.imagefetcher.sharpp.SharpPImageFormatChecker
import com.tencent.qqsports.imagefetcher.utils.CountOutputStream
import com.tencent.qqsports.logger.Loger
import com.tencent.sharpP.SharpPDecoder
import com.tencent.sharpP.SharpPUtils
import com.tencent.sharpP.SharpPWorker
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.Callable
import kotlin.io.use

/**
 * <p>
 *   保存图片工具类
 */
object ImgDownloadSaver {

    private const val S_TAG = "ImgDownloadSaver"
    private const val FORMAT_JPEG = ".jpeg"
    private const val FORMAT_GIF = ".gif"
    private const val MIME_JPG = "image/jpeg"
    private const val MIME_GIF = "image/gif"
    private const val MIME_WEBP = "image/webp"
    /**
     * Sub-folder of the Pictures directory, set as RELATIVE_PATH only on Android Q and above.
     */
    private const val INSERT_PUB_DIR = "qqsports"
    /**
     * Suffix added to the caller's target path in saveWebp2JpgOnLocalPath.
     */
    private const val EXTENSION_WEBP = "webp"

    @JvmStatic
    fun isWebp(imgFormat: ImageFormat): Boolean {
        // Only WEBP_SIMPLE matches, so lossless and extended WebP formats fall through to the
        // plain byte-copy branch.
        return imgFormat == DefaultImageFormats.WEBP_SIMPLE
    }

    @JvmStatic
    fun isAnimatedWebp(imgFormat: ImageFormat): Boolean {
        return imgFormat == DefaultImageFormats.WEBP_ANIMATED
    }

    @JvmStatic
    fun isSharpP(imgFormat: ImageFormat): Boolean {
        return imgFormat == SharpPImageFormatChecker.SHARPP
    }

    @JvmStatic
    fun saveEncodedImage(requestUrl: String, iListener: IImgSaveListener) {
        // Passes a null target, so the image goes to a new gallery entry, with silent left false.
        saveEncodedImage(requestUrl, null, iListener)
    }

    @JvmStatic
    @JvmOverloads
    fun saveEncodedImage(requestUrl: String, targetFileFullName: String?, iListener: IImgSaveListener?, silent: Boolean = false) {
        // An empty URL returns before any fetch and without calling the listener.
        if (TextUtils.isEmpty(requestUrl)) {
            return
        }
        val imgRequestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(requestUrl))
        val imagePipeline = Fresco.getImagePipeline()
        // fetchEncodedImage gives the undecoded file bytes, so the saved file can keep the
        // original encoding.
        val dataSource = imagePipeline.fetchEncodedImage(imgRequestBuilder.build(), null)
        // The callbacks run on the executor passed as the second argument to subscribe.
        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                iListener?.onSaveImgFailed(requestUrl)
            }

            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                // A null result reports nothing, so the listener is never called in that case.
                val result = dataSource.result
                if (result != null) {
                    Loger.d(S_TAG, "request url to path: $targetFileFullName")
                    try {
                        result.get()?.let { buffer ->
                            val inputStream = PooledByteBufferInputStream(buffer)
                            // The format comes from the header bytes, not the URL's extension; a
                            // null format means nothing is saved and no callback fires.
                            val imgFormat = ImageFormatChecker.getImageFormat(inputStream)
                            if (imgFormat != null) {
                                Loger.d(S_TAG, """save encode image requestUrl :$requestUrl
                                        |extension :${imgFormat.fileExtension}""".trimMargin())
                                when {
                                    isWebp(imgFormat) -> {
                                        saveWebp2Jpg(requestUrl, targetFileFullName, inputStream, iListener)
                                        Loger.d(S_TAG, "save encode webp")
                                    }
                                    isAnimatedWebp(imgFormat) -> {
                                        // The animated branch does not use the stream; it
                                        // downloads the URL again as a file.
                                        loadGifImage(requestUrl, targetFileFullName, iListener, silent)
                                        Loger.d(S_TAG, "save encode animated webp")
                                    }
                                    isSharpP(imgFormat) -> {
                                        saveSharpPImage(requestUrl, targetFileFullName, iListener, inputStream, silent)
                                        Loger.d(S_TAG, "save encode sharpP")
                                    }
                                    else -> {
                                        Loger.d(S_TAG, "save encode normal pic")
                                        val extension = imgFormat.fileExtension
                                        // For example, a detected extension "png" gives "<md5 of
                                        // url>.png", so the same URL always maps to the same
                                        // display name.
                                        val fileName = "${CommonUtil.md5String(requestUrl)}.$extension"
                                        // An extension unknown to MimeTypeMap yields a null MIME
                                        // type, which is stored as-is in the row.
                                        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                                        val imageUri = getSaveToGalleryImageUri(fileName, mime, INSERT_PUB_DIR)
                                        val isSuccess = imageUri?.let {
                                            val outStream = CApplication.getAppContext().contentResolver?.openOutputStream(it)
                                            val success = FileHandler.saveStream2Uri(inputStream, outStream)
                                            if (success) {
                                                // The recorded size is the pooled buffer's length,
                                                // which is the original encoded byte count.
                                                MediaUtils.updateFileSize(it.toString(), buffer.size().toLong())
                                            }
                                            return@let success
                                        } ?: false
                                        Loger.d(S_TAG, "the final saved file path : $fileName, isSuccess: $isSuccess")
                                        iListener?.let {
                                            when {
                                                isSuccess -> it.onSaveImgSuccess(requestUrl, imageUri?.toString())
                                                else -> it.onSaveImgFailed(requestUrl)
                                            }
                                        }
                                    }
                                }
                                // The stream is closed only after the chosen branch has returned,
                                // because three of the four branches read from it synchronously.
                                try {
                                    inputStream.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions are only logged, so the listener gets no callback for them.
                        Loger.e(S_TAG, "exception: $e")
                    } finally {
                        // Releases the pooled buffer on every path; it must run after the branch
                        // is done reading the stream.
                        CloseableReference.closeSafely(result)
                    }
                }
            }
        }, FrescoManager.forLocalStorageWrite())
    }

    /**
     * Inserts a MediaStore Images row and returns its content URI, or null when the context or
     * resolver is missing or the insert fails. DATE_MODIFIED is stored in seconds, so 1,234,567 ms
     * becomes 1,234. On Q and above the row lands in "Pictures/qqsports".
     */
    private fun getSaveToGalleryImageUri(fileName: String, mimeType: String?, dirParent: String): Uri? {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}${File.separator}$dirParent")
        }
        return CApplication.getAppContext()?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * A non-empty target path sends the image to a plain file; otherwise it goes to a new gallery
     * row named "<md5>.jpeg".
     */
    private fun saveWebp2Jpg(imgUrl: String, alreadyExistFullPath: String?, inputStream: PooledByteBufferInputStream, iListener: IImgSaveListener?) {
        if (!alreadyExistFullPath.isNullOrEmpty()) {
            saveWebp2JpgOnLocalPath(imgUrl, alreadyExistFullPath, inputStream, iListener)
            return
        }
        try {
            // The whole image is decoded to a Bitmap and then re-compressed as JPEG at quality
            // 100. If decodeStream returns null, the compress call throws and the outer catch
            // reports failure.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            val uri = getSaveToGalleryImageUri("${CommonUtil.md5String(imgUrl)}$FORMAT_JPEG", MIME_JPG, INSERT_PUB_DIR)
            uri?.let {
                var out: CountOutputStream? = null
                try {
                    // CountOutputStream counts the bytes written, so the size recorded at the next
                    // step is the JPEG's size, not the WebP's.
                    out = CountOutputStream(CApplication.getAppContext().contentResolver?.openOutputStream(it))
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    MediaUtils.updateFileSize(uri.toString(), out.bytesWritten.toLong())
                    iListener?.onSaveImgSuccess(imgUrl, uri.toString())
                } finally {
                    try {
                        out?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } ?: let {
                // A null URI from the insert is reported as a failure.
                iListener?.onSaveImgFailed(imgUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            iListener?.onSaveImgFailed(imgUrl)
        }
    }

    private fun saveWebp2JpgOnLocalPath(imgUrl: String, alreadyExistFullPath: String, inputStream: PooledByteBufferInputStream, iListener: IImgSaveListener?) {
        // The file name is the given path plus ".webp"; for example, "/d/a" becomes "/d/a.webp".
        // An existing file counts as success and is not rewritten.
        val bitmap = BitmapFactory.decodeStream(inputStream)
        val filePath = alreadyExistFullPath + ".$EXTENSION_WEBP"
        if (FileHandler.isDirFileExist(filePath)) {
            iListener?.onSaveImgSuccess(imgUrl, filePath)
            return
        }
        try {
            FileOutputStream(filePath).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
            iListener?.onSaveImgSuccess(imgUrl, filePath)
            return
        } catch (fe: java.lang.Exception) { }
        iListener?.onSaveImgFailed(imgUrl)
    }

    private fun loadGifImage(requestUrl: String, alreadyExistFullPath: String?, iListener: IImgSaveListener?, isSilent: Boolean) {
        Loger.d(S_TAG, "loadGifImage >> requestUrl : $requestUrl, silent : $isSilent")
        // A caller path is converted with MediaUtils.toUri; without one, a new gallery row
        // "<md5>.gif" is created.
        val uri = if (TextUtils.isEmpty(alreadyExistFullPath)) getSaveToGalleryImageUri("${CommonUtil.md5String(requestUrl)}$FORMAT_GIF", MIME_GIF, INSERT_PUB_DIR) else MediaUtils.toUri(alreadyExistFullPath)
        // The listener receives the caller's own path when one was given, and the gallery URI
        // string otherwise.
        val callbackPath = if (TextUtils.isEmpty(alreadyExistFullPath)) uri.toString() else alreadyExistFullPath
        if (uri == null) {
            iListener?.onSaveImgFailed(requestUrl)
            return
        }

        // A destination with a size above zero is reported as success at once, but only when a
        // listener exists; with no listener the download still runs.
        val fileSize = MediaUtils.getFileSize(uri.toString())
        if (fileSize > 0 && iListener != null) {
            iListener.onSaveImgSuccess(requestUrl, callbackPath)
            return
        }
        if (!isSilent) {
            // Unless silent, the user sees a toast, because this path runs a full network download
            // before reporting.
            LibImageFetcherGlobalConfig.getInstance().showToast("正在保存图片，请稍候...")
        }
        // The file is downloaded again by URL, separately from the bytes Fresco already fetched.
        DownloadManager.getInstance().startDownload(requestUrl,
                null, object : DownloadListener {
            override fun onDownloadPaused(url: String?,
                                          filePath: String?, title: String?,
                                          progress: Long,
                                          size: Long,
                                          statusCode: Int,
                                          request: DownloadRequest?) {
                Loger.d(S_TAG, "loadGifImage >> onDownloadPaused : $filePath")
            }

            override fun onDownloadComplete(url:String?, title:String?, filePath: String?,
                                            progress: Long,
                                            size: Long,
                                            request: DownloadRequest?){
                Loger.d(S_TAG, "loadGifImage >> gif download complete : $filePath")
                // The copy into the destination URI runs through AsyncOperationUtil, and its
                // return value is then handed to onOperationComplete.
                AsyncOperationUtil.asyncOperation(Callable {
                    try {
                        val outStream = MediaUtils.getOutputStream(uri.toString())
                        val isSuccess = FileHandler.saveStream2Uri(FileInputStream(filePath), outStream)
                        if (isSuccess) {
                            MediaUtils.updateFileSize(uri.toString(), File(filePath).length())
                        }
                        // The copy returns callbackPath on success and null otherwise; both null
                        // and an exception end as a failure callback.
                        return@Callable if (isSuccess) {callbackPath} else {null}
                    } catch (e: Exception) {
                        Loger.w("ImageFetcher", "rename exception: $e")
                        return@Callable null
                    }
                }, object : AsyncOperationUtil.AsyncOperationListener<Any?> {
                    override fun onOperationComplete(result: Any?) {
                        // A result that is not a String is treated as null and therefore as a
                        // failure.
                        val finalPath = result as? String
                        notifyResult(finalPath)
                    }

                    private fun notifyResult(finalPath: String?) {
                        if (!TextUtils.isEmpty(finalPath)) {
                            iListener?.onSaveImgSuccess(requestUrl, finalPath)
                        } else {
                            iListener?.onSaveImgFailed(requestUrl)
                        }
                    }
                })
            }

            override fun onDownloadError(url:String?,title:String?, exeErrInfo: String?,
                                         progress: Long,
                                         size: Long,
                                         statusCode: Int,
                                         request: DownloadRequest?){
                Loger.w(S_TAG, "loadGifImage >> gif download error : $title")
                // Only a download error reports failure; pause and progress events are just
                // logged.
                iListener?.onSaveImgFailed(requestUrl)
            }

            override fun onDownloadProgress(url:String?,filePath: String?,title:String?,
                                          progress: Long,
                                          size: Long,
                                          statusCode: Int,
                                          request: DownloadRequest?){
                Loger.d(S_TAG, "loadGifImage >> onDownloadProgress : $statusCode")
            }

        })
    }

    /**
     * Looks for a ".gif" sibling first, then a ".jpeg" one; for example, "/d/img" checks
     * "/d/img.gif" before "/d/img.jpeg". A match reports success and returns true. An empty path
     * returns false without any callback.
     */
    private fun hasAlreadyLoadImg(imgUrl: String, alreadyExistFullPath: String?, iListener: IImgSaveListener?): Boolean {
        if (!TextUtils.isEmpty(alreadyExistFullPath)) {
            val finalPath = when {
                FileHandler.isDirFileExist("$alreadyExistFullPath$FORMAT_GIF") -> "$alreadyExistFullPath$FORMAT_GIF"
                FileHandler.isDirFileExist("$alreadyExistFullPath$FORMAT_JPEG") -> "$alreadyExistFullPath$FORMAT_JPEG"
                else -> null
            }
            if (!TextUtils.isEmpty(finalPath)) {
                iListener?.onSaveImgSuccess(imgUrl, finalPath)
                return true
            }
        }
        return false
    }

    private fun saveSharpPImage(imgUrl: String, alreadyExistFullPath: String?, iListener: IImgSaveListener?, inputStream: InputStream, isSilent: Boolean) {
        // An earlier save of either kind at the target path ends here with success.
        if (hasAlreadyLoadImg(imgUrl, alreadyExistFullPath, iListener)) return
        if (TextUtils.isEmpty(imgUrl)) {
            return
        }
        // The whole stream is read into memory, because both the header parse and the static save
        // need the full byte array.
        val buf = SharpPUtils.toByteArray(inputStream)
        val decoder = SharpPDecoder()
        // parseHeader must return 0; for any other value nothing is saved and no callback fires,
        // though the decoder is still closed.
        if (0 == decoder.parseHeader(buf)) {
            val imageMode = decoder.sharpPType
            Loger.d(S_TAG, "saveSharppImage >> requestUrl : $imgUrl, imageMode : $imageMode")
            // 类型3、4走动图(gif)保存流程，其余按静态图保存为jpeg
            if (3 == imageMode || 4 == imageMode) {
                // The animated case adds ".gif" to the caller's path, which is the same file
                // hasAlreadyLoadImg checks.
                val gifAlreadyExistFullPath = if (TextUtils.isEmpty(alreadyExistFullPath)) null else "$alreadyExistFullPath$FORMAT_GIF"
                loadGifImage(imgUrl, gifAlreadyExistFullPath, iListener, isSilent)
            } else {
                var fileName: String? = null
                // fileName becomes the success path: the caller's path plus ".jpeg", or the new
                // gallery URI string.
                val uri = if(!TextUtils.isEmpty(alreadyExistFullPath)) {
                    fileName = "$alreadyExistFullPath$FORMAT_JPEG"
                    MediaUtils.toUri(fileName)
                } else {
                    val imgFileName = "${CommonUtil.md5String(imgUrl)}$FORMAT_JPEG"
                    val imageUri = getSaveToGalleryImageUri(imgFileName, MIME_JPG, INSERT_PUB_DIR)
                    fileName = imageUri?.toString()
                    imageUri
                }
                // A null URI short-circuits to false without calling SharpPWorker. On success the
                // recorded size is the encoded SharpP byte count, or 0 when buf is null.
                val isSaved = uri != null && SharpPWorker.saveStaticSharppToFile(decoder, imgUrl, uri, buf, isSilent).apply {
                    if(this) {
                        MediaUtils.updateFileSize(uri.toString(), buf?.size?.toLong() ?: 0)
                    }
                }
                // The static SharpP result is posted to the UI thread before the listener is
                // called.
                UiThreadUtil.runOnUiThread(Runnable {
                    when {
                        isSaved -> iListener?.onSaveImgSuccess(imgUrl, fileName)
                        else -> iListener?.onSaveImgFailed(imgUrl)
                    }
                })
            }
        }
        // The decoder is closed on every path after it is created, including a failed header
        // parse.
        decoder.closeDecode()
    }
}
