/*
 * Reads the image list from the intent, turns it into one URL per element with parseUrls, and
 * shows each URL as a full-screen page in a ViewPager. A counter such as "2/5" follows the
 * selected page. The adapter reads the same mUrls list, so that list is filled before the adapter
 * is set and is not changed afterwards.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.FYDetailBannerItem;
import com.mitetra.mkllovehome.beans.NewHouseBaseBean;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：extra "bannerJson" 是图片列表的 JSON，"dataType" 说明列表元素的类型
 * （banner = FYDetailBannerItem，newhouse = 新房相册 PhotoListDTO，huxing = 新房户型 HouseTypeListDTO），
 * 从 "clickPosition" 那一张开始，左右滑动切换。
 */
public class BannerPicPreviewActivity extends BaseActivity {

    /**
     * One URL per page, in the caller's order, so a page index equals the index in the caller's
     * list.
     */
    private final List<String> mUrls = new ArrayList<>();
    private TextView numTv;

    /**
     * Overrides the dark status-bar icons from BaseActivity so the icons stay light over this
     * screen.
     */
    @Override
    public void initTitleBarView() {
        // light icons over the black background
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_pic_preview);
        StatusBarUtil.setPadding(this, findViewById(R.id.fatherContain));
        numTv = findViewById(R.id.tv_preview_num);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String json = getIntent().getStringExtra("bannerJson");
        String dataType = getIntent().getStringExtra("dataType");
        int clickPosition = getIntent().getIntExtra("clickPosition", 0);
        // Filled before setAdapter so getCount already sees the final size.
        mUrls.addAll(parseUrls(json, dataType));

        ViewPager viewPager = findViewById(R.id.vp_preview);
        viewPager.setAdapter(new PicPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        // An out-of-range position falls back to the first page, for example 5 with three images,
        // or -1. With an empty list it stays 0 and the pager simply has no pages.
        if (clickPosition < 0 || clickPosition >= mUrls.size()) {
            clickPosition = 0;
        }
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(clickPosition, false);
        // Called directly so the counter is right at once, whether or not the listener fires for
        // this first selection.
        showNum(clickPosition);
    }

    /**
     * The image shown for each element, in list order, so positions match the caller's list.
     */
    static List<String> parseUrls(String json, String dataType) {
        List<String> urls = new ArrayList<>();
        // A null or empty JSON string yields an empty list. A missing or unknown dataType falls
        // through to the banner branch below.
        if (TextUtils.isEmpty(json)) {
            return urls;
        }
        if ("newhouse".equals(dataType)) {
            List<NewHouseBaseBean.DataDTO.Bean.PhotoListDTO> list =
                    GsonUtils.parseString2List(json, NewHouseBaseBean.DataDTO.Bean.PhotoListDTO.class);
            // A null parse result leaves the list empty rather than failing.
            if (list != null) {
                for (NewHouseBaseBean.DataDTO.Bean.PhotoListDTO item : list) {
                    urls.add(item.getPhotoUrl());
                }
            }
        } else if ("huxing".equals(dataType)) {
            List<NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO> list =
                    GsonUtils.parseString2List(json, NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO.class);
            if (list != null) {
                for (NewHouseBaseBean.DataDTO.Bean.HouseTypeListDTO item : list) {
                    urls.add(item.getImage());
                }
            }
        } else {
            List<FYDetailBannerItem> list = GsonUtils.parseString2List(json, FYDetailBannerItem.class);
            if (list != null) {
                for (FYDetailBannerItem item : list) {
                    // Prefers bigImg and falls back to middleImg; if both are empty the entry is
                    // still added, so positions stay aligned.
                    urls.add(!TextUtils.isEmpty(item.bigImg) ? item.bigImg : item.middleImg);
                }
            }
        }
        return urls;
    }

    private void showNum(int position) {
        // Position 0 of 3 shows "1/3"; an empty list shows nothing.
        numTv.setText(mUrls.isEmpty() ? "" : (position + 1) + "/" + mUrls.size());
    }

    /**
     * Builds a fresh ImageView for each page and does no recycling; destroyItem removes it again.
     */
    private class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = mUrls.get(position);
            // An empty URL shows a fixed image instead of starting a Glide load.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(R.mipmap.fylb_wt);
            } else {
                // Shows the placeholder while loading and the error image if the load fails.
                Glide.with(BannerPicPreviewActivity.this).load(url).placeholder(R.mipmap.fyxq_jzt).error(R.mipmap.fyxq_wt).into(imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes exactly the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
