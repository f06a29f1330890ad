/*
 * An ImageView that shows one of two drawables depending on a checked flag. The normal and checked
 * resource ids come from XML attributes or from the setters, and setChecked switches the image and
 * visibility. A resource id of -1 hides the view for that state.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.sytebex.filterview.R;

public class CheckView extends ImageView {

    private boolean isChecked;
    private int checkedRes;
    private int normalRes;

    public CheckView(Context context) {
        super(context);
        init(null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    /**
     * Without attrs, both ids stay 0 rather than -1, so setChecked shows the view until the
     * setters run. Missing XML attributes default to -1.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckView);
            normalRes = typedArray.getResourceId(R.styleable.CheckView_checkview_normal_res, -1);
            checkedRes = typedArray.getResourceId(R.styleable.CheckView_checkview_checked_res, -1);
            typedArray.recycle();
        }
    }

    /**
     * 设置未选中时的图片资源，-1表示不显示
     *
     * @param normalRes
     */
    public void setNormalView(int normalRes) {
        this.normalRes = normalRes;
    }

    public void setCheckedView(int checkedRes) {
        this.checkedRes = checkedRes;
    }

    /**
     * The setters do not redraw; new ids take effect on the next setChecked call. For example,
     * checkedRes -1 with checked true sets the view to GONE.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        if (checked) {
            if (-1 != checkedRes) {
                setVisibility(VISIBLE);
                setImageResource(checkedRes);
            } else {
                setVisibility(GONE);
            }
        } else {
            if (-1 != normalRes) {
                setVisibility(VISIBLE);
                setImageResource(normalRes);
            } else {
                setVisibility(GONE);
            }
        }

    }

    public boolean isChecked() {
        return isChecked;
    }
}
