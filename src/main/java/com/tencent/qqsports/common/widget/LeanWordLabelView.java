/*
 * Draws a diagonal label band across the top-left corner of a square view, with short text rotated
 * to run along it. Colours, band size, text and text size come from XML attributes with resource
 * defaults, and setLabelContent can replace the text. onMeasure forces a square of the band size.
 * onDraw fills the band path first and then trims, rotates and positions the text. It draws
 * nothing when the text is empty.
 */
package com.tencent.qqsports.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

public class LeanWordLabelView extends View {
    private static final String TAG = "LeanWordLabelView";

    private float mBgHeight;
    private float mTextSize;

    private int mTextColor = Color.WHITE;
    private int mBgColor;
    private String mText;

    private Path mBgPath = new Path();
    private Paint mBgPaint = new Paint();
    private Paint mTxtPaint = new Paint();

    public LeanWordLabelView(Context context) {
        this(context, null);
    }

    public LeanWordLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeanWordLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LeanWordLabelView, defStyleAttr, 0);
        try {
            mBgColor = array.getColor(R.styleable.LeanWordLabelView_leanWordBgColor, getResources().getColor(R.color.widgets_blue_links));
            // This one value is both the square's side and the band's outer edge, so it also sets
            // the view size.
            mBgHeight = array.getDimension(R.styleable.LeanWordLabelView_leanWordSize, SystemUtil.dpToPx(30));
            mText = array.getString(R.styleable.LeanWordLabelView_leanWordContent);
            mTextSize = array.getDimension(R.styleable.LeanWordLabelView_leanWordTxtSize, SystemUtil.dpToPx(9));
            mTextColor = array.getColor(R.styleable.LeanWordLabelView_leanWordTxtColor, getResources().getColor(R.color.widgets_text_color_white));
        } catch (Exception e) {
            Loger.w(TAG, "init exception = " + e);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent measure specs are ignored: the result is always mBgHeight by mBgHeight, truncated
        // to whole pixels.
        setMeasuredDimension((int)mBgHeight, (int)mBgHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(mText)) {
            canvas.save();
            // bgWidth is where the band's inner edge meets each axis; mBgHeight 90 and text size
            // 27 give 90 - 52.65 = 37.35, so the band lies between the lines x+y=37.35 and x+y=90.
            float bgWidth = mBgHeight - mTextSize * 1.95f;
            mBgPaint.setColor(mBgColor);
            mBgPaint.setAntiAlias(true);
            mBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mBgPath.moveTo(bgWidth, 0);
            mBgPath.lineTo(0, bgWidth);
            mBgPath.lineTo(0, mBgHeight);
            mBgPath.lineTo(mBgHeight, 0);
            mBgPath.lineTo(bgWidth, 0);
            mBgPath.close();
            canvas.drawPath(mBgPath, mBgPaint);
            canvas.restore();
            canvas.save();
            mTxtPaint.setColor(mTextColor);
            mTxtPaint.setAntiAlias(true);
            mTxtPaint.setStyle(Paint.Style.FILL);
            mTxtPaint.setTextSize(mTextSize);
            // The text may take up to 1.6 times bgWidth before it is shortened.
            String contentStr = getTrimDownContentStr(mText, mTxtPaint, bgWidth * 1.6f);
            float textWidth = mTxtPaint.measureText(contentStr);
            // startX1 is the midpoint of the two diagonal intercepts plus a quarter of the text
            // size (70.425 in the example above); after the rotation it serves as the baseline y.
            float startX1 = (bgWidth + mBgHeight) / 2 + (mTextSize * 1 / 4f);
            float startY1 = startX1 / 1.41f ;
            // hypotenuse is half the diagonal of the text box (text width by text size) and
            // matrixDegree is 45 degrees minus that diagonal's angle; their cosine and sine parts
            // are added to and taken from startY1 to give the translation.
            double matrixDegree = 45 - Math.toDegrees(Math.atan(mTextSize / textWidth));
            float hypotenuse = (float)Math.sqrt((textWidth * textWidth + mTextSize * mTextSize) / 4);
            float translateX = startY1 - (3 * mTextSize / 5.64f) + (float)Math.cos(Math.toRadians(matrixDegree)) * hypotenuse;
            float translateY = startY1 - (3 * mTextSize / 5.64f) - (float)Math.sin(Math.toRadians(matrixDegree)) * hypotenuse;
            float offsetValue = mBgHeight/2 - mTextSize/2.82f; // 矫正字体与矩形的距离
            canvas.translate(offsetValue - translateX, offsetValue - translateY);
            // A 315-degree rotation makes the text rise from lower left to upper right, parallel
            // to the band.
            canvas.rotate(315f);
            canvas.drawText(contentStr, 0, startX1, mTxtPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    /**
     * The new text is used the next time the view draws.
     */
    public void setLabelContent(String contentStr) {
        mText = contentStr;
    }

    private String getTrimDownContentStr(String txtStr, Paint paint, float leanWidth) {
        String resultStr = txtStr;
        // The first two characters are always kept and only the rest is shortened to fit the width
        // left after them; text of two or fewer characters comes back unchanged.
        if (!TextUtils.isEmpty(txtStr) && txtStr.length() > 2) {
            String txtHeadStr = txtStr.substring(0, 2);
            resultStr = txtHeadStr + CommonUtil.getTrimDownString(txtStr.substring(2), paint, (int)(leanWidth - paint.measureText(txtHeadStr)));
        }
        Loger.d(TAG, "-->getTrimDownContentStr(), txtStr=" + txtStr + ", length= " + txtStr.length() + ", resultStr=" + resultStr);
        return resultStr;
    }
}
