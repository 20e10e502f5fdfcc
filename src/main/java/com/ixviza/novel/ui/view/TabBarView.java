/*
 * Lays out a row of equal-width tabs, each a TabItem that paints its own label, icon, red dot and
 * unread badge. setTabDatas builds the items from string and drawable resource ids and selects the
 * first one. A click reads the item's tag as its position, moves the selection and then tells the
 * OnTabSelectedListener. Colors, text size, icon size and spacing are stored on the bar, pushed to
 * items that already exist, and applied to items built later. Each TabItem draws a normal layer
 * and a selected layer on top of each other, and the selected layer's opacity comes from the value
 * given to updateTabAlpha.
 */
package com.ixviza.novel.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabBarView extends LinearLayout {

    /**
     * Resource ids as passed to setTabDatas; the first of the three arrays that is non-null fixes
     * the tab count.
     */
    private int[] mTabNames;
    /**
     * One item per position, built by setTabDatas and null until then.
     */
    private TabItem[] mTabs;
    private int[] mTabIconsSelected;
    private int[] mTabIconsNormal;
    /**
     * The item shown as selected; setTabDatas sets it to the first tab, and only setTabSelected
     * moves it.
     */
    private TabItem mCurrentTab;
    private OnTabSelectedListener mOnTabSelectedListener;
    private int mTabColorNormal = Color.GRAY;
    private int mTabColorSelected = Color.WHITE;
    private int mIconWidth;
    private int mIconHeight;
    private int mIconTextSize;


    public TabBarView(Context context) {
        super(context);
        init();
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    /**
     * Throws if setTabDatas has not run yet or if position is outside the tab count.
     */
    public TabItem getTab(int position) {
        return mTabs[position];
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75 + 0.5, so 14 px, while TabItem's
     * own conversion truncates the same value to 13.
     */
    private int dp2px(int dip) {
        Resources r = getContext().getResources();
        float scale = r.getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * A bad position, or a call made before setTabDatas, is caught and only printed, so the call
     * then does nothing.
     */
    public void setTabUnreadCount(int position, int unreadCount) {
        try {
            mTabs[position].setUnreadCount(unreadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setRedDotVisible(int position, boolean visible) {
        try {
            mTabs[position].setRedDotVisible(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes a 0..1 fraction to one item; an item with a selected icon accepts only 0 or 1, so
     * only icon-only tabs fade smoothly.
     */
    public void updateTabAlpha(int position, float alpha) {
        try {
            mTabs[position].updateTabAlpha(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Tab默认颜色
     *
     * @param color
     */
    private void setTabColorNormal(int color) {
        mTabColorNormal = color;
    }

    /**
     * 设置Tab选中颜色
     *
     * @param color
     */
    private void setTabColorSelected(int color) {
        mTabColorSelected = color;
    }

    /**
     * 设置Tab选中颜色
     *
     * @param color
     */
    public void setTabSelectedColor(int color) {
        setTabColorSelected(color);
        if (mCurrentTab != null) {
            for (int i = 0; i < mTabs.length; i++) {
                mTabs[i].setTabSelectedColor(color);
            }
        }

    }

    /**
     * 设置Tab默认颜色
     *
     * @param color
     */
    public void setTabNormalColor(int color) {
        setTabColorNormal(color);
        if (mCurrentTab != null) {
            for (int i = 0; i < mTabs.length; i++) {
                mTabs[i].setTabNormalColor(color);
            }
        }


    }

    int textIconSpacing = dp2px(0);

    /**
     * The value is in pixels and is passed unchanged to each item, which adds it below the icon's
     * bottom when placing the text baseline.
     */
    public void setTextIconSpacing(int textIconSpacing) {
        this.textIconSpacing = textIconSpacing;

        if (mTabs != null) {
            for (int i = 0; i < mTabs.length; i++) {
                mTabs[i].setTextIconSpacing(this.textIconSpacing);
            }
            invalidate();
        }
    }

    /**
     * 设置文本大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        mIconTextSize = textSize;
        if (mTabs != null) {
            for (int i = 0; i < mTabs.length; i++) {
                mTabs[i].setTabTextSize(mIconTextSize);
            }
        }
        invalidate();
    }

    /**
     * 设置图片大小
     *
     * @param width
     * @param height
     */
    public void setIconSize(int width, int height) {
        mIconWidth = width;
        mIconHeight = height;
        if (mTabs != null) {
            for (int i = 0; i < mTabs.length; i++) {
                mTabs[i].setIconSize(mIconWidth, mIconHeight);
            }
        }

    }

    /**
     * One listener is shared by every item. The tag set in setTabDatas is the item's index, and
     * the selection changes before the listener is told, so the listener sees the new state.
     */
    OnClickListener mOnTabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            setTabSelected(position);
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(position);
            }


        }
    };


    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        mOnTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }


    /**
     * Each array entry is a resource id, or 0 for none. Every non-null array is read by index up
     * to the count taken from the first non-null array, so each of them must be at least that
     * long.
     */
    public void setTabDatas(int[] tabNames, int[] tabIconsNormal, int[] tabIconsSelected) {
        mTabNames = tabNames;
        mTabIconsNormal = tabIconsNormal;
        mTabIconsSelected = tabIconsSelected;
        // Old items are removed first, so calling this again replaces the whole bar.
        removeAllViews();
        if (tabNames != null) {
            mTabs = new TabItem[tabNames.length];
        } else if (tabIconsNormal != null) {
            mTabs = new TabItem[tabIconsNormal.length];
        } else if (tabIconsSelected != null) {
            mTabs = new TabItem[tabIconsSelected.length];
        } else {
            mTabs = null;
        }

        // Padding above and below each item, rounded by this class's dp2px.
        int dp5 = dp2px(5);
        // Width 0 with weight 1 splits the bar's width equally among all tabs; every child gets
        // this same params object.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        for (int i = 0; i < mTabs.length; i++) {

            mTabs[i] = new TabItem(getContext());
            mTabs[i].setTextAndIcon(mTabNames != null ? mTabNames[i] : 0, mTabIconsNormal != null ? mTabIconsNormal[i] : 0, mTabIconsSelected != null ? mTabIconsSelected[i] : 0);
            mTabs[i].setTabNormalColor(mTabColorNormal);
            mTabs[i].setTabSelectedColor(mTabColorSelected);
            mTabs[i].setOnClickListener(mOnTabClickListener);

            // The spacing, text size and icon size are passed on only when they were set.
            // Otherwise TabItem keeps its defaults, such as the 25 dp icon.
            if (textIconSpacing != 0) {
                mTabs[i].setTextIconSpacing(textIconSpacing);
            }
            if (mIconTextSize != 0) {
                mTabs[i].setTabTextSize(mIconTextSize);
            }
            if (mIconWidth != 0) {
                mTabs[i].setIconSize(mIconWidth, mIconHeight);
            }
            // The click listener reads this tag back as the position.
            mTabs[i].setTag(i);
            mTabs[i].setPadding(0, dp5, 0, dp5);
            addView(mTabs[i], lp);

        }
        // The first tab starts selected, so there must be at least one tab here.
        mCurrentTab = mTabs[0];
        mCurrentTab.setTabSelected(true);
    }

    public void setTabDatas(int[] tabNames, int[] tabIconsNormal) {
        setTabDatas(tabNames, tabIconsNormal, null);
    }

    /**
     * The position is checked against the names array when it exists, otherwise against the
     * normal-icon array, and a position outside that range is ignored. Example: with 4 names,
     * setTabSelected(4) leaves the selection as it was.
     */
    public void setTabSelected(int position) {
        System.out.println("-----------position: " + position);
        if (mTabNames != null && position >= 0 && position < mTabNames.length) {
            mCurrentTab.setTabSelected(false);
            mCurrentTab = mTabs[position];
            mCurrentTab.setTabSelected(true);
        } else if (mTabIconsNormal != null && position >= 0 && position < mTabIconsNormal.length) {
            mCurrentTab.setTabSelected(false);
            mCurrentTab = mTabs[position];
            mCurrentTab.setTabSelected(true);
        }

    }


    /**
     * Draws one tab directly in onDraw rather than through child views, so each visual setter ends
     * with invalidate().
     */
    public static class TabItem extends View {

        /**
         * Opacity from 0 to 1 of the selected layer: 1 shows the tab fully selected, 0 fully
         * normal.
         */
        private float mAlphaPercent;
        private int mTabColorNormal = Color.GRAY;
        private int mTabColorSelected = Color.WHITE;
        /**
         * Sizes are in pixels, converted by the truncating dp2px below.
         */
        private int mTabTextSize = dp2px(12);
        private int mUnReadTextSize = dp2px(8);
        private int mIconWidth = dp2px(25);
        private int mIconHeight = dp2px(25);
        private Paint mTextPaint;
        private String mTabText = "";
        private Bitmap mTabIconNormal;
        private Bitmap mTabIconSelected;
        private Rect mIconRect;
        private Rect mTextBound;
        private Paint mIconPaint;
        /**
         * The last tint bitmap built by createGradientBitmap, kept only so the next build can
         * recycle it.
         */
        private Bitmap mGradientBitmap;
        /**
         * The label's string resource id; a non-zero value lifts the icon by 10 px to make room
         * for the text.
         */
        private int textId = 0;
        private boolean mShowRedDot = false;
        private Paint mRedDotPaint;
        private int mUnreadCount;
        private Paint mUnreadCountPaint;
        /**
         * Height of the digit 1 at badge size, used to center the count vertically on the badge
         * circle.
         */
        private int mUnreadCountTextHeight;

        public TabItem(Context context) {
            super(context);
            init();
        }

        public TabItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public void init() {
            mTextPaint = new Paint();
            mIconRect = new Rect();
            mTextBound = new Rect();
            mRedDotPaint = new Paint();
            mRedDotPaint.setAntiAlias(true);

            mUnreadCountPaint = new Paint();
            mUnreadCountPaint.setAntiAlias(true);
            mUnreadCountPaint.setTextSize(mUnReadTextSize);
            mUnreadCountPaint.setTextAlign(Paint.Align.CENTER);
            measureUnreadCountTextHeight();

        }

        /**
         * 设置Tab选中颜色
         *
         * @param color
         */
        public void setTabSelectedColor(int color) {
            mTabColorSelected = color;
            invalidate();
        }

        /**
         * 设置文本大小
         *
         * @param size
         */
        public void setTabTextSize(int size) {
            mTabTextSize = size;
            invalidate();
        }

        /**
         * 设置默认颜色
         *
         * @param color
         */
        public void setTabNormalColor(int color) {
            mTabColorNormal = color;
            invalidate();
        }

        /**
         * Measured once from init, at the fixed 8 dp badge size.
         */
        public void measureUnreadCountTextHeight() {
            Rect bounds = new Rect();
            mUnreadCountPaint.getTextBounds("1", 0, 1, bounds);
            mUnreadCountTextHeight = bounds.height();

        }

        /**
         * Places the icon again on each measure, because the rectangle depends on the measured
         * size.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            initTabDrawArea();
        }

        /**
         * Centers the icon and label block in the measured size. Example: a 200x150 view, a 50x50
         * icon and 20 px text give left = 100 - 25 = 75 and top = 75 - 35 = 40; with a label the
         * icon then spans 30..80 vertically. The text height comes from the last text measurement.
         */
        private void initTabDrawArea() {
            int textHeight = mTextBound.height();
            int left = getMeasuredWidth() / 2 - mIconWidth / 2;
            int top = getMeasuredHeight() / 2 - (textHeight + mIconHeight) / 2;
            int h = 0;
            if (textId == 0) {
                h = 0;
            } else {
                h = 10;
            }
            mIconRect.left = left;
            mIconRect.top = top - h;
            mIconRect.right = left + mIconWidth;
            mIconRect.bottom = top + mIconHeight - h;


        }

        /**
         * 设置图片大小
         *
         * @param width
         * @param height
         */
        public void setIconSize(int width, int height) {
            mIconWidth = width;
            mIconHeight = height;
            initTabDrawArea();
            invalidate();
        }

        /**
         * Draws in this order: red dot, badge, label in the normal color, the same label in the
         * selected color at the selection alpha, then the icon. Example: mAlphaPercent 0.5 gives
         * ceil(127.5) = 128.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            drawRedDot(canvas, mShowRedDot);
            drawUnreadCount(canvas, mUnreadCount);
            drawText(canvas, mTabColorNormal, 255);
            int alpha = (int) Math.ceil(mAlphaPercent * 255);
            drawText(canvas, mTabColorSelected, alpha);
            System.out.println("-------------mTabColorSelected: " + mTabColorSelected);

            // Without a selected icon, the normal icon is tinted by an overlay whose strength
            // follows alpha. With a selected icon the two images are swapped instead, and any
            // alpha above 0 shows the selected one.
            if (mTabIconNormal != null) {
                if (mTabIconSelected == null) {
                    canvas.drawBitmap(mTabIconNormal, null, mIconRect, null);
                    Bitmap bitmap = createGradientBitmap(alpha, mTabColorSelected);
                    mGradientBitmap = bitmap;
                    // The overlay is the size of the view, so it is drawn at the origin rather
                    // than into mIconRect.
                    canvas.drawBitmap(bitmap, 0, 0, null);
                } else {
                    if (alpha == 0) {
                        canvas.drawBitmap(mTabIconNormal, null, mIconRect, null);
                    } else {
                        canvas.drawBitmap(mTabIconSelected, null, mIconRect, null);
                    }
                }
            }

        }

        private int dp2px(int dip) {
            Resources r = getContext().getResources();
            float scale = r.getDisplayMetrics().density;
            return (int) (dip * scale);
        }

        /**
         * Measures the label at the current text size on every draw, which also keeps mTextBound
         * current for the next layout.
         */
        private void drawText(Canvas canvas, int color, int alpha) {
            mTextPaint.setAntiAlias(true);
            mTextPaint.setTextSize(mTabTextSize);
            mTextPaint.setColor(mTabColorNormal);
            mTextPaint.getTextBounds(mTabText, 0, mTabText.length(), mTextBound);
            mTextPaint.setColor(color);
            mTextPaint.setAlpha(alpha);
            int w = (getMeasuredWidth() - mTextBound.width()) / 2;

            int h;
            if (mTabIconNormal != null) {
                // The baseline sits one text height plus the spacing below the icon's bottom;
                // without an icon the label is centered vertically.
                h = mIconRect.bottom + mTextBound.height() + textIconSpacing;
            } else {
                h = getHeight() / 2 + mTextBound.height() / 2;
            }
            canvas.drawText(mTabText, w, h, mTextPaint);
        }

        /**
         * Pixels added between the icon's bottom and the label; 0 by default.
         */
        int textIconSpacing = dp2px(0);

        public void setTextIconSpacing(int textIconSpacing) {
            this.textIconSpacing = textIconSpacing;
            invalidate();
        }

        /**
         * Fills mIconRect with the color at the given alpha, then DST_IN with the icon keeps that
         * fill only where the icon is opaque, giving a tinted copy of the icon's shape. Each call
         * makes a new bitmap of the measured size after recycling the previous one.
         */
        private Bitmap createGradientBitmap(int alpha, int color) {
            if (mGradientBitmap != null) {
                mGradientBitmap.recycle();
            }
            Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            mIconPaint = new Paint();
            mIconPaint.setColor(color);
            mIconPaint.setAntiAlias(true);
            mIconPaint.setDither(true);
            mIconPaint.setStyle(Paint.Style.FILL);
            mIconPaint.setAlpha(alpha);
            canvas.drawRect(mIconRect, mIconPaint);

            mIconPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mIconPaint.setAlpha(255);
            canvas.drawBitmap(mTabIconNormal, null, mIconRect, mIconPaint);
            return bitmap;
        }

        /**
         * 更新 透明度
         *
         * @param alpha
         */
        public void updateTabAlpha(float alpha) {

            // An item with a selected icon accepts only 0 or 1, so a fraction such as 0.4 is
            // ignored and the icon swaps only at full selection or none.
            if (mTabIconSelected != null) {
                if (alpha == 1 || alpha == 0) {
                    mAlphaPercent = alpha;
                    invalidate();
                }

            } else {
                mAlphaPercent = alpha;
                invalidate();
            }


        }

        /**
         * Selection is simply alpha 1 or 0, going through the same path as updateTabAlpha.
         */
        public void setTabSelected(boolean selected) {
            updateTabAlpha(selected ? 1 : 0);
        }

        /**
         * 设置文本 、图片
         *
         * @param tabText
         * @param tabIconNormal
         */
        @Deprecated
        public void setTextAndIcon(String tabText, int tabIconNormal) {
            mTabText = tabText;
            mTabIconNormal = BitmapFactory.decodeResource(getResources(), tabIconNormal);
            mTextPaint.getTextBounds(mTabText, 0, mTabText.length(), mTextBound);

            invalidate();
        }

        /**
         * 设置文本 、图片
         *
         * @param normal
         * @param selected
         */
        public void setTextAndIcon(int txtRes, int normal, int selected) {
            textId = txtRes;
            // Ids of 0 or below leave the earlier text or icon in place.
            if (txtRes > 0) {

                mTabText = getContext().getResources().getString(txtRes);
            }

            if (normal > 0) {
                mTabIconNormal = BitmapFactory.decodeResource(getResources(), normal);

            }

            if (selected > 0) {
                mTabIconSelected = BitmapFactory.decodeResource(getResources(), selected);
            }

            mTextPaint.getTextBounds(mTabText, 0, mTabText.length(), mTextBound);

            invalidate();
        }

        /**
         * The dot is always drawn; when hidden, the paint is transparent and leaves no mark. It
         * sits 3 dp right of the icon's right edge and 5 dp below its top, with a 5 dp radius.
         */
        private void drawRedDot(Canvas canvas, boolean show) {
            mRedDotPaint.setColor(show ? Color.RED : Color.TRANSPARENT);
            int x = mIconRect.right + dp2px(3);
            int y = mIconRect.top + dp2px(5);
            canvas.drawCircle(x, y, dp2px(5), mRedDotPaint);
        }

        private void setRedDotVisible(boolean show) {
            mShowRedDot = show;
            invalidate();
        }

        public void setUnreadCount(int unreadCount) {
            mUnreadCount = unreadCount;
            invalidate();
        }

        /**
         * Counts of 100 or more show as 99+, and a count of 0 or less is drawn with transparent
         * paint, so nothing shows. This also recolors the red dot paint, which drawRedDot has
         * already used for its own circle earlier in the same onDraw.
         */
        public void drawUnreadCount(Canvas canvas, int unreadCount) {

            boolean show = unreadCount > 0;
            mUnreadCountPaint.setColor(show ? Color.WHITE : Color.TRANSPARENT);
            mRedDotPaint.setColor(show ? Color.RED : Color.TRANSPARENT);

            String count = "99+";
            if (unreadCount < 100) {
                count = String.valueOf(unreadCount);
            }


            int x = mIconRect.right + dp2px(6);
            int y = mIconRect.top + dp2px(2);
            canvas.drawCircle(x, y, dp2px(9), mRedDotPaint);
            // The paint centers the text horizontally, and half the digit height lowers the
            // baseline so the digits sit centered on the circle.
            canvas.drawText(count, x, y + mUnreadCountTextHeight / 2, mUnreadCountPaint);
        }
    }


}
