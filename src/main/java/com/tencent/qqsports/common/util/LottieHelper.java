/*
 * Loads Lottie compositions from assets or from files and reports the outcome to an
 * ILottierPrepareResult callback. Wrapper methods put the loaded composition on a
 * LottieAnimationView and then run an optional Runnable on the UI thread. Asset loads go straight
 * to LottieCompositionFactory. File loads first open the stream through AsyncOperationUtil, whose
 * first step's result is handed to the second step, which builds the composition task. init
 * replaces the static LottieTask.EXECUTOR used by Lottie tasks, so it belongs before any load; the
 * remaining methods are play, pause, seek and cancel helpers that ignore a null view.
 */
package com.tencent.qqsports.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.tencent.common.R;
import com.tencent.qqsports.common.threadpool.SportExecutor;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

public class LottieHelper {
    private static final String TAG = "LottieHelper";
    /**
     * Pool settings passed to SportExecutor.createExecutor for Lottie's task threads: 2 core, 6
     * maximum, keep-alive 60 and a queue of 4.
     */
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 6;
    private static final int KEEP_ALIVE_TIME = 60;
    private static final int QUEUE_SIZE = 4;
    private static final String LOTTIE_TASK_THREAD_NAME = "lottie";


    public static void init() {
        // Assigning the static field affects LottieTasks created afterwards, including the ones
        // LottieCompositionFactory builds in this class.
        LottieTask.EXECUTOR = SportExecutor.createExecutor(LOTTIE_TASK_THREAD_NAME, CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, QUEUE_SIZE, false);
    }

    /**
     * 预创建assets中动画
     */
    public static void prepareAssetLottie(Context context, String filePath, ILottierPrepareResult result) {
        LottieHelper.prepareLottieTask(() -> LottieCompositionFactory.fromAsset(context, filePath), result);
    }

    /**
     * 预创建文件中动画
     */
    public static void prepareFileLottie(Callable<String> callable, ILottierPrepareResult result) {
        AsyncOperationUtil.asyncOperation(() -> {
            // Any exception while resolving the name or opening the stream leaves info null, and
            // the second step reports that as failure. A null callable also ends in failure,
            // because the name stays null.
            ExtraInfo info = null;
            try {
                String fileName = callable != null ? callable.call() : null;
                InputStream inputStream = FileHandler.getFileInputStream(fileName);
                info = ExtraInfo.create(fileName, inputStream);
            } catch (Exception e) {
                Loger.e(TAG, "get file name exception: " + e);
            }
            return info;
        }, (ExtraInfo info) -> {
            if (info == null || info.fileName == null || info.inputStream == null) {
                notifyPrepareResult(false, null, result);
            } else {
                // The file name is also passed as the cache key argument of fromJsonInputStream.
                LottieHelper.prepareLottieTask(() -> LottieCompositionFactory.fromJsonInputStream(info.inputStream, info.fileName), result);
            }
        });
    }

    /**
     * 预创建文件中动画
     */
    public static void prepareFileLottie(String fileName, ILottierPrepareResult result) {
        // Only the stream is opened in the first step. A null stream is reported as failure
        // without building a task.
        AsyncOperationUtil.asyncOperation(() -> {
            InputStream inputStream = FileHandler.getFileInputStream(fileName);
            return inputStream;
        }, (InputStream inputStream) -> {
            if (inputStream == null) {
                notifyPrepareResult(false, null, result);
            } else {
                LottieHelper.prepareLottieTask(() -> LottieCompositionFactory.fromJsonInputStream(inputStream, fileName), result);
            }
        });
    }

    private static void prepareLottieTask(Callable<LottieTask<LottieComposition>> callable, ILottierPrepareResult result) {
        try {
            // If the callable throws, the exception is only logged and result is not called. With
            // a null task or a null result no listener is attached, so nothing is reported either.
            LottieTask<LottieComposition> task = callable != null ? callable.call() : null;
            if (task != null && result != null) {
                // Success passes the composition on, while failure logs the throwable and reports
                // false with a null composition.
                task.addListener((LottieListener<LottieComposition>) c -> {
                    notifyPrepareResult(true, c, result);
                });
                task.addFailureListener((LottieListener<Throwable>) e -> {
                    Loger.e(TAG, "LottieHelper setAnimation failed, result = " + e);
                    notifyPrepareResult(false, null, result);
                });
            }
        } catch (Exception e) {
            Loger.e(TAG, "call to lottie composition exception");
        }
    }

    private static void notifyPrepareResult(boolean success, LottieComposition composition, ILottierPrepareResult result) {
        if (result != null) {
            result.onPrepareResult(success, composition);
        }
    }

