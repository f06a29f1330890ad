/*
 * Hosts the bottom share sheet in an activity started through show(). onCreate reads the
 * ShareModle from the intent, fills in a default thumbnail and shows a ShareDialog. Picking WeChat
 * or WeChat Moments hands the model to WXShareUtils, and any dismissal of the dialog finishes the
 * activity. finish() and onDestroy() both dismiss the dialog so its window does not outlast the
 * activity.
 */
package com.mitetra.mkllovehome.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.share.weixin.WXShareUtils;
import com.mitetra.mkllovehome.util.BitmapUtil;

public class ShareActivity extends FragmentActivity {

    private ShareDialog mShareDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    private ShareModle mShareItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        initData();
        showShareDialog(mShareItem);
    }

    /**
     * The model goes in as a Serializable extra under "sharemodel", the key initData reads back;
     * the bottom-in animation is applied on the calling activity.
     */
    public static void show(Activity context, ShareModle shareModle) {
        Intent intent = new Intent();
        intent.putExtra("sharemodel", shareModle);
        intent.setClass(context, ShareActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_bottom_in, 0);
    }

    private void initData() {
        mShareItem = (ShareModle) getIntent().getSerializableExtra("sharemodel");
        if (mShareItem != null) {
            // A missing thumbnail is replaced by a bitmap drawn from a bundled mipmap, so
            // WXShareUtils receives an image.
            if (mShareItem.thumbImage == null) {
                Bitmap bitmap = BitmapUtil.drawableToBitmap(getResources()
                        .getDrawable(R.mipmap.fylb_wt));
                mShareItem.thumbImage = bitmap;
            }
        } else {
            // With no model the activity finishes, yet onCreate still calls showShareDialog with
            // null; the click handler covers that by only dismissing.
            finish();
        }
    }

    private void showShareDialog(final ShareModle item) {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
        }
        mShareDialog.setCancelable(true);
        mShareDialog.setCanceledOnTouchOutside(true);
        // Every way the dialog closes, whether a platform click, the back key or a touch outside,
        // leads to finish(), so the activity does not stay open without its sheet.
        mShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mShareDialog.setOnPlatformClickListener(new ShareDialog.OnSharePlatformClick() {
            @Override
            public void onPlatformClick(int id) {
                if (item == null) {
                    if (mShareDialog != null) {
                        mShareDialog.dismiss();
                    }
                    return;
                }
                // Only the two WeChat ids share; any other id, such as the card row, falls through
                // and just dismisses.
                switch (id) {
                    case R.id.ly_share_weichat:
                        WXShareUtils.share(ShareActivity.this, item, false);
                        break;
                    case R.id.ly_share_weichat_circle:
                        WXShareUtils.share(ShareActivity.this, item, true);
                        break;
                }
                mShareDialog.dismiss();
            }
        });
        mShareDialog.show();
    }
}
