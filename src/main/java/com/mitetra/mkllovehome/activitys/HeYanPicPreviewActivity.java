/*
 * Shows a verification image and its code passed in by the caller. initView wires the back icon to
 * finish. initData then reads the "heyanUrl" and "heyanCode" extras, sets the code under a fixed
 * label, and loads the image with Glide.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.mitetra.mkllovehome.R;

public class HeYanPicPreviewActivity extends BaseActivity  {

    ImageView heyanPicIV;
    ImageView backIV;
    TextView heyanCodeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heyan_preview);

        initView();
        initData();

    }

    public void initView(){
        heyanPicIV = findViewById(R.id.heyan_pic_iv);
        backIV = findViewById(R.id.iv_back);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        heyanCodeTV = findViewById(R.id.heyan_code_tv);
    }

    public void initData(){
        Intent intent = getIntent();
        String heyanUrl = intent.getStringExtra("heyanUrl");
        String heyanCode = intent.getStringExtra("heyanCode");
        heyanCodeTV.setText("房源核验码 "+heyanCode);
        // Glide loads the image at low priority, shows the placeholder drawable until it arrives,
        // and centre-crops it to fill the view. Binding to this activity ties the load to its
        // lifecycle.
        Glide.with(this)
                .load(heyanUrl)
                .priority(Priority.LOW)
                .placeholder(R.mipmap.fyxq_jzt)
                .centerCrop()
                .into(heyanPicIV);
    }

}
