/*
 * Hosts an image grid screen: it places one ImageGridFragment into the fl_fragment container and
 * wires the back image to close the activity.
 */
package com.mitetra.mkllovehome.ease.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.activitys.BaseInitActivity;
import com.mitetra.mkllovehome.ease.fragment.ImageGridFragment;

public class ImageGridActivity extends BaseInitActivity {

    private static final String TAG = "ImageGridActivity";
    private ImageView imgBack;

    @Override
    protected void initData() {
        super.initData();
        // The tag lookup stops a second fragment from being added when the fragment manager has
        // restored the first one, for example after a rotation.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_fragment, new ImageGridFragment(), TAG);
            fragmentTransaction.commit();
        }

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the fl_fragment container and the img_back view that initData
        // looks up.
        return R.layout.demo_activity_image_grid;
    }
}
