package com.tencent.qqsports.basebusiness

import android.graphics.Bitmap
import android.text.TextUtils
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener
import com.tencent.qqsports.imagefetcher.core.ImageFetchBitmap
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.ImageInfo

/**
 * Description  批量图片预加载
 */

class BatchPreloadImgUtils {

    companion object {

        private const val TAG = "BatchPreloadImgUtils"

        /**
         * 批量加载图片, 完成的时候回调callback
         * @param imageInfos 要批量下载的图片数组
         * @param callback 加载完成后的回调, 参数是key为url, value为Bitmap的Map; 没有要加载的图片时为null
         * */
        @JvmStatic
        fun loadBitmap(imageInfos: Array<out ImageInfo?>, callback: ((Map<String?, Bitmap?>?) -> Unit)?) {
            // The callback fires when doneCnt reaches the array size. Null and empty-url entries and
            // load results all count, so 3 infos with one empty url need two load callbacks.
            val totalCnt = imageInfos.size
            // An empty array reports null right away, not an empty map.
            if (totalCnt <= 0) { //没有要加载的图片
                checkAndNotify(0, 0, null, callback)
                return
            }
            val resultMap = HashMap<String?, Bitmap?>()
            var doneCnt = 0  //已经搜集到的结果的个数
            for (imgInfo in imageInfos) {
                if (imgInfo == null) {
                    checkAndNotify(++doneCnt, totalCnt, resultMap, callback)
                    continue
                }
                val imgUrl = imgInfo.imgUrl
                // An empty url counts as done at once and is stored with a null bitmap under that
                // empty or null key.
                if (TextUtils.isEmpty(imgUrl)) {
                    resultMap[imgInfo.imgUrl] = null
                    checkAndNotify(++doneCnt, totalCnt, resultMap, callback)
                    continue
                }
                // Results are keyed by the url the loader reports back, and doneCnt is shared by
                // every listener in this batch.
                ImageFetchBitmap.loadBitmap(imgUrl, imgInfo.imgWidth, imgInfo.imgHeight, object : IBitmapLoadListener {
                    override fun onBitmapLoaded(url: String?, bitmap: Bitmap?) {
                        resultMap[url] = bitmap
                        checkAndNotify(++doneCnt, totalCnt, resultMap, callback)
                    }

                    // A failed load still counts toward completion, so one bad url does not hold
                    // back the callback.
                    override fun onBitmapLoadFailed(url: String?) {
                        resultMap[url] = null
                        checkAndNotify(++doneCnt, totalCnt, resultMap, callback)
                    }
                })
            }
        }

        /**
         * 判断图片加载完成没,完成的话回调回去
         * @param doneCnt 已完成的个数
         * @param totalCnt 要加载的图片总数
         * @param resultMap 已经加载的图片, key为url, value为bitmap
         * @param callback 加载完成后的回调, 参数即resultMap
         * */
        private fun checkAndNotify(doneCnt: Int, totalCnt: Int, resultMap: Map<String?, Bitmap?>?, callback: ((Map<String?, Bitmap?>?) -> Unit)?) {
            Loger.d(TAG, """-->checkAndNotify()-
                |doneCnt:$doneCnt
                |totalCnt:$totalCnt
                |resultMap:$resultMap
            """.trimMargin())
            // Only an exact match notifies, so the callback runs once per batch when each counted
            // entry reports once.
            if (doneCnt == totalCnt)
                callback?.invoke(resultMap)
        }
    }
}
