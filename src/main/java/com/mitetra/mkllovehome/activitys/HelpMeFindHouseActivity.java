/*
 * Collects a home-buying request made of room counts, a price band, optional feature tags, target
 * areas, the signed-in user's phone and a consent tick, then hands it as a JSON string to
 * FindResultActivity. Each grid's tap listener copies that grid's checked items into roomList,
 * priceList or tagList, and the area dialog replaces disMap. checkComplete validates these shared
 * fields and getParams_2 turns them into the request. The activity registers as a login observer
 * in initView and unregisters in onDestroy, so a login started from checkComplete can fill in the
 * phone when it succeeds.
 */
package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hjq.toast.ToastUtils;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.LoginInfo;
import com.mitetra.mkllovehome.beans.SolrCodeInfo;
import com.mitetra.mkllovehome.beans.SorlCode;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.dialog.FilterDialog;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.module.filter.FilterConfig;
import com.mitetra.mkllovehome.router.RouterConstant;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.sytebex.filterview.adapter.GridSectionAdapter;
import me.sytebex.filterview.bean.BaseFilterConverterBean;
import me.sytebex.filterview.bean.GridSectionData;
import me.sytebex.filterview.view.GridSectionView;

import org.json.JSONObject;

@Route(path = RouterConstant.ROUTER_FIND_HOUSE)
public class HelpMeFindHouseActivity extends BaseActivity implements UserLoginManager.LoginStatObserver {
    ImageView imgBack;
    GridSectionView roomSectionView, priceSectionView, tagSectionView;

    TextView tvDis, tvPhone, tvCommit;
    CheckBox cbAgree;
    /**
     * Snapshots of each grid's checked items, refreshed on every tap; they start empty, so
     * checkComplete rejects the form until a room item and a price item have been tapped.
     */
    List<BaseFilterConverterBean> roomList = new ArrayList<>();
    List<BaseFilterConverterBean> priceList = new ArrayList<>();
    List<BaseFilterConverterBean> tagList = new ArrayList<>();
    /**
     * Latest result of the area dialog; only its "buyIntentAreas" entry, read as a list of area
     * names, is used here.
     */
    Map<String, Object> disMap = new HashMap<>();
    /**
     * Mirrors cbAgree through its change listener; false until the user ticks the box.
     */
    boolean checkStatus;

