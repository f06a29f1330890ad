/*
 * Bottom sheet dialog offering share targets. Every constructor inflates the same layout, routes
 * the top area, bottom area and share rows to onClick, and collects the two WeChat labels.
 * onCreate pins the window to the bottom at full display width. show() then staggers a slide-up
 * animation over those labels, and onClick either dismisses for the top and bottom areas or
 * forwards the clicked view id to the OnSharePlatformClick listener.
 */
package com.mitetra.mkllovehome.share;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitetra.mkllovehome.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private TextView mTvWechat;
    private TextView mTvWechatCircle;
    private TextView mTvQQ;
    private TextView mTvSina;

    /**
     * Receives the raw view id of the clicked share row; until it is set, taps on share rows do
     * nothing.
     */
    private OnSharePlatformClick mListener;

    private Context context;

    public interface OnSharePlatformClick {
        void onPlatformClick(int id);
    }

    public interface OnSharePlatformLastItemClick {
        void onPlatformLastItemClick(int lastItemType);
    }

    private ShareDialog(Context context, boolean flag,
            DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    public static final int LAST_ITEMTYPE_COPY = 0;
    public static final int LAST_ITEMTYPE_SHARE_ZL_HD = 1;
    public static final int LAST_ITEMTYPE_SHARE_PERSON = 2;

    private TextView mTvQzone;
    /**
     * Labels animated by show(); their order in this list sets the order of the stagger.
     */
    private List<TextView> mTvList;

    private ShareDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_cotent_share, null);
        view.findViewById(R.id.ly_top).setOnClickListener(this);
        view.findViewById(R.id.bottom).setOnClickListener(this);
        view.findViewById(R.id.ly_share_weichat).setOnClickListener(this);
        view.findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
        view.findViewById(R.id.ly_share_card).setOnClickListener(this);
        mTvList = new ArrayList<>();
        mTvWechat = view.findViewById(R.id.tv_wechat);
        mTvWechatCircle = view.findViewById(R.id.tv_wechat_circle);
        mTvList.add(mTvWechat);
        mTvList.add(mTvWechatCircle);
        setContentView(view);
    }

    private Handler mHandler = new Handler();

    private ShareDialog(int lastItemType, Context context, int theme, boolean isbottom) {
        super(context, theme);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_cotent_share, null);
        view.findViewById(R.id.ly_top).setOnClickListener(this);
        view.findViewById(R.id.bottom).setOnClickListener(this);
        view.findViewById(R.id.ly_share_weichat).setOnClickListener(this);
        view.findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
        view.findViewById(R.id.ly_share_card).setOnClickListener(this);
        mTvList = new ArrayList<>();
        mTvWechat = view.findViewById(R.id.tv_wechat);
        mTvWechatCircle = view.findViewById(R.id.tv_wechat_circle);
        mTvList.add(mTvWechat);
        mTvList.add(mTvWechatCircle);
        setContentView(view);
    }

    private ShareDialog(int lastItemType, Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_cotent_share, null);
        view.findViewById(R.id.ly_top).setOnClickListener(this);
        view.findViewById(R.id.bottom).setOnClickListener(this);
        view.findViewById(R.id.ly_share_weichat).setOnClickListener(this);
        view.findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
        view.findViewById(R.id.ly_share_card).setOnClickListener(this);
        mTvList = new ArrayList<>();
        mTvWechat = view.findViewById(R.id.tv_wechat);
        mTvWechatCircle = view.findViewById(R.id.tv_wechat_circle);
        mTvList.add(mTvWechat);
        mTvList.add(mTvWechatCircle);
        setContentView(view);
    }

    /**
     * The public constructors each apply the shareDialog_style theme and build the same view.
     */
    public ShareDialog(Context context) {
        this(context, R.style.shareDialog_style);
    }

    public ShareDialog(int lastItemType, Context context) {
        this(lastItemType, context, R.style.shareDialog_style);
    }

    public ShareDialog(int lastItemType, Context context, boolean isbottom) {
        this(lastItemType, context, R.style.shareDialog_style, isbottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity BOTTOM plus a width equal to the display width makes the dialog a full-width
        // sheet on the bottom edge; its height comes from the theme and the layout.
        getWindow().setGravity(Gravity.BOTTOM);
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dm.getWidth();
        getWindow().setAttributes(lp);
    }

    public void setOnPlatformClickListener(OnSharePlatformClick lis) {
        mListener = lis;
    }

    @Override
    public void show() {
        super.show();
        showAnimation(mTvList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // ly_top and bottom act as close areas; any other wired view, including ly_share_card,
        // reaches the listener with its id.
        if (id == R.id.ly_top || id == R.id.bottom) {
            dismiss();
            return;
        }
        if (mListener != null) {
            mListener.onPlatformClick(id);
        }
    }

    private void showAnimation(List<TextView> tvs) {
        // Labels are hidden first and then shown 50 ms apart: the first at 0 ms, the second at 50
        // ms.
        int tag = 0;
        for (final TextView tv : tvs) {
            tv.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv.setVisibility(View.VISIBLE);
                    // Each label slides from 400 px below its resting place up to 0 over 650 ms.
                    ValueAnimator anim = ObjectAnimator.ofFloat(tv,
                            "translationY", 400f, 0f);
                    anim.setDuration(650L);
                    KickBackAnimator anim2 = new KickBackAnimator();
                    // evaluate multiplies the fraction by this 350 and calculate divides by it
                    // again, so only the animator's fraction matters; at fraction 0.5 the curve
                    // gives about 1.088 of the change, so translationY is about -35, an overshoot
                    // before it settles at 0.
                    anim2.setDuration(350F);
                    anim.setEvaluator(anim2);
                    anim.start();
                }
            }, tag * 50);
            ++tag;
        }
    }
}
