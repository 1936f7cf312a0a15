package com.tencent.qqsports.player.module.danmaku;

import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Places right-to-left danmaku on fixed rows and keeps them moving. reloadConfig must run first
 * because it allocates the row arrays and computes row tops. layout moves pending danmaku from
 * mToDrawDanmakus into rows, relayout advances them and drops ones that timed out or are hidden,
 * draw renders every row, and clearDrawing empties them. Removed danmaku go to mToDeleteDanmakus,
 * and mDrawingSize counts placed ones.
 */
public class R2LWindow extends AbsWindow {
    
    private static final String TAG = "R2LWindow";

    /**
     * The row count is read from the config only on the first reloadConfig; later calls keep the
     * existing arrays.
     */
    private int mRowCount;
    private int mLineTops[];
    /**
     * The last danmaku placed on each row, used as the leader in collision tests; null means the
     * row is free.
     */
    private AbsDanmaku[] mDanmakus;
    private List<List<AbsDanmaku>> mDanmakuLines;

    R2LWindow(DrawCacheManager drawCacheManager, Config config, DanmakuTimer danmakuTimer, Comparator<AbsDanmaku> mComparator) {
        super(drawCacheManager, config, danmakuTimer, mComparator);
    }

    private void checkMeasure(AbsDanmaku danmaku) {
        if (!danmaku.isMeasured()) {
            danmaku.onMeasure();
        }
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        if(mLineTops == null) {
            mRowCount = mConfig.getRowCount();
            mLineTops = new int[mRowCount];
            mDanmakus = new AbsDanmaku[mRowCount];
            mDanmakuLines = new ArrayList<List<AbsDanmaku>>();
            for (int i = 0; i < mRowCount; i++) {
                mDanmakuLines.add(new LinkedList<AbsDanmaku>());
            }
        }

        // Adding 0.99999 before truncating rounds the line height up, so 24.3 becomes 25. With
        // margin 10, rows then start at 10, 35 and 60.
        int lineHeight =(int)( DanmakuDrawer.getDefaultLineHeight(mConfig)+ 0.99999f);
        for (int i = 0; i < mRowCount; i++) {
            mLineTops[i] = i * lineHeight + mMarginTop;
        }
        // Existing danmaku pick up the new duration factor and the row tops. Any that now time out
        // are removed from their rows.
        reArrangeDanmakus();
    }

    private void reArrangeDanmakus() {
        if(mDanmakuLines!=null && mDanmakuLines.size()>0) {
            for(int lineIndex=0;lineIndex<mDanmakuLines.size();lineIndex++) {
                List<AbsDanmaku> dms = mDanmakuLines.get(lineIndex);
                Iterator<AbsDanmaku> it = dms.iterator();
                while (it!= null && it.hasNext()){
                    AbsDanmaku danmaku = it.next();
                    if(danmaku==null)
                        continue;
                    danmaku.updateDuration(mConfig.getFactorDuration());
                    if (danmaku.isTimeOut()) {
                        mToDeleteDanmakus.add(danmaku);
                        it.remove();
                    } else {
                        danmaku.layout(mDanmakuDrawer, mConfig.getViewWidth(), mLineTops[lineIndex]);
                    }
                }
            }
        }
    }

    @Override
    public void layout() {
        Loger.d(TAG, "layout, mToDrawDanmakus size is " + mToDrawDanmakus.size());
        // 为待绘制的弹幕分配行
        int width= mConfig.getViewWidth();
        int delay = 0;
        int rowIdxToDelay=0;
        Iterator<AbsDanmaku> itr=mToDrawDanmakus.iterator();
        while (itr != null && itr.hasNext()) {
            AbsDanmaku danmaku=itr.next();
            checkMeasure(danmaku);
            itr.remove();
            if (danmaku.isTimeOut()) {
                Loger.d(TAG, danmaku + " is out side");
                mToDeleteDanmakus.add(danmaku);
                continue;
            }
            boolean layoutSuccess = false;
            // Reset for each danmaku so the first occupied row sets the minimum.
            delay = Integer.MAX_VALUE;

            int rowIdx=danmaku.getPerferredLine(mRowCount);
            for (int j = rowIdx; j < rowIdx+mRowCount; j++) {
                int rowIdxNow=j;
                // Wraps around, so 5 rows with preferred row 3 are tried in the order 3, 4, 0, 1,
                // 2.
                while(rowIdxNow>=mRowCount)
                    rowIdxNow-=mRowCount;

                if (mDanmakus[rowIdxNow] == null) {
                    mDanmakus[rowIdxNow] = danmaku;
                    mDanmakuLines.get(rowIdxNow).add(danmaku);
                    mDrawingSize++;
                    danmaku.layout(mDanmakuDrawer, width, mLineTops[rowIdxNow]);
                    Loger.d(TAG, "layout success: " + (rowIdxNow) + ", top: " + mLineTops[rowIdxNow] + ", danmu: " + danmaku);
                    layoutSuccess = true;
                    break;
                } else {
                    // A result of -1 (timed out or unmeasured) counts as no wait, so the row is
                    // taken.
                    int delayTime=DanmakuUtils.hitInDuration(mDanmakus[rowIdxNow],danmaku,mDanmakuTimer.currMillisecond());
                    Loger.i(TAG, "rowIdx: " + rowIdxNow + ", hitInDuration to calculate delayTime: " + delayTime + ", danmu: " + danmaku);
                    if (delayTime < delay) {
                        delay = delayTime;
                        rowIdxToDelay=rowIdxNow;
                    }
                    // delay holds the minimum so far. Placement therefore happens on this row only
                    // when its own wait is zero or negative, since any earlier minimum was
                    // positive.
                    if(delay>0) {
                        continue;
                    }
                    mDanmakus[rowIdxNow] = danmaku;
                    mDanmakuLines.get(rowIdxNow).add(danmaku);
                    mDrawingSize++;
                    danmaku.layout(mDanmakuDrawer, width, mLineTops[rowIdxNow]);
                    Loger.d(TAG, "layout success: " + (rowIdxNow) + ", top: " + mLineTops[rowIdxNow] + ", danmu: " + danmaku);
                    layoutSuccess = true;
                    break;
                }
            }

            // use the rowIdx with the least delay
            if (!layoutSuccess && danmaku.delay(delay)) {
                mDanmakus[rowIdxToDelay] = danmaku;
                mDanmakuLines.get(rowIdxToDelay).add(danmaku);
                mDrawingSize++;
                danmaku.layout(mDanmakuDrawer, width, mLineTops[rowIdxToDelay]);
                Loger.d(TAG, "delay " + delay + " and layout success: " + (rowIdxToDelay) + ", top: " + mLineTops[rowIdxToDelay] + ", danmu: " + danmaku);
                layoutSuccess = true;
            }

            // discard this danmaku
            if (!layoutSuccess) {
                Loger.d(TAG, "discard danmu: " + danmaku);
                mToDeleteDanmakus.add(danmaku);
            }
        }
    }

