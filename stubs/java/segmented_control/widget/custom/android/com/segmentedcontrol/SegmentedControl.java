// Stand-in for the SegmentedControl library's view (not served).
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener;

/**
 * 单行分段选择器：分段文字取自布局属性 android:entries（字符串数组），每段是一个等宽、
 * 可点击的 TextView。点击某段时选中它并通知所有点击监听；setSelectedSegment 只改选中状态。
 */
public class SegmentedControl extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

    private final List<OnSegmentClickListener> mListeners = new ArrayList<>();
    private int mSelected = -1;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = array.getTextArray(0);
        array.recycle();
        if (entries != null) {
            for (CharSequence entry : entries) {
                addSegment(entry);
            }
        }
    }

    private void addSegment(CharSequence text) {
        final int column = getChildCount();
        TextView segment = new TextView(getContext());
        segment.setText(text);
        segment.setGravity(Gravity.CENTER);
        segment.setClickable(true);
        segment.setOnClickListener(v -> {
            setSelectedSegment(column);
            SegmentViewHolder holder = new SegmentViewHolder(column, text);
            for (OnSegmentClickListener listener : new ArrayList<>(mListeners)) {
                listener.onSegmentClick(holder);
            }
        });
        addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateSegments();
    }

    public void setSelectedSegment(int column) {
        mSelected = column;
        updateSegments();
    }

    public void addOnSegmentClickListener(OnSegmentClickListener listener) {
        mListeners.add(listener);
    }

    private void updateSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == mSelected;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
            segment.setTextColor(selected ? Color.WHITE : COLOR_SELECTED);
        }
    }
}