    public static void setAnimation(Context context, LottieAnimationView view, String file) {
        setAnimation(context, view, file, null);
    }

    /**
     * 设置带颜色的动画
     *
     * @param colorValue 16进制颜色
     */
    public static void setAnimationWithColor(Context context, LottieAnimationView view, String file, String colorValue) {
        if (view == null) {
            return;
        }
        // Without a color no key paths need overriding, so the plain asset load is used.
        if (TextUtils.isEmpty(colorValue)) {
            setAnimation(context, view, file, null);
            return;
        }
        // the composition is loaded asynchronously, so colors are applied once it is set
        setAnimation(context, view, file, () -> {
            // The ** wildcard resolves every key path in the installed composition. Paths matching
            // the fill name at depth 2 or 1 get a COLOR override, and paths matching the stroke
            // name at depth 2 get STROKE_COLOR.
            List<KeyPath> keyPathList = view.resolveKeyPath(new KeyPath("**"));
            for (KeyPath keyPath : keyPathList) {
                if (keyPath.matches("填充 1", 2) || keyPath.matches("填充 1", 1)) {
                    view.addValueCallback(keyPath, LottieProperty.COLOR, (LottieFrameInfo<Integer> fi) -> {
                        // The frame info is ignored. Every frame gets colorValue parsed by
                        // ColorUtils.parseColor2, with design_default_color_primary_dark as its
                        // second argument.
                        return ColorUtils.parseColor2(colorValue, R.color.design_default_color_primary_dark);
                    });
                } else if (keyPath.matches("描边 1", 2)) {
                    view.addValueCallback(keyPath, LottieProperty.STROKE_COLOR, (LottieFrameInfo<Integer> fi) -> {
                        return ColorUtils.parseColor2(colorValue, R.color.design_default_color_primary_dark);
                    });
                }
            }
        });
    }

    public static void setAnimation(Context context, LottieAnimationView view, String file, Runnable completeRunnable) {
        if (context == null || view == null) {
            return;
        }
        // A failed load or a null composition is dropped without notice: the view keeps its
        // previous state and completeRunnable does not run.
        LottieHelper.prepareAssetLottie(context, file, (boolean success, LottieComposition composition) -> {
            if (success && composition != null) {
                view.setComposition(composition);
                if (completeRunnable != null) {
                    // completeRunnable goes through UiThreadUtil, so it runs on the UI thread
                    // after setComposition has installed the composition it depends on.
                    UiThreadUtil.runOnUiThread(completeRunnable);
                }
            }
        });
    }

    public static void setFileAnimation(LottieAnimationView view, String file, Runnable completeRunnable) {
        // An empty path is rejected here, before any asynchronous work starts.
        if (view == null || TextUtils.isEmpty(file)) {
            return;
        }
        LottieHelper.prepareFileLottie(file, (boolean success, LottieComposition composition) -> {
            if (success && composition != null) {
                view.setComposition(composition);
                if (completeRunnable != null) {
                    UiThreadUtil.runOnUiThread(completeRunnable);
                }
            }
        });
    }

    public static void pauseAnim(LottieAnimationView view) {
        // The isAnimating checks make pause and play no-ops when the view is already in the
        // matching state.
        if (view != null && view.isAnimating()) {
            view.pauseAnimation();
        }
    }

    public static void playAnim(LottieAnimationView view) {
        if (view != null && !view.isAnimating()) {
            view.playAnimation();
        }
    }

    public static void setAnimStart(LottieAnimationView view) {
        if (view != null && !view.isAnimating()) {
            // Progress 0 is the start and 1 the end. They are set only while stopped, so a running
            // animation is not made to jump.
            view.setProgress(0);
        }
    }

    public static void setAnimEnd(LottieAnimationView view) {
        if (view != null && !view.isAnimating()) {
            view.setProgress(1);
        }
    }

    public static void cancelAnimForce(LottieAnimationView view) {
        if (view != null) {
            view.cancelAnimation();
        }
    }

    public static boolean hasAnimation(LottieAnimationView view) {
        return view != null && view.getComposition() != null;
    }

    /**
     * composition is null whenever success is false.
     */
    interface ILottierPrepareResult {
        /**
         * 预加载结果回调
         */
        public void onPrepareResult(boolean success, LottieComposition composition);
    }

    /**
     * Holds the resolved file name and its open stream together as the single result of the first
     * asynchronous step.
     */
    private static class ExtraInfo {
        String fileName;
        InputStream inputStream;

        static ExtraInfo create(String fileName, InputStream inputStream) {
            ExtraInfo info = new ExtraInfo();
            info.fileName = fileName;
            info.inputStream = inputStream;
            return info;
        }
    }
}