    /**
     * Created on first use in showDialog and reused afterwards, so the same dialog instance is
     * shown on every later opening.
     */
    FilterDialog filterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_me_find_house);
        initView();
    }

    private void initView() {
        // getNotNullCodeInfo supplies the option lists for both grids below: roomCount feeds the
        // room grid and sellPrice feeds the price grid.
        SolrCodeInfo commonFilterAttrs = FilterConfig.getInstance().getNotNullCodeInfo(
                FilterConfig.getCommonFilterAttrs());
        GridSectionData room = new GridSectionData.Builder()
                .sectionTitle("")
                .sectionData(commonFilterAttrs.roomCount)
                .currentMode(1)
                .build();
        roomSectionView = findViewById(R.id.gv_room);
        roomSectionView.setTitleVisible(View.GONE);
        roomSectionView.setGridSectionData(room);
        GridSectionData price = new GridSectionData.Builder()
                .sectionTitle("")
                .sectionData(commonFilterAttrs.sellPrice)
                .currentMode(0)
                .build();
        priceSectionView = findViewById(R.id.gv_price);
        priceSectionView.setTitleVisible(View.GONE);
        priceSectionView.setGridSectionData(price);
        // Fixed list of house feature tags
        List<SorlCode> sorlCodeList = new ArrayList<>();
        // The numeric value fields are not read in this class; getParams_2 sends each checked
        // tag's getShowName() joined by commas instead.
        SorlCode sorlCode = new SorlCode();
        sorlCode.text = "南北通透";
        sorlCode.urldata = "tags";
        sorlCode.key = "南北通透";
        sorlCode.value = "1";
        SorlCode sorlCode2 = new SorlCode();
        sorlCode2.text = "性价比高";
        sorlCode2.urldata = "tags";
        sorlCode2.key = "性价比高";
        sorlCode2.value = "2";
        SorlCode sorlCode3 = new SorlCode();
        sorlCode3.text = "毛坯";
        sorlCode3.urldata = "tags";
        sorlCode3.key = "毛坯";
        sorlCode3.value = "3";
        SorlCode sorlCode4 = new SorlCode();
        sorlCode4.text = "近学校";
        sorlCode4.urldata = "tags";
        sorlCode4.key = "近学校";
        sorlCode4.value = "4";
        SorlCode sorlCode5 = new SorlCode();
        sorlCode5.text = "有电梯";
        sorlCode5.urldata = "tags";
        sorlCode5.key = "有电梯";
        sorlCode5.value = "5";
        SorlCode sorlCode6 = new SorlCode();
        sorlCode6.text = "精装修";
        sorlCode6.urldata = "tags";
        sorlCode6.key = "精装修";
        sorlCode6.value = "6";
        SorlCode sorlCode7 = new SorlCode();
        sorlCode7.text = "品牌物业";
        sorlCode7.urldata = "tags";
        sorlCode7.key = "品牌物业";
        sorlCode7.value = "7";
        sorlCodeList.add(sorlCode);
        sorlCodeList.add(sorlCode2);
        sorlCodeList.add(sorlCode3);
        sorlCodeList.add(sorlCode4);
        sorlCodeList.add(sorlCode5);
        sorlCodeList.add(sorlCode6);
        sorlCodeList.add(sorlCode7);
        GridSectionData tag = new GridSectionData.Builder()
                .sectionTitle("")
                .sectionData(sorlCodeList)
                .currentMode(1)
                .build();
        tagSectionView = findViewById(R.id.gv_type);
        tagSectionView.setTitleVisible(View.GONE);
        tagSectionView.setGridSectionData(tag);

        RelativeLayout gvDis = findViewById(R.id.gv_dis);
        gvDis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        imgBack = findViewById(R.id.image_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDis = findViewById(R.id.tv_dis);
        tvPhone = findViewById(R.id.tv_phone);
        tvCommit = findViewById(R.id.tv_commit);
        cbAgree = findViewById(R.id.cb_agree);
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkStatus = isChecked;
            }
        });

        // Each listener rebuilds its list from getCheckedItems instead of toggling by position, so
        // after every tap the list matches the grid's current checked set.
        roomSectionView.setOnSectionItemClickLisener(new GridSectionAdapter.OnSectionItemClickListener() {
            @Override
            public void sectionItemClick(int position) {
                roomList.clear();
                roomList.addAll(roomSectionView.getCheckedItems());
            }
        });
        priceSectionView.setOnSectionItemClickLisener(new GridSectionAdapter.OnSectionItemClickListener() {
            @Override
            public void sectionItemClick(int position) {
                priceList.clear();
                priceList.addAll(priceSectionView.getCheckedItems());
            }
        });
        tagSectionView.setOnSectionItemClickLisener(new GridSectionAdapter.OnSectionItemClickListener() {
            @Override
            public void sectionItemClick(int position) {
                tagList.clear();
                tagList.addAll(tagSectionView.getCheckedItems());
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitFilter();
            }
        });
        // Registered before setPhoneNumber so a login that finishes later still reaches
        // onLoginSuccess; onDestroy removes this observer.
        UserLoginManager.getInstance().addObserver(this);
        setPhoneNumber();

    }

    @Override
    public void onLoginSuccess() {
        setPhoneNumber();
    }

    @Override
    public void onChanged() {

    }

    @Override
    public void onExited() {

    }

    private void showDialog() {
        if (filterDialog == null) {
            filterDialog = new FilterDialog(this, new FilterDialog.OnAffirmListener() {
                @Override
                public void onAffirm(HashMap<String, Object> paramsMap) {
                    // disMap is replaced, not merged.
                    disMap.clear();
                    disMap.putAll(paramsMap);

                    // Only the label is refreshed here; each area is prefixed by two spaces, so
                    // ["A","B"] shows as "  A  B". If the new map lacks "buyIntentAreas" the old
                    // label text stays.
                    if (disMap.size() != 0) {
                        List<String> areas = (List<String>) disMap.get("buyIntentAreas");
                        if (areas != null) {
                            String dis = "";
                            for (int i = 0; i < areas.size(); i++) {
                                dis = dis + "  " + areas.get(i);
                            }
                            tvDis.setText(dis);
                        }
                    }
                }
            });
        }
        filterDialog.show();
    }

    private void setPhoneNumber() {
        // The cached login JSON is read only when checkUser passes; otherwise the phone stays
        // blank and checkComplete will ask for a login.
        if (UserLoginManager.getInstance().checkUser()) {
            String userLoginInfoJson = SharedPreferenceUtils.getString("userLoginInfo", "");
            if (!TextUtils.isEmpty(userLoginInfoJson)) {
                LoginInfo loginInfo = GsonUtils.getEntity(userLoginInfoJson, LoginInfo.class);
                if (loginInfo != null)
                    tvPhone.setText(loginInfo.userLocal.mobile);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first gap with one toast: rooms, price, areas,
     * phone, then consent. Feature tags are optional.
     */
    private boolean checkComplete() {
        if (roomList.size() == 0) {
            ToastUtils.show("请选择您想买的户型");
            return false;
        }
        if (priceList.size() == 0) {
            ToastUtils.show("请选择您的总价预算");
            return false;
        }
        List<String> areas = (List<String>) disMap.get("buyIntentAreas");
        if (areas == null || areas.size() == 0) {
            ToastUtils.show("请选择您想买的区域");
            return false;
        }
        // An empty phone means no login data was loaded; checkUserAndLogin starts the login flow
        // and onLoginSuccess fills the field once it completes.
        if (TextUtils.isEmpty(tvPhone.getText())) {
            ToastUtils.show("请登录");
            UserLoginManager.getInstance().checkUserAndLogin(this);
            return false;
        }
        if (!checkStatus) {
            ToastUtils.show("请勾选允许经纪人联系您");
            return false;
        }
        return true;
    }

    private void commitFilter() {
        if (checkComplete()) {

            JSONObject params2 = getParams_2();
            Intent intent = new Intent(this, FindResultActivity.class);
            intent.putExtra("params", params2.toString());
            startActivity(intent);
        }
    }

    /**
     * Display labels for the chosen filters, cleared at the start of every getParams_2 call so
     * repeated submits don't accumulate entries; order is areas, price, rooms, then tags.
     */
    private List<String> showList = new ArrayList<>();

    /**
     * Builds a plain map, serializes it with Gson, then parses that text into a JSONObject; the
     * method returns null if the parse throws.
     */
    private JSONObject getParams_2() {
        showList.clear();
        Map<Object, Object> paramsMap = new HashMap<>();

        if (disMap.size() != 0) {
            List<String> areas = (List<String>) disMap.get("buyIntentAreas");
            if (areas != null) {
                String dis = "";
                for (int i = 0; i < areas.size(); i++) {
                    showList.add(areas.get(i));
                    if (i == 0) {
                        dis = dis + areas.get(i);
                    } else {
                        dis = dis + "," + areas.get(i);
                    }

                }

                // Areas are joined with commas and no spaces, so ["A","B"] is sent as "A,B".
                paramsMap.put("buyIntentArea", dis);
            }
        }

        // Price values are "min&max"; sent in units of ten thousand
        for (int i = 0; i < priceList.size(); i++) {
            // For "2000000&3000000" this yields 200 and 300 and the label "200-300万"; integer
            // division drops remainders, so 2509999 also becomes 250. With several price items
            // checked, each pass overwrites both keys and the last item wins. A value without "&"
            // or with non-digit parts throws here and is not caught.
            String price = (String) priceList.get(i).getSearchHash().get("price");
            String[] split = price.split("&");
            int minPrice = Integer.parseInt(split[0]) / 10000;
            int maxPrice = Integer.parseInt(split[1]) / 10000;

            paramsMap.put("buyMinPrice", minPrice);
            paramsMap.put("buyMaxPrice", maxPrice);
            showList.add(minPrice + "-" + maxPrice + "万");
        }

        String buyRoomCount = "";
        for (int i = 0; i < roomList.size(); i++) {
            String showName = roomList.get(i).getShowName();
            showList.add(showName);
            String bh = "";
            // The literal is the receiver, so a branch matches when showName is a suffix of it,
            // e.g. "2室" picks the second branch; a name matching no branch adds an empty code,
            // giving text such as "keRoomCount-one,".
            if ("1室".endsWith(showName)) {
                bh = "keRoomCount-one";
            } else if ("2室".endsWith(showName)) {
                bh = "keRoomCount-two";
            } else if ("3室".endsWith(showName)) {
                bh = "keRoomCount-three";
            } else if ("4室".endsWith(showName)) {
                bh = "keRoomCount-four";
            } else if ("5室及以上".endsWith(showName)) {
                bh = "keRoomCount-fiveMore";
            }
            if (i == 0) {
                buyRoomCount = buyRoomCount + bh;
            } else {
                buyRoomCount = buyRoomCount + "," + bh;
            }
        }
        paramsMap.put("buyRoomCount", buyRoomCount);
        String buyHoppys = "";
        for (int i = 0; i < tagList.size(); i++) {

            String showName = tagList.get(i).getShowName();
            showList.add(showName);
            if (i == 0) {
                buyHoppys = buyHoppys + showName;
            } else {
                buyHoppys = buyHoppys + "," + showName;
            }
        }
        paramsMap.put("buyHoppys", buyHoppys);
        paramsMap.put("userCode", ConstantValue.USER_CODE);
        paramsMap.put("showList", showList);
        // showList is a List, so Gson writes it as a JSON array inside the object.
        String s = GsonUtils.object2Str(paramsMap);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        Log.d("----", jsonObject.toString());
        } catch (Exception e) {

        }
        return jsonObject;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager from calling setPhoneNumber on this finished activity's
        // views.
        UserLoginManager.getInstance().deleteObserver(this);
    }
}