    private long drawCount = 0;
    private long lastLayout = 0;
    /**
     * Running mean of the time between calls. Gaps over one second are replaced by the current
     * average so pauses do not skew it. Example: average 16, 10 calls, gap 20 gives 180 / 11,
     * about 16.36.
     */
    private void calculateAvg() {
        long currentTime = System.currentTimeMillis();
        float currSpace = currentTime - lastLayout;
        if (currSpace > 1000) { // more than 1s
            currSpace = mDanmakuTimer.getAvgFrameTime();
        }
        lastLayout = currentTime;
        long total = (long)(drawCount * mDanmakuTimer.getAvgFrameTime() + currSpace);
        drawCount++;
        mDanmakuTimer.setAvgFrame((float)total/drawCount);
    }

    @Override
    public void relayout() {
        int size = mDanmakuLines.size();

        for(int lineIndex = 0; lineIndex < size; lineIndex ++) {
            List<AbsDanmaku> dms = mDanmakuLines.get(lineIndex);
            Iterator<AbsDanmaku> itr = dms.iterator();
            while(itr != null && itr.hasNext()) {
                AbsDanmaku danmaku = itr.next();
                checkMeasure(danmaku);
                if (danmaku.isTimeOut() || !danmaku.isShown()) {
                    // Frees the leader slot so the next layout treats the row as empty.
                    if(danmaku == mDanmakus[lineIndex]) {
                        mDanmakus[lineIndex] = null;
                    }
                    itr.remove();
                    mDrawingSize--;
                    mToDeleteDanmakus.add(danmaku);
                    continue;
                }
                danmaku.reLayout();
            }
        }
    }

    @Override
    public void draw() {
        int size = mDanmakuLines.size();
        for(int lineIndex = 0; lineIndex < size; lineIndex ++) {
            List<AbsDanmaku> dms = mDanmakuLines.get(lineIndex);
            for(AbsDanmaku danmaku:dms) {
                danmaku.onDraw(mDanmakuDrawer);
            }
        }
    }

    @Override
    public void clearDrawing() {
        int size = mDanmakuLines.size();
        for(int i = 0; i < mRowCount; i++) {
            mDanmakus[i] = null;
        }
        for(int lineIndex = 0; lineIndex < size; lineIndex ++) {
            List<AbsDanmaku> dms = mDanmakuLines.get(lineIndex);
            Iterator<AbsDanmaku> it = dms.iterator();
            while(it != null && it.hasNext()) {
                AbsDanmaku danmaku = it.next();
                it.remove();
                mDrawingSize--;
                mToDeleteDanmakus.add(danmaku);
            }
        }
    }

    @Override
    public AbsDanmaku acquireClickedDanmaku(DanmakuManager.TouchPoint touchPoint) {
        // 并发修改弹幕列表时可能抛出异常，这里捕获后返回null
        try {
            int size = mDanmakuLines.size();
            for(int lineIndex = 0; lineIndex < size; lineIndex ++) {
                List<AbsDanmaku> dms = mDanmakuLines.get(lineIndex);
                for(int i = 0; i < dms.size(); i++) {
                    AbsDanmaku danmaku = dms.get(i);
                    if (danmaku != null && danmaku.isClickEnable() && danmaku.inRange(touchPoint.mPoint.x, touchPoint.mPoint.y,touchPoint.distanceOfError, touchPoint.mTime)) {
                        Loger.d(TAG, "onClick:" + danmaku + "[left:" + danmaku.getLeft() + ",top:" + danmaku.getTop() + "]");
                        danmaku.setClicked(true);
                        return danmaku;
                    }
                }
            }
            Loger.d(TAG, "onClick:null");
        }catch (Exception e){
            Loger.e(TAG, "exception to suppress the cocurrent exception: "+e);
        }
        return null;
    }

    int getmRowCount() {
        return mRowCount;
    }

}
