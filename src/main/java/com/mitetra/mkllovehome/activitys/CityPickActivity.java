/*
 * City picker screen that lists the cities from CitySwitchTool; a tap stores the chosen city there
 * and closes the screen. It also registers as a LocationManager observer and starts location once
 * coarse location is permitted. It then switches between showing the located city and a failure
 * message with a retry link, and removes itself as an observer in onDestroy.
 */
package com.mitetra.mkllovehome.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.adapter.CitySelectPopWindowAdapter;
import com.mitetra.mkllovehome.beans.LocalCityInfo;
import com.mitetra.mkllovehome.manager.LocationManager;
import com.mitetra.mkllovehome.util.CitySwitchTool;
import com.mitetra.mkllovehome.util.StatusBarUtil;
import com.mitetra.mkllovehome.util.UIUtils;

import java.util.List;

public class CityPickActivity extends BaseActivity implements LocationManager.LoactionStatObserver, View.OnClickListener {

    TextView tvCityName;
    TextView tvReloadDw;
    TextView tvFail;
    View fatherContain;
    /**
     * Request code that doNext matches to recognise this screen's permission result.
     */
    int location_permission = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_pick);
        initView();
    }

    public void initView() {
        fatherContain = findViewById(R.id.fatherContain);
        StatusBarUtil.setPadding(CityPickActivity.this, fatherContain);
        // Registered before location starts so that the result callbacks reach this screen.
        LocationManager.getInstance().addObserver(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        tvCityName = findViewById(R.id.tv_city_name);
        tvReloadDw = findViewById(R.id.tv_reload_dw);
        tvFail = findViewById(R.id.tv_fail);
        tvReloadDw.setOnClickListener(this);
        ListView mListView = findViewById(R.id.pop_window_listview);
        mListView.setVerticalScrollBarEnabled(false);

        List<LocalCityInfo> cityList = CitySwitchTool.getCityList();
        CitySelectPopWindowAdapter pkmClPopWindowAdapter = new CitySelectPopWindowAdapter(cityList, CityPickActivity.this);
        mListView.setAdapter(pkmClPopWindowAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置到CitySwitchTool
                LocalCityInfo cityInfo = cityList.get(position);
                // A null entry is skipped, but the screen still closes.
                if (cityInfo != null) {
                    CitySwitchTool.setCityInfo(cityInfo);
                }
                finish();
            }
        });
        //判断是否有定位权限，如果有，开始定位
        getLocationPermission();
    }

    public void getLocationPermission() {
        // Only coarse location is checked, although both coarse and fine are requested. Below API
        // level M runtime permissions do not apply, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCoarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasCoarsePermission != PackageManager.PERMISSION_GRANTED) {//没有权限，申请权限。
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, location_permission);
            } else {
                //有权限的直接初始化位置sdk
                LocationManager.getInstance().initUserLocation();
            }
        } else {
            LocationManager.getInstance().initUserLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }


    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == location_permission) {
            // Only the first result, the coarse permission in request order, decides. An empty
            // results array counts as a denial and shows the retry state.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationManager.getInstance().initUserLocation();
            } else {
                tvCityName.setVisibility(View.GONE);
                tvFail.setVisibility(View.VISIBLE);
                tvReloadDw.setVisibility(View.VISIBLE);
                UIUtils.showToast(R.string.location_fail);
            }
        }
    }

    @Override
    public void onLcationFinished(String city) {
        // On success the city name is shown, and the failure text and retry link are hidden.
        tvCityName.setText(city);
        tvFail.setVisibility(View.GONE);
        tvCityName.setVisibility(View.VISIBLE);
        tvReloadDw.setVisibility(View.GONE);
    }

    @Override
    public void onLocationFaild() {
        // On failure the failure text and retry link are shown in place of the city name.
        UIUtils.showToast(R.string.location_fail);
        tvCityName.setText(R.string.location_fail_sim);
        tvCityName.setVisibility(View.GONE);
        tvFail.setVisibility(View.VISIBLE);
        tvReloadDw.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCityInfoChanged() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addObserver in initView, so later location results no longer reach this screen.
        LocationManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload_dw) {
            // Retry checks the permission again, asking for it if needed, before starting location.
            getLocationPermission();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
