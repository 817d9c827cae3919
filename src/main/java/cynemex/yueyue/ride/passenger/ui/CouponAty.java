/*
 * Shows the passenger's coupon list and, when opened in select mode, hands the tapped coupon back
 * to the caller as an activity result. onCreate reads the select flag before initUI, because
 * initUI uses it to choose the title, add the cancel header row and configure the adapter. getData
 * then sends the request, and its callback fills the adapter and hides the loading view; a
 * swipe-to-refresh repeats the same request. Button clicks share a 400 ms guard, and the share
 * button opens a popup that closes itself when its handler receives a message.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.IConstants;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.RequestUtils;
import cynemex.userframe.share.ui.SharePopup;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.userframe.user.utils.ConfigUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.CouponBean;
import cynemex.yueyue.ride.passenger.bean.CouponInfo;
import cynemex.yueyue.ride.utils.CouponUtils;

/**
 * 选择优惠券
 *
 */
public class CouponAty extends BaseActivity {

    private View parent;
    private ListView mListView;
    private CouponAdapter mAdapter;
    private SharePopup sharePop;
    private View mLoading;
    private View mNull;
    private ImageView loadImg;
    private SwipeRefreshLayout mRefresh;

    /**
     * isSelect comes from the launching intent; ifPressed is the click guard that onClick sets and
     * clears again 400 ms later.
     */
    private boolean isSelect,ifPressed;
    // 标志是否从订单进入选择优惠券模块，true代表是，则进入Select模式

    public static void actionStart(Activity context,
                                   boolean isSelect) {
        Intent intent = new Intent(context,
                CouponAty.class);
        intent.putExtra("isSelect", isSelect);
        // Request code 6 means the caller's onActivityResult receives either the Cancel result
        // from the header button or the Select result carrying the chosen coupon.
        context.startActivityForResult(intent, 6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = getLayoutInflater().inflate(R.layout.activity_coupon, null);
        setContentView(parent);
        // This must be read before initUI, which branches on it; it defaults to false (browse
        // mode) when the extra is absent.
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        initUI();
        getData();
    }

    private void getData() {
        Class<CouponBean> c = CouponBean.class;
        // The coupon list request sends no parameters, so the map stays empty.
        IdentityHashMap<String, String> map = new IdentityHashMap<>();
        RequestUtils.requestData(0, "http://203.0.113.10/RideServer/api/passenger/couponList", 1, c, callBack, map, this);
    }

    private ResponseCallback callBack = new ResponseCallback() {
        @Override
        public void getResponse(BaseBean baseBean) {
            CouponBean bean = (CouponBean) baseBean;
            List<CouponInfo> list = bean.getData();

            // The raw list passes through CouponUtils.getList before display; setDisplay copes
            // with a null or empty result.
            List<CouponInfo> data = CouponUtils.getList(list);
            setDisplay(data);
            hideLoading();
        }

        @Override
        public void getFail() {
            // On failure the list already shown is kept; only the refresh spinner and the loading
            // view are cleared.
            mRefresh.setRefreshing(false);
            hideLoading();
        }
    };


    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * 加载成功设置界面的数据显示
     */
    private void setDisplay(List<CouponInfo> data) {
        mRefresh.setRefreshing(false);
        // 更新数据
        if(data == null || data.size() < 1){
            mNull.setVisibility(View.VISIBLE);
            // An empty list is still pushed to the adapter, so rows from an earlier load do not
            // stay under the empty-state view.
            mAdapter.setData(new ArrayList<CouponInfo>());
        }else {
            mNull.setVisibility(View.GONE);
            mAdapter.setData(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading image starts rotating on every resume, and onDestroy clears the animation.
        AnimUtils.rotateAnim(loadImg,this);
    }

    @Override
    protected void onDestroy() {
        AnimUtils.clearAnim(loadImg);
        super.onDestroy();
    }

    private void initUI() {
        // 分享
        View layShare = findViewById(R.id.layShare);
        ConfigUtils.setCouponDisplay(this,layShare);

        mListView = (ListView) findViewById(R.id.listView);

        if (isSelect) {
            showModuleTitle(R.string.coupon_select);
            View headView = getLayoutInflater().inflate(
                    R.layout.layout_coupon_cancel, null);
            headView.findViewById(R.id.btnCancel).setOnClickListener(this);
            // In select mode the first list row is this cancel header, so coupon rows start at
            // list position 1.
            mListView.addHeaderView(headView);
        } else {
            showModuleTitle(R.string.coupon_my);
        }

        findViewById(R.id.btnShare).setOnClickListener(this);

        mLoading = findViewById(R.id.layLoading);
        loadImg = (ImageView) findViewById(R.id.loadImg);
        mNull = findViewById(R.id.layNull);

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.layRefresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The adapter's layout params are 32% of the screen width with integer division; for
        // example, a 1080-pixel-wide screen gives 1080 * 32 / 100 = 345.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth * 32 / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        mAdapter = new CouponAdapter(this,new ArrayList<CouponInfo>(),isSelect,params);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // A second click within 400 ms of an accepted one is ignored, so a double tap cannot share
        // twice or finish twice.
        if (!ifPressed){
            ifPressed = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ifPressed = false;
                }
            },400);

            switch (v.getId()) {
                case R.id.btnShare: // 分享
                    share();
                    break;
                case R.id.btnCancel:
                    setResult(IConstants.Action.Cancel);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * @Description 在Select模式中，点击优惠券返回订单界面
     */
    public void selectCoupon(CouponInfo info) {
        Intent data = new Intent();
        data.putExtra("CouponInfo", info);
        // This pairs with actionStart's request code. The coupon travels under the CouponInfo key,
        // so CouponInfo has to be a type that an Intent extra accepts.
        setResult(IConstants.Action.Select, data);
        finish();
    }

    /**
     * @Description 分享
     */
    private void share() {
        sharePop = new SharePopup(this, parent, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;

                // Any message from the popup dismisses it and drops the reference, whatever its
                // what value is.
                sharePop.getView().dismiss();
                sharePop = null;
            };
        }, false);
        sharePop.showPopup();
    }

}
