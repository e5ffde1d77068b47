// Stand-in for the SegmentedControl library's SegmentViewHolder (not served).
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

/**
 * 被点击的分段：所在列（从 0 开始）和文字。
 */
public class SegmentViewHolder {

    private final int mColumn;
    private final CharSequence mSegmentData;

    public SegmentViewHolder(int column, CharSequence segmentData) {
        mColumn = column;
        mSegmentData = segmentData;
    }

    public int getColumn() {
        return mColumn;
    }

    public CharSequence getSegmentData() {
        return mSegmentData;
    }
}
