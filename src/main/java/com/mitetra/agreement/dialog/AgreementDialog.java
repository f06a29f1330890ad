/*
 * Modal privacy-agreement prompt shown over an Activity. Each constructor inflates the portrait or
 * landscape layout, sizes the window from the display, binds the buttons and builds the clickable
 * agreement text, in that order because each later step needs the views found earlier. Agreeing
 * reports consent to the shared agreement service, dismisses the dialog and notifies the listener.
 * Disagreeing or pressing back only shows a toast, so the dialog stays open until the user agrees.
 * The two links in the text open the agreement pages through the same service.
 */
package com.mitetra.agreement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mitetra.agreement.AgreementConfig;
import com.mitetra.agreement.AgreementManager;
import com.mitetra.agreement.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final OnClickListener onClickListener;
    private final boolean isErge;//为 true 时同意按钮和协议链接使用 Erge 样式

    private TextView contentTv;
    private TextView agreementBtn;
    private TextView disagreementBtn;

    /**
     * Variant with a listener and the default styling; a null listener is tolerated, and then
     * consent goes only to the service.
     */
    public AgreementDialog(Activity activity, int orientation, OnClickListener onClickListener) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onClickListener = onClickListener;
        this.isErge = false;
        // Outside taps never close the dialog and onKeyDown swallows back, so agreeing is the only
        // way to close it from the dialog's own controls.
        setCanceledOnTouchOutside(false);
        // Any orientation code other than ORIENTATION_PORTRAIT selects the landscape layout, but
        // setDialogSize only resizes for the two known codes and otherwise leaves the window size
        // unchanged.
        setContentView(orientation == AgreementConfig.ORIENTATION_PORTRAIT ? R.layout.dialog_agreement_portrait_layout : R.layout.dialog_agreement_landscape_layout);
        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    /**
     * Variant without a listener; consent is reported only to the agreement service, and isErge
     * switches the button and link styling.
     */
    public AgreementDialog(Activity activity, int orientation, boolean isErge) {
        super(activity, R.style.GifDialogTheme);
        this.activity = activity;
        this.onClickListener = null;
        this.isErge = isErge;
        setCanceledOnTouchOutside(false);
        setContentView(orientation == AgreementConfig.ORIENTATION_PORTRAIT ? R.layout.dialog_agreement_portrait_layout : R.layout.dialog_agreement_landscape_layout);
        setDialogSize(orientation);
        initView();
        settingContentText();
    }

    @Override
    public void onClick(View v) {
        if (v == agreementBtn) {
            // Consent is reported to the service before the dialog closes and before the listener
            // runs.
            AgreementManager.getInstance().getAgreementService().agreeSuccess(getContext());
            dismiss();
            if (onClickListener != null)
                onClickListener.agreeSuccess();
        } else if (v == disagreementBtn) {
            // Refusing does not dismiss, so the user is reminded and the dialog remains; agreeFail
            // can therefore fire many times.
            showDisAgreeTips();
            if (onClickListener != null)
                onClickListener.agreeFail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDisAgreeTips();
            // Returning true consumes back, so the Dialog's default cancel never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        contentTv = findViewById(R.id.home_content_tv);
        agreementBtn = findViewById(R.id.home_agree_btn);
        disagreementBtn = findViewById(R.id.home_disagree_btn);

        agreementBtn.setOnClickListener(this);
        disagreementBtn.setOnClickListener(this);

        // Erge styling overrides the button look from the layout; the link color is switched
        // separately in settingContentText.
        if (isErge) {
            agreementBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            agreementBtn.getPaint().setFakeBoldText(true);
            agreementBtn.setTextColor(Color.parseColor("#4a4f50"));
            agreementBtn.setBackgroundResource(R.drawable.dialog_erge_agree_btn_bac);
        }
    }

    private void setDialogSize(int orientation) {
        // Uses the raw display size in pixels.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int width = display.getWidth();
        int height = display.getHeight();

        if (orientation == AgreementConfig.ORIENTATION_PORTRAIT) {
            // Example: a 1080x1920 screen gives width 270*1080/375 = 777 and height 1.3888...*777
            // = 1079 after truncation.
            layoutParams.width = (int) (270.0f * Math.min(width, height) / 375.0f);
            layoutParams.height = (int) (1.3888888888888888f * layoutParams.width);
        } else if (orientation == AgreementConfig.ORIENTATION_LANDSCAPE) {
            // Swapped so that width is the longer side even if the Activity is still portrait. A
            // 1080x1920 display becomes 1920x1080, which gives 1123*1920/1715 = 1257 by
            // 900*1080/966 = 1006.
            if (width < height) {
                int temp = width;
                width = height;
                height = temp;
            }
            layoutParams.width = (int) (1123f * width / 1715f);
            layoutParams.height = (int) (900f * height / 966f);
        }
        getWindow().setAttributes(layoutParams);
    }

    private void showDisAgreeTips() {
        Toast.makeText(getContext(), "需要您同意后才能正常使用APP提供的服务", Toast.LENGTH_SHORT).show();
    }

    private void settingContentText() {
        String content = getContext().getResources().getString(R.string.agree_content);
        // Link color shared by both spans: the Erge color or the default blue.
        int ls = Color.parseColor(isErge ? "#fdcd66" : "#2395FF");
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                String title = context.getResources().getString(R.string.user_agreement_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_AGREEMENT_WEB_URL, title, context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下滑线
            }
        };
        // Offsets 63 to 75 are fixed character positions in agree_content. The string must be at
        // least 88 characters long and place the user-agreement link text there, otherwise setSpan
        // throws or the wrong words become links.
        builder.setSpan(agreementSpan, 63, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ls), 63, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                String title = context.getResources().getString(R.string.user_privacy_title);
                AgreementManager.getInstance().getAgreementService().openAgreementWebActivity(AgreementConfig.USER_PRIVACY_WEB_URL, title, context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下滑线
            }
        };
        // The second link covers 76 to 88, starting one character after the first ends.
        builder.setSpan(privacySpan, 76, 88, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ls), 76, 88, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callbacks for the listener constructor: agreeSuccess runs after the service call and the
     * dismiss, and agreeFail runs after the toast.
     */
    public interface OnClickListener {
        /**
         * 同意回调
         */
        void agreeSuccess();

        /**
         * 不同意回调
         */
        void agreeFail();
    }
}
