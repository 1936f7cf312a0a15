/*
 * An ImageView component that shows a bitmap named by its url property, optionally clipped to
 * rounded corners. State, style, action and event handling are forwarded to an
 * MtComponentController. initProperties only records url, md5 and id. The image is fetched when
 * initComponent runs, and again whenever interceptProperty receives a url or setRadius changes the
 * radius. Non-http urls are read from the app's assets under pic/, falling back to the shared
 * MTResourceLoader. Http urls go straight to that loader, whose callbacks set the bitmap and post
 * one result event: 31000 on success or 31001 on failure. Detaching aborts the pending load for
 * the current url.
 */
package com.tencent.montage.component.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.facebook.yoga.YogaNode;
import com.tencent.montage.common.loader.MTResourceLoader;
import com.tencent.montage.common.render.MtRenderer;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.common.render.MtStyle;
import com.tencent.montage.common.render.action.MtAction;
import com.tencent.montage.common.render.action.MtObserverAction;
import com.tencent.montage.component.IMtComponent;
import com.tencent.montage.component.MtComponentController;
import com.tencent.montage.component.MtViewProperty;
import com.tencent.montage.event.MtEventController;
import com.tencent.montage.event.MtEventMessage;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片组件
 *
 */
public class MtImageView extends ImageView implements MTResourceLoader.LoadListener, IMtComponent {

    private static final String TAG = MtImageView.class.getSimpleName();
    /**
     * The corner radius in pixels, already converted from dp. A value of 0 means square corners.
     * Both the asset path and the loader callback read it.
     */
    private int radius = 0;
    private String id;
    /**
     * Also the key passed to abortLoad on detach, so it must hold the url of the load in flight.
     */
    private String url;
    private String md5;
    private MtComponentController mtComponentController;
    /**
     * 加载结果事件只发送一次
     */
    private boolean hasSendLoadEvent;

    public MtImageView(Context context) {
        super(context);
        mtComponentController = new MtComponentController(this);
        // FIT_XY is the starting mode until a content-mode property changes it.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void applyRenderer(MtRenderer renderer) {

    }

    @Override
    public boolean handleObserverAction(MtObserverAction observerAction) {
        return false;
    }

    @Override
    public void initComponent() {
        mtComponentController.initComponent();
        // The load runs after controller setup and uses the url recorded by initProperties.
        setImageUrl(url);
    }

    /**
     * 实现从组件渲染脚本中加载属性值的功能，例如url：  props: [
     *          {name: "url", value: "1.png"},
     *          {name: "id", value: "default_image"},
     *         {name: "md5", value:"a2asd"}
     *      ],
     * @param properties
     */
    @Override
    public void initProperties(List<MtViewProperty> properties) {
        // Later entries override earlier ones. The url name is matched case-sensitively, while md5
        // and id ignore case.
        for (MtViewProperty property : properties) {
            if ("url".equals(property.getName())) {
                url = property.getValueString();
            } else if("md5".equalsIgnoreCase(property.getName())) {
                md5 = property.getValueString();
            } else if("id".equalsIgnoreCase(property.getName())) {
                id = property.getValueString();
            }
        }
    }

    /**
     * 开发实现切换组件状态的功能，当组件需要具备折叠展开等多状态时实现。
     *
     * @param stateId
     * @return
     */
    @Override
    public boolean changeToState(String stateId) {
        return mtComponentController.changeToState(stateId);
    }

    @Override
    public MtState getCurState() {
        return mtComponentController.getCurState();
    }

    /**
     * 实现初始样式的渲染，比如通过渲染脚本修改组件的宽高，边框，背景色等
     *
     * @param style
     */
    @Override
    public void applyStyle(MtStyle style) {
        mtComponentController.applyStyle(style);
    }

    /**
     * 开发实现需要进行状态切换时布局的驱动
     *
     */
    @Override
    public void doViewStateChangeAnimation(YogaNode node, String mtStateId, MtAction action) {
        mtComponentController.doViewStateChangeAnimation(node, mtStateId, action);
    }

    /**
     * 开发实现改变组件状态时的回调动画的执行逻辑
     *
     * @param action
     */
    @Override
    public void applyAction(MtAction action) {
        mtComponentController.applyAction(action);
    }

    /**
     * 返回组件的唯一id
     *
     */
    @Override
    public String getComponentId() {
        return mtComponentController.getComponentId();
    }

    /**
     * 设置该组件各个状态的map
     *
     */
    @Override
    public void setMtStateMap(HashMap<String, MtState> stateMap) {
        mtComponentController.setMtStateMap(stateMap);
    }

    /**
     * 设置各个状态改变时的行为总表
     *
     */
    @Override
    public void setMtGlobalActions(ArrayList<MtAction> actions) {
        mtComponentController.setMtGlobalActions(actions);
    }

    /**
     * 让组件自身的属性设置有拦截的机会，此处处理content-mode、radius和url
     *
     * @param property 渲染脚本中的属性
     */
    @Override
    public boolean interceptProperty(MtViewProperty property) {
        if (property == null) {
            return false;
        }
        String key = property.getName();
        String value = property.getValueString();
        // Every value is read as a string. The method returns true for the three keys handled here
        // and false for any other.
        if (MtStyle.CONTENT_MODE.equalsIgnoreCase(key)) {
            setScale(value);
            return true;
        } else if (MtStyle.RADIUS.equalsIgnoreCase(key)) {
            setRadius(value);
            return true;
        } else if ("url".equals(property.getName())) {
            url = property.getValueString();
            // Unlike initProperties, a url arriving here starts a load immediately.
            setImageUrl(url);
            return true;
        }
        return false;
    }

