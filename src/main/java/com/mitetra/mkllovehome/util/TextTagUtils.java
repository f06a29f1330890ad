/*
 * Shows a row of tag labels in front of a text in one TextView by drawing the tags as a single
 * image. The tag strings are joined ahead of the content to reserve characters. Each tag then
 * becomes a small styled TextView in an off-screen LinearLayout, and the layout is measured, laid
 * out and captured as a bitmap. An ImageSpan holding that bitmap replaces the reserved characters.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.mitetra.mkllovehome.R;

import java.util.List;

public class TextTagUtils {

    public static void addTagToTextView(TextView textView,
                                        Context context,
                                        String content,
                                        List<String> tags) {
        // A null content would otherwise be appended as the text "null"; null and empty both
        // become "".
        if (TextUtils.isEmpty(content)){
            content = "";
        }
        String span_s = "";
        int span_length = 0;
        // Joining the tags reserves one character per tag letter for the image to cover. Example:
        // tags ["New", "Hot"] and content "Flat" give span_s "NewHotFlat" and span_length 6.
        for (int i= 0;i<tags.size();i++){
            span_s += tags.get(i);
            span_length += tags.get(i).length();
        }
        span_s+=content;
        LinearLayout layout_all = new LinearLayout(context);
        for (int i= 0;i<tags.size();i++){
            TextView tv_tags = new TextView(context);
            tv_tags.setText(tags.get(i));
            Drawable drawable_loadingtag = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_text_tag, null);
            tv_tags.setBackground(drawable_loadingtag);
            tv_tags.setTextSize(10);
            tv_tags.setTextColor(Color.parseColor("#323233"));
            tv_tags.setIncludeFontPadding(false);
            tv_tags.setPadding(CommonUtils.dip2px(context,1),CommonUtils.dip2px(context,2),
                    CommonUtils.dip2px(context,2),CommonUtils.dip2px(context,1));
            tv_tags.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params_tag = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params_tag.rightMargin = CommonUtils.dip2px(context,3);
            params_tag.gravity = Gravity.CENTER_VERTICAL;
            layout_all.addView(tv_tags,params_tag);
        }

        // The layout is never attached to a window, so it is measured with UNSPECIFIED to take its
        // natural size and then laid out by hand; without this its size stays zero and there is
        // nothing to capture. The 3dp added to the height leaves room below the labels.
        layout_all.setDrawingCacheEnabled(true);
        // 测量控件的大小
        layout_all.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // 布局控件的摆放位置
        layout_all.layout(0, 0, layout_all.getMeasuredWidth(),
                layout_all.getMeasuredHeight()+CommonUtils.dip2px(context,3));

        // The cache is copied into its own bitmap because destroyDrawingCache on the next line
        // releases the cache.
        Bitmap bitmap_loadingtag = Bitmap.createBitmap(layout_all.getDrawingCache());
        layout_all.destroyDrawingCache();
        ImageSpan image_loadingtag = new ImageSpan(context,bitmap_loadingtag);
        //合并text
        SpannableStringBuilder builder = new SpannableStringBuilder(span_s);
        // Characters 0 to span_length, the joined tag text, are drawn as the one image, and the
        // content after them stays normal text.
        builder.setSpan(image_loadingtag,0,span_length,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

}
