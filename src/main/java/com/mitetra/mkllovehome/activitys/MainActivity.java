package com.mitetra.mkllovehome.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.util.EMLog;
import com.mitetra.agreement.AgreementManager;
import com.mitetra.agreement.dialog.AgreementDialog;
import com.mitetra.mkllovehome.AppApplication;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.beans.Go2Home;
import com.mitetra.mkllovehome.beans.RefreshCollectNotify;
import com.mitetra.mkllovehome.beans.TabEntity;
import com.mitetra.mkllovehome.beans.VersionUpdateBean;
import com.mitetra.mkllovehome.common.interfaceOrImplement.OnResourceParseCallback;
import com.mitetra.mkllovehome.common.model.MainViewModel;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.ease.viewmodels.LoginFragmentViewModel;
import com.mitetra.mkllovehome.ease.viewmodels.SplashViewModel;
import com.mitetra.mkllovehome.fragment.CollectFragmentFactory;
import com.mitetra.mkllovehome.fragment.FindFragment;
import com.mitetra.mkllovehome.fragment.HomeFragment;
import com.mitetra.mkllovehome.fragment.HomeFragmentFactory;
import com.mitetra.mkllovehome.fragment.MainFragmentFactory;
import com.mitetra.mkllovehome.fragment.MessageFragment;
import com.mitetra.mkllovehome.manager.TabChangeManager;
import com.mitetra.mkllovehome.manager.UserLoginManager;
import com.mitetra.mkllovehome.module.filter.FilterConfig;
import com.mitetra.mkllovehome.util.BaseResponseErrorListener;
import com.mitetra.mkllovehome.util.CitySwitchTool;
import com.mitetra.mkllovehome.util.CommonUtils;
import com.mitetra.mkllovehome.util.FYResponseDataDeal;
import com.mitetra.mkllovehome.util.GsonUtils;
import com.mitetra.mkllovehome.util.NetworkChange;
import com.mitetra.mkllovehome.util.ReportUtils;
import com.mitetra.mkllovehome.util.RequestBaseParamsUtils;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;
import com.mitetra.mkllovehome.util.ToastUtils;
import com.mitetra.mkllovehome.util.UmUtils;
import com.mitetra.mkllovehome.util.VolleySingletonUtil;
import com.mitetra.mkllovehome.view.HintUpdateDialog;
import com.mitetra.mkllovehome.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TabChangeManager.TabChangeObserver, UserLoginManager.LoginStatObserver {
    private final String[] mTitles = {"首页", "视频", "消息", "收藏", "我的"};
    private final int[] mIconUnselectIds = {
            R.mipmap.home_tab_sy_unselected, R.mipmap.home_tab_fx_unselected, R.mipmap.home_tab_message_unselect, R.mipmap.home_tab_gz_unselect, R.mipmap.home_tab_wode_unselect};
    private final int[] mIconSelectIds = {
            R.mipmap.home_tab_sy_selected, R.mipmap.home_tab_fx_selected, R.mipmap.home_tab_message_select, R.mipmap.home_tab_gz_selected, R.mipmap.home_tab_wode_selected};

    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    NetworkChange networkChange;
    private CommonTabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private MyPagerAdapter myPagerAdapter;
    private SplashViewModel model;
    private LoginFragmentViewModel mFragmentViewModel;
    private MainViewModel viewModel;
    private RelativeLayout relLoginHint;
    HintUpdateDialog hintUpdateDialog;
    VersionUpdateBean.DataDTO updateBean;
    /**
     * This is the double-press window for leaving the app, in milliseconds.
     */
    long waitTime = 2000;
    long touchTime = 0;

    /**
     * Order matters here. initView must run before checkAgreement, because delayInitView calls
     * initData, which uses mTabLayout and mViewPager. The version check starts before the
     * agreement check, and showUpdateDialog is also called from delayInitView. Whichever finishes
     * last, the network response or the user's agreement, is the one that actually shows the
     * dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferenceUtils.getInt(ConstantValue.UPDATE_GUIDE_VERSION, 0) != UpdateGuideActivity.nowGuideVersion) {
            startActivity(new Intent(this, UpdateGuideActivity.class));
            finish();
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChange = new NetworkChange();
        registerReceiver(networkChange, filter);
        setContentView(R.layout.activity_main);
        initView();
        TabChangeManager.getInstance().addObserver(this);
        checkUpdateVersion();
        checkAgreement();
        NotificationJump();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        NotificationJump();
    }

    /**
     * This runs only for a logged-in user, and only when "f" is non-empty. A non-empty "g" wins
     * and opens a group chat (chatType 2) on that id. Otherwise "f" opens a single chat (chatType
     * 1), and ids starting with "sys" are reported as type "sys".
     */
    private void NotificationJump(){
        Intent intent = getIntent();
        if (UserLoginManager.getInstance().checkUser() && intent != null) {
            String f = intent.getStringExtra("f");
            intent.getStringExtra("t");
            String g = intent.getStringExtra("g");
            intent.getStringExtra("m");

            Log.e("NotificationJump", " f: " + f + " g: " + g);

            if (!TextUtils.isEmpty(f)) {
                Map<String, Object> map = new HashMap<>();
                Intent chatIntent = new Intent(this, ChatActivity.class);
                if (!TextUtils.isEmpty(g)) {
                    chatIntent.putExtra("conversationId", g);
                    chatIntent.putExtra("chatType", 2);
                    map.put("type", "message");
                } else {
                    chatIntent.putExtra("conversationId", f);
                    chatIntent.putExtra("chatType", 1);
                    if (f.startsWith("sys")) {
                        map.put("type", "sys");
                    } else {
                        map.put("type", "message");
                    }
                }
                UmUtils.eventTj(this, "MessageNoti_Click", map);
                chatIntent.putExtra("propertyCardInfo", "");
                startActivity(chatIntent);
            }
        }
    }

    /**
     * Network and parse errors are silently ignored, so a failed check just means no update
     * dialog. A dialog is considered only for code 200 with non-null data.
     */
    private void checkUpdateVersion() {
        try {
            String channel = CommonUtils.getChannelName(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appVersion", "3.2.1");
            jsonObject.put("appChannel", channel);
            jsonObject.put("appId", "com.mitetra.mkllovehome");

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.APP_VERSION_HOST + "common/appVersion/checkV2", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("checkUpdateVersion", response.toString());
                    VersionUpdateBean entity = GsonUtils.getEntity(response.toString(), VersionUpdateBean.class);
                    if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
                        updateBean = entity.getData();
                        showUpdateDialog();
                    }
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            VolleySingletonUtil.getInstance(getApplicationContext()).getRequestQueue().add(request);
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing until the user has agreed, or when updateState is 0. The dialog is built once
     * with the first updateBean; later calls only show it again.
     */
    private void showUpdateDialog() {
        boolean agree = AgreementManager.getInstance().getAgreementService().isAgree(this);
        if (!agree) {
            return;
        }

        if (updateBean != null) {
            if (updateBean.getUpdateState() == 0) {
                return;
            }
            if (hintUpdateDialog == null) {
                hintUpdateDialog = new HintUpdateDialog(this, updateBean, new HintUpdateDialog.OnClickListener() {
                    @Override
                    public void onClickLeft(VersionUpdateBean.DataDTO updateBean) {
                        hintUpdateDialog.dismiss();
                    }

                    @Override
                    public void onClickRight(VersionUpdateBean.DataDTO updateBean) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickAffirm(VersionUpdateBean.DataDTO updateBean) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                hintUpdateDialog.show();
            } else {
                hintUpdateDialog.show();
            }
        }
    }

    /**
     * Refusing the agreement closes the activity. Agreeing runs the same delayed setup that an
     * already-agreed start runs directly.
     */
    private void checkAgreement() {

        boolean agree = AgreementManager.getInstance().getAgreementService().isAgree(this);
        if (!agree) {
            AgreementDialog agreementDialog = new AgreementDialog(this, 0, new AgreementDialog.OnClickListener() {
                @Override
                public void agreeSuccess() {
                    // Keep the application-level delayInit ahead of delayInitView, which goes on
                    // to call EMClient and OpenInstall.
                    AppApplication.delayInit(getApplication());
                    delayInitView();
                }

                @Override
                public void agreeFail() {
                    finish();
                }
            });
            agreementDialog.show();

        } else {
            delayInitView();
        }
    }

    /**
     * Everything here waits for the user agreement. Until it runs, the pager has no adapter and
     * myPagerAdapter is null, so getHomeFragment, getVideoFragment and getChatFragment all return
     * null.
     */
    private void delayInitView() {
        initData();

        FilterConfig.getInstance().getFilterData(ConstantValue.CITY_ID);
        FilterConfig.getInstance().getNewHouseFilterData(ConstantValue.CITY_ID);
        EMClient.getInstance().chatManager().loadAllConversations();
        EMClient.getInstance().groupManager().loadAllGroups();

        showUpdateDialog();

        // The install data must contain userCode, timestamp and channelCode. If any key is
        // missing, getString or getLong throws, the catch swallows it, and nothing is uploaded.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());

                //判断是否通过OpenInstall获取到参数
                if(!appData.isEmpty()){
                    try{
                        JSONObject jsonObject = new JSONObject(appData.getData());

                        String userCode = jsonObject.getString("userCode");
                        long timeStamp = jsonObject.getLong("timestamp");
                        String channelCode = jsonObject.getString("channelCode");

                        uploadUserCode(userCode, timeStamp, channelCode);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    private void uploadUserCode(String userCode, long timeStamp, String channelCode) {
        if(TextUtils.isEmpty(userCode)) {
            return;
        }
        // The limit is 60 * 60 * 24 * 1000 * 3 = 259,200,000 ms, i.e. 72 hours. It is computed in
        // int arithmetic and fits well below Integer.MAX_VALUE, but a window of 25 days or more
        // would overflow unless a long literal is used.
        if(System.currentTimeMillis() - timeStamp > 60 * 60 * 24 * 1000 * 3){
            //时间戳以毫秒为单位，超过72小时的userCode不再上传
            return;
        }

        // The upload happens at most once per install because of this stored flag. Clearing the
        // preference allows it again.
        boolean isUpload = SharedPreferenceUtils.getBoolean("openInstall", false);
        if(isUpload == true) {
            //最多上传一次
            return;
        }
        try {
            JSONObject jsonObject = RequestBaseParamsUtils.createPostParams(this, new JSONObject());

            jsonObject.put("userCode", userCode);
            jsonObject.put("physicalSign", ReportUtils.getClientId(this));
            jsonObject.put("channelCode", channelCode);

            Log.d("openAdd","params: " + jsonObject.toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.APP_BIND_OPEN, jsonObject
                    , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("openAdd", response.toString());
                    // The flag is set only after a successful response. A failed upload leaves it
                    // false, so a later launch retries as long as the install timestamp is still
                    // inside the 72-hour window.
                    SharedPreferenceUtils.setBoolean("openInstall", true);
                }
            }, new BaseResponseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            VolleySingletonUtil.getInstance(getApplicationContext()).getRequestQueue().add(request);
        } catch (Exception e) {

        }
    }

    View fatherContain;
    public void initView() {
        fatherContain = findViewById(R.id.fatherContain);
        relLoginHint = findViewById(R.id.rel_login_hint);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        relLoginHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginManager.getInstance().checkUserAndLogin(MainActivity.this);
            }
        });
        UserLoginManager.getInstance().addObserver(this);

        if (UserLoginManager.getInstance().checkUser()) {
            relLoginHint.setVisibility(View.GONE);
        } else {
            relLoginHint.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {

        model = new ViewModelProvider(this).get(SplashViewModel.class);
        mFragmentViewModel = new ViewModelProvider(this).get(LoginFragmentViewModel.class);
        // mTitles, mIconSelectIds and mIconUnselectIds are parallel arrays of length 5, and index
        // i describes tab i. Entities are appended to the list, so initData must run only once or
        // the tabs are duplicated.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Map<String, Object> map = new HashMap<>();
                // Analytics labels are fixed per position and are kept separately from mTitles.
                if (position == 0) {
                    map.put("title", "首页");
                } else if (position == 1) {
                    map.put("title", "发现");
                } else if (position == 2) {
                    map.put("title", "消息");
                } else if (position == 3) {
                    map.put("title", "收藏");
                } else if (position == 4) {
                    map.put("title", "我的");
                }

                UmUtils.eventTj(MainActivity.this, "Tab_Click", map);
                sendRefreshNotify(position);
            }

            @Override
            public void onTabReselect(int position) {
                Log.e("onTabReselect", "" + position);
            }
        });
        // 设置要默认选中的标签页
        mViewPager.setCurrentItem(0);
        initEaseData();
        initViewModel();
        initCityInfo();
    }


    /**
     * true gives a transparent status bar with light icons and content drawn underneath. false
     * gives a white bar with dark icons, with content laid out below it.
     */
    private void setStatusBar(boolean isVideoFragment) {
        if (isVideoFragment) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent)
                    .statusBarDarkFont(false, 0.2f)
                    .fitsSystemWindows(false)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        }
    }

    /**
     * Only icon darkness changes: dark icons once the home page has scrolled, light icons before
     * that. The bar stays transparent either way.
     */
    public void setStatusBarColor(boolean isScrolled) {
        if (isScrolled) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent)
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(false)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent)
                    .statusBarDarkFont(false, 0.2f)
                    .fitsSystemWindows(false)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        }
    }

    private void initViewModel() {
        // Start with the style used for tab 0, the page selected first: transparent bar, light
        // icons, content under the bar.
        setStatusBar(true);
        mFragmentViewModel.getLoginObservable().observe(MainActivity.this, response -> {
            parseResource(response, new OnResourceParseCallback<EaseUser>(true) {
                @Override
                public void onSuccess(EaseUser data) {
                    Log.e("login", "login success");
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    // 202: 用户认证失败
                    if (code == 202) {
                        ToastUtils.showToast(R.string.demo_error_user_authentication_failed);
                    } else {
                        ToastUtils.showToast(message);
                    }
                }
            });
        });


        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        viewModel.homeUnReadObservable().observe(MainActivity.this, integer -> {
            Log.d("readCount","count: " + integer);
            // The unread badge sits on tab index 2, the message tab, and is hidden when the count
            // is 0 or below.
            if (integer > 0) {
                mTabLayout.showMsg(2, integer);
                mTabLayout.setMsgMargin(2, -10, 10);
            } else {
                mTabLayout.hideMsg(2);
            }
        });

        // Every event key below funnels into checkUnReadMsg. Only the badge count is recalculated;
        // the event content is not used.
        viewModel.messageChangeObservable().with("group_change", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );

        viewModel.messageChangeObservable().with("notify_change", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );

        viewModel.messageChangeObservable().with("message_change", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );
        viewModel.messageChangeObservable().with("conversation_delete", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );

        viewModel.messageChangeObservable().with("contact_change", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );
        viewModel.messageChangeObservable().with("conversation_read", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );
        viewModel.messageChangeObservable().with("chat_room_change", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );
        viewModel.messageChangeObservable().with("contact_add", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );
        viewModel.messageChangeObservable().with("contact_update", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );

        viewModel.messageChangeObservable().with("houseCard", EaseEvent.class).observe(
                MainActivity.this,
                event -> checkUnReadMsg(event)
        );
    }

    private void checkUnReadMsg(EaseEvent event) {
        // A null event is ignored. onResume passes a fresh EaseEvent just to get past this check.
        if (event != null && viewModel != null) {
            viewModel.checkUnreadMsg();
        }
    }

    private void initEaseData() {
        model.getLoginData().observe(this, response -> parseResource(response, new OnResourceParseCallback<Boolean>(true) {
            @Override
            public void onSuccess(Boolean data) {
                EMLog.i("TAG", "onSuccess = " + data);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                EMLog.i("TAG", "error message = " + response.getMessage());
            }
        }));
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // With this behavior only the page on screen reaches RESUMED; the other pages stay at
            // STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return MainFragmentFactory.createFragment(position);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    int currentItem;

    @Override
    public void onChanged(Go2Home go2Home) {
        mTabLayout.setCurrentTab(go2Home.position);
        sendRefreshNotify(go2Home.position);
    }

    @Override
    public void onChanged() {
    }

    /**
     * These helpers call getItem directly instead of going through the pager. They get whatever
     * MainFragmentFactory.createFragment returns for that index, which is the fragment on screen
     * only if the factory hands back the same instance each time.
     */
    private FindFragment getVideoFragment() {
        if (myPagerAdapter == null) {
            return null;
        }
        if (myPagerAdapter.getItem(1) == null) {
            return null;
        }
        if (myPagerAdapter.getItem(1) instanceof FindFragment) {
            return ((FindFragment) myPagerAdapter.getItem(1));
        }
        return null;
    }
    private HomeFragment getHomeFragment() {
        if (myPagerAdapter == null) {
            return null;
        }
        if (myPagerAdapter.getItem(0) == null) {
            return null;
        }
        if (myPagerAdapter.getItem(0) instanceof HomeFragment) {
            return ((HomeFragment) myPagerAdapter.getItem(0));
        }
        return null;
    }

    private MessageFragment getChatFragment() {
        if (myPagerAdapter == null) {
            return null;
        }
        if (myPagerAdapter.getItem(2) == null) {
            return null;
        }
        if (myPagerAdapter.getItem(2) instanceof MessageFragment) {
            return ((MessageFragment) myPagerAdapter.getItem(2));
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread check is skipped before agreement, since conversations are loaded only in
        // delayInitView.
        if (AgreementManager.getInstance().getAgreementService().isAgree(this)) {
            checkUnReadMsg(new EaseEvent());
        }

        if(getChatFragment() != null){
            getChatFragment().checkNotification();
        }
    }

    @Override
    public void onLoginSuccess() {
        relLoginHint.setVisibility(View.GONE);
        if(getHomeFragment() != null) {
            getHomeFragment().refreshData();
        }
    }

    @Override
    public void onExited() {
        // The login hint is shown only on the home tab after logout.
        if (mViewPager.getCurrentItem() == 0) {
            relLoginHint.setVisibility(View.VISIBLE);
        } else {
            relLoginHint.setVisibility(View.GONE);
        }
        if(getHomeFragment() != null) {
            getHomeFragment().refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TabChangeManager.getInstance().deleteObserver(this);
        UserLoginManager.getInstance().deleteObserver(this);
        // The factory state is cleared together with the pager, so nothing from this activity's
        // pages remains for the next MainActivity.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
            MainFragmentFactory.clearFragments();
            HomeFragmentFactory.clearFragments();
            CollectFragmentFactory.clearFragments();
        }

        // This pairs with the registerReceiver call in onCreate; networkChange stays null when onCreate
        // returns early for the upgrade guide.
        if(networkChange != null){
            unregisterReceiver(networkChange);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();
                //让Toast的显示时间和等待时间相同
                if ((currentTime - touchTime) >= waitTime) {
                    Toast.makeText(MainActivity.this, "亲，再按一次您就退出应用了哦", (int) waitTime).show();
                    touchTime = currentTime;
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * The pager's current page is read before any switch, so a refused login can restore it.
     * Positions 2 and 3 need a logged-in user. If checkUserAndLogin returns false, the tab strip
     * has already moved and is set back to the page still shown.
     */
    public void sendRefreshNotify(int position) {
        currentItem = mViewPager.getCurrentItem();
        Log.e("sendRefreshNotify", "" + currentItem);
        if (position == 2) {
            if (UserLoginManager.getInstance().checkUserAndLogin(this, "messageItem")) {
                mViewPager.setCurrentItem(position);
            } else {
                mTabLayout.setCurrentTab(currentItem);
            }
        } else if (position == 3) {
            if (UserLoginManager.getInstance().checkUserAndLogin(this, "collectItem")) {
                mViewPager.setCurrentItem(position);
                // The collect page is refreshed through EventBus only after the pager has switched
                // to it.
                EventBus.getDefault().post(new RefreshCollectNotify());
            } else {
                mTabLayout.setCurrentTab(currentItem);
            }
        } else {
            mViewPager.setCurrentItem(position);
        }

        // Status bar style and login hint follow the page actually shown after the switch, not the
        // requested position. A refused tab therefore keeps the previous page's look.
        if (mViewPager.getCurrentItem() == 0) {
            setStatusBar(true);
            if (UserLoginManager.getInstance().checkUser()) {
                relLoginHint.setVisibility(View.GONE);
            } else {
                relLoginHint.setVisibility(View.VISIBLE);
            }
            if(getHomeFragment() != null){
                setStatusBarColor(getHomeFragment().isScrolled);
            }

        } else {
            setStatusBar(false);
            relLoginHint.setVisibility(View.GONE);
        }

    }

    public void initCityInfo(){
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URLConstant.CITYLIST, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("initCityInfo", jsonObject.toString());
                String dataStr = FYResponseDataDeal.getDataStr(jsonObject);
                // An empty data string leaves the previously stored city list in place.
                if(!TextUtils.isEmpty(dataStr)){
                    CitySwitchTool.setCityListStr(dataStr);
                }

            }
        }, new BaseResponseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("initCityInfo error", volleyError.getMessage(), volleyError);

            }
        });

        VolleySingletonUtil.getInstance(this).getRequestQueue().add(request);
    }


}
