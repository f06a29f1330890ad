/*
 * Shows a full-screen, three-page, non-looping image guide with its own row of indicator dots, and
 * opens MainActivity when the end image on the last page is tapped. onCreate hides the status bar,
 * stores nowGuideVersion in shared preferences as soon as the screen is created, and then setData
 * builds the pages and the indicators. The banner's page-change listener drives both
 * setIndicatorStatus and the visibility of imgEnd, while LocalImageHolderView picks the picture
 * for each position.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import java.util.ArrayList;

public class UpdateGuideActivity  extends BaseActivity {
    private ConvenientBanner guideBanner;
    private ImageView imgEnd;
    private LinearLayout indicatorLin;
    /**
     * Holds one placeholder string per page. Only the count matters, because UpdateUI chooses
     * images by position and ignores the data.
     */
    private ArrayList<String> arrayList;
    /**
     * Dot images in page order, so index i is the dot for page i.
     */
    private ArrayList<ImageView> indicatorList;

    private void initBar() {
        // Uses a transparent, hidden status bar and sets fitsSystemWindows to false so the guide
        // images can fill the whole screen.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_guide);

        initBar();

        guideBanner = findViewById(R.id.guide_banner);
        imgEnd = findViewById(R.id.img_end);
        indicatorLin = findViewById(R.id.indicator_lin);
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endGuide();
            }
        });

        // The version is written on creation rather than in endGuide, so the stored value changes
        // even if the user leaves before the last page.
        SharedPreferenceUtils.setInt("update_guide_version",nowGuideVersion);

        arrayList = new ArrayList<>();
        indicatorList = new ArrayList<>();

        setData();
    }

    private void setData() {
        // The three iterations make three pages and three dots. The i == 2 check and the three
        // branches of UpdateUI depend on this same count.
        for (int i = 0; i < 3; i++) {
            arrayList.add("1");
            View view = LayoutInflater.from(this).inflate(R.layout.item_guide_indicator, null);
            ImageView indicatorImage = view.findViewById(R.id.guide_indicator);
            indicatorLin.addView(view);
            indicatorList.add(indicatorImage);
        }
        guideBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder() {
                        return new LocalImageHolderView();
                    }
                }, arrayList)
                //设置指示器状态
                .setPointViewVisible(false)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        setIndicatorStatus(i);
                        // Page 2 is the last page, so imgEnd, and with it endGuide, is reachable
                        // only while that page is selected.
                        if (i == 2) {
                            imgEnd.setVisibility(View.VISIBLE);
                        } else {
                            imgEnd.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                })
                .setCanLoop(false);
    }


    private void endGuide() {
        // This activity finishes after starting MainActivity, so pressing back from there does not
        // return to the guide.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * createView builds a single FIT_XY ImageView that stretches to fill the page. UpdateUI then
     * sets its image from the position alone.
     */
    public class LocalImageHolderView implements Holder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            //加载的自定义样式
            mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return mImageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            //设置图片
            if (position == 0) {
                mImageView.setImageResource(R.mipmap.bg_update_1);
            } else if (position == 1) {
                mImageView.setImageResource(R.mipmap.bg_update_2);
            } else{
                // Any position other than 0 or 1 falls through to the third image.
                mImageView.setImageResource(R.mipmap.bg_update_3);
            }
        }

    }

    /**
     * 设置指示器状态
     *
     * @param currentPosition
     */
    private void setIndicatorStatus(int currentPosition) {
        // After this loop only the dot at currentPosition shows the focused image. A position
        // outside 0 to 2 leaves every dot unfocused.
        for (int i = 0; i < indicatorList.size(); i++) {
            if (currentPosition == i) {
                indicatorList.get(i).setImageResource(R.mipmap.icon_guide_indicator_focused) ;
            } else {
                indicatorList.get(i).setImageResource(R.mipmap.icon_guide_indicator);
            }
        }
    }

    /**
     * Written to the "update_guide_version" preference key in onCreate.
     */
    public static final int nowGuideVersion = 321;//升级引导页版本
}
