/*
 * A square ViewGroup that places a logo at its centre and spreads icon-and-label items evenly
 * around a circle. The constructor adds the centre image as child 0, setMenuItemIconsAndTexts
 * appends one vertical item per text, and onLayout treats every later child as a ring item. Taps
 * on the centre and on ring items go to the single registered listener, and ring taps also pass
 * the item's index.
 */
package com.miverex.mulyaankan.CircleActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miverex.mulyaankan.R;

/**
 * Lays its menu items (an icon over a text) out on a circle around a centre item.
 */
public class CircleMenuLayout extends ViewGroup {

    private final ImageView mCenterItem;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterItem = new ImageView(context);
        mCenterItem.setImageResource(R.drawable.transperent_logo);
        mCenterItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.itemCenterClick(v);
                }
            }
        });
        addView(mCenterItem);
    }

    /**
     * Loops over texts, so resIds needs at least as many entries. Each call appends after any
     * items already added, while pos restarts at 0 within each call.
     */
    public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
        for (int i = 0; i < texts.length; i++) {
            final int pos = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(resIds[i]);
            TextView text = new TextView(getContext());
            text.setText(texts[i]);
            item.addView(icon);
            item.addView(text);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no limits, so each one takes its natural size.
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The view is kept square by using the smaller of the width and height it was offered.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Half the width is used as the centre on both axes, because the view is square.
        int centre = (r - l) / 2;
        layoutAt(mCenterItem, centre, centre);
        // Every child after index 0 is a ring item. With none, the loop does not run and no
        // division by zero happens.
        int items = getChildCount() - 1;
        // Ring items sit two thirds of the way out from the centre; for example, a 300-pixel view
        // gives centre 150 and radius 100.
        int radius = centre * 2 / 3;
        for (int i = 0; i < items; i++) {
            // Angles start at -90 degrees so item 0 is at the top, and they run clockwise because
            // screen y grows downward. For example, 4 items sit at -90, 0, 90 and 180 degrees:
            // top, right, bottom and left.
            double angle = Math.toRadians(360.0 * i / items - 90);
            layoutAt(getChildAt(i + 1), centre + (int) (radius * Math.cos(angle)), centre + (int) (radius * Math.sin(angle)));
        }
    }

    private void layoutAt(View child, int x, int y) {
        int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
        // Centres the child on (x, y) at its measured size.
        child.layout(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
    }

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }
}