    /**
     * 加载图片：非http地址先从assets/pic下读取，失败时交给资源加载器
     *
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        // Non-http names are resolved against the assets folder: "1.png" opens assets/pic/1.png.
        if (!MtUtil.isHttp(imageUrl)) {
            final AssetManager am = getContext().getAssets();
            InputStream ins = null;
            try {
                ins = am.open("pic/" + imageUrl);
                Bitmap bm = BitmapFactory.decodeStream(ins);
                setImageBitmap(createRoundedRectBitmap(bm, radius));
            } catch (Throwable e) {
                MtLog.d(e.getMessage());
                MTResourceLoader.getInstance().loadImage(imageUrl, md5, this);
            } finally {
                // Runs on both paths. ins is still null if open itself threw.
                MtUtil.closeStream(ins);
            }
        } else {
            MTResourceLoader.getInstance().loadImage(imageUrl, md5, this);
        }
    }

    /**
     * 开发实现scale模式，当前包含centerCrop、fitXY、fitCenter
     *
     * @param scale
     */
    public void setScale(String scale) {

        // Only three ScaleType are supported
        if ("centerCrop".equalsIgnoreCase(scale)) {
            setScaleType(ScaleType.CENTER_CROP);
        } else if ("fitXY".equalsIgnoreCase(scale)) {
            setScaleType(ScaleType.FIT_XY);
        } else if ("fitCenter".equalsIgnoreCase(scale)) {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    /**
     *
     * 图片在开始加载时的回调方法
     *
     * @param requestUrl 图片URL
     */
    @Override
    public void onLoadStart(String requestUrl) {
        MtLog.d(TAG, "onLoadStart:" + requestUrl);
    }

    /**
     * 图片加载成功
     *
     *          Object object  {@link android.graphics.Bitmap}
     */
    @Override
    public void onLoadFinish(String requestUrl, Object object) {
        MtLog.d(TAG, "onLoadFinish:" + requestUrl);
        // A non-Bitmap result leaves the image unchanged but still counts as a success for the
        // event below.
        if (object instanceof Bitmap) {
            setImageBitmap(createRoundedRectBitmap((Bitmap) object, radius));
        }
        // The flag is shared with onLoadFailed, so only the first outcome is posted. Later reloads
        // from setRadius or a new url post nothing.
        if (!hasSendLoadEvent) {
            hasSendLoadEvent = true;
            MtEventController.find(this).postEvent(MtEventMessage.makeEvent(31000, this));
        }
    }

    /**
     * 图片加载失败
     *
     *
     */
    @Override
    public void onLoadFailed(String requestUrl, String errCode) {
        MtLog.w(TAG, "onLoadFailed:" + requestUrl);
        // The view is hidden. A later successful reload sets the bitmap but does not make the view
        // visible again.
        setVisibility(GONE);
        if (!hasSendLoadEvent) {
            hasSendLoadEvent = true;
            MtEventController.find(this).postEvent(MtEventMessage.makeEvent(31001, this));
        }
    }



    @Override
    public boolean onEvent(MtEventMessage eventMessage) {
        return mtComponentController.onEvent(eventMessage);
    }


    /**
     * 设置图片圆角
     *
     * @param value 圆角半径（dp）
     */
    public void setRadius(String value) {
        // An unparseable value becomes 0. The dp value is then converted to pixels and truncated
        // to int.
        int radius = MtUtil.parseInt(value, 0);
        radius = (int) MtUtil.dpToPx(radius);
        // An unchanged radius skips the reload, so repeated identical radius properties fetch
        // nothing.
        if (radius == this.radius) {
            return;
        }
        this.radius = radius;
        //重新加载图片，生成圆角bitmap
        setImageUrl(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Passing this view as the listener lets the loader drop callbacks for a view that has
        // left the window.
        MTResourceLoader.getInstance().abortLoad(url, this);
        clearAnimation();
        super.onDetachedFromWindow();
    }

    /**
     *
     * 设置图片圆角
     * 
     * @return Bitmap 最终生成的Bitmap
     */
    private static Bitmap createRoundedRectBitmap(Bitmap source, float radius) {
        // A zero or negative radius returns the source bitmap itself, with no copy made.
        if (radius <= 0) {
            return source;
        }
        // Each corner gets the same radius, so every entry of the radius array below holds that
        // value.
        return createRoundedRectBitmap(source, radius, radius, radius, radius);
    }

    /**
     * 设置图片圆角
     *
     * @return Bitmap 最终生成的Bitmap
     */
    private static Bitmap createRoundedRectBitmap(Bitmap source, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        try {
            // A white rounded shape is drawn into a transparent ARGB_8888 bitmap of the same size.
            // SRC_IN then keeps source pixels only where that shape was drawn, so the corners end
            // up transparent.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            Path roundRectPath = new Path();
            float[] radiusArray = new float[8];
            radiusArray[0] = topLeft;
            radiusArray[1] = bottomLeft;
            radiusArray[2] = topRight;
            radiusArray[3] = radiusArray[2];
            radiusArray[4] = bottomRight;
            radiusArray[5] = radiusArray[4];
            radiusArray[6] = bottomLeft;
            radiusArray[7] = radiusArray[6];
            roundRectPath.addRoundRect(rectF, radiusArray, Path.Direction.CW);
            canvas.drawPath(roundRectPath, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, rect, rect, paint);
            return output;
        } catch (Throwable e) {
            MtLog.d(e.getMessage());
            return null;
        }
    }
}
