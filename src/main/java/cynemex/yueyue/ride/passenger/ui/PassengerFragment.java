/*
 * Drives the passenger home screen shown over MainActivity's map: the launch button, the status
 * card for an order in progress, a to-do badge and a profile reminder. On each resume it first
 * draws the cached home info from OrderUtils when the user is a passenger. It then gets the
 * current position from LocationUtils and requests fresh home info for it. The reply reaches
 * getResponse, which caches it back into OrderUtils, redraws, starts the countdown and passes
 * coupons and nearby cars to MainActivity. The fields info, homeInfo and ifLaunching, written in
 * setHomeDisplay, decide what taps on the launch button and the status card open.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BaseFragment;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.LocationUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.userframe.user.ui.UserInfoActivity;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.countdown.BeanUtils;
import cynemex.yueyue.ride.countdown.TimerUtils;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.order.ui.PassengerOrderAty;
import cynemex.yueyue.ride.passenger.bean.CouponInfo;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.bean.PassengerHomeBean;
import cynemex.yueyue.ride.passenger.bean.PassengerHomeInfo;
import cynemex.yueyue.ride.utils.CouponUtils;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;
import cynemex.yueyue.ride.widget.StatusLayout;

public class PassengerFragment extends BaseFragment {

    private MainActivity mActivity;
    private View layout_select;
    private TextView tvTodo;
    private TextView btnText;
    private ImageView imgLoading;
    private View btnLaunch;
    /**
     * True only while the latest home info has status "1"; switches btnLaunch between opening the
     * current order and showing the launch panel.
     */
    private boolean ifLaunching;
    /**
     * The in-progress order from the home info, or null when there is none; the status card click
     * and send-count updates both check it.
     */
    private OrderInfo info;
    private StatusLayout statusLayout;
    /**
     * Latest home info, from the cache or the server; the launch button and the reminder click
     * read it.
     */
    private PassengerHomeInfo homeInfo;
    /**
     * Lets setHomeDisplay keep the status card hidden when a home reply arrives while the fragment
     * is paused.
     */
    private boolean ifPause;
    private View check_info;
    private TextView check_content;
    /**
     * Select and receive events trigger a fresh home request; send counts update the card; cancel,
     * pay and evaluate events are ignored here.
     */
    private OrderUtils.OnOrderStatusListener listener = new OrderUtils.OnOrderStatusListener() {

        @Override
        public void onSelect(String orderId) {
            requestHomeInfo(false);
        }

        @Override
        public void onSendCount(String orderId, int sendCount) {
            // Send counts are matched by order id, so counts for any order other than the one on
            // the card are dropped.
            if (info != null && info.getId().equals(orderId)) {
                statusLayout.setSendCount(sendCount);
            }
        }

        @Override
        public void onReceive(String orderId) {
            requestHomeInfo(false);
            BeanUtils.saveBean(orderId);
        }

        @Override
        public void onCancel(String orderId) {

        }

        @Override
        public void onPayed(String orderId, boolean isCashpay) {

        }

        @Override
        public void onEvaluated(String orderId) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.frag_passenger, container, false);
        initUI(view);
        OrderUtils.getInstance().setHomeListener(listener);
        return view;
    }

    private void initUI(View layout) {
        layout_select = layout.findViewById(R.id.layout_select);
        layout.findViewById(R.id.btnList).setOnClickListener(this);
        tvTodo = (TextView) layout.findViewById(R.id.tvTodo);
        btnLaunch = layout.findViewById(R.id.btnLaunch);
        btnText = (TextView) layout.findViewById(R.id.btnText);
        btnLaunch.setOnClickListener(this);

        imgLoading = (ImageView) layout.findViewById(R.id.imgLoading);

        layout.findViewById(R.id.to_mylocation).setOnClickListener(this);
        layout.findViewById(R.id.imgZoomin).setOnClickListener(this);
        layout.findViewById(R.id.imgZoomout).setOnClickListener(this);

        statusLayout = (StatusLayout) layout
                .findViewById(R.id.layout_status);
        statusLayout.setIsHome();
        // Tapping the card opens the current order screen in Launching mode, and does nothing once
        // info has been cleared.
        statusLayout.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    PassengerOrderAty.actionStart(
                            PassengerFragment.this.getActivity(),
                            info, IConstants.Code.Launching);
                }
            }
        });
        
        check_info = layout.findViewById(R.id.check_info);
        check_info.setOnClickListener(this);
        check_content = (TextView) layout.findViewById(R.id.check_content);
        // Without a login token the reminder is hidden and its text is set to the login prompt
        // before any home info arrives.
        if (StringUtil.isEmpty(BasePreference.getInstance(getActivity())
                .getToken())) {
            check_info.setVisibility(View.GONE);
            check_content.setText("请先登录哦~");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ifPause = false;
        // The selection layer is shown on resume, and onPause makes it INVISIBLE.
        ifShowSelect(true);

        PassengerHomeInfo myHomeInfo = OrderUtils.getInstance()
                .getHomeInfo();
        // The cached info is drawn first, so the screen is not blank while the location and
        // network requests run.
        if (BasePreference.getInstance(mContext).getIsPassenger()
                && myHomeInfo != null) {
            setHomeDisplay(myHomeInfo);
        }
        requestHomeInfo(false);
    }

    /**
     * The location arrives asynchronously; the home request is sent from its callback with this
     * fragment as response target, and the map is recentered only when ifSetCenter is true, which
     * no call in this file passes.
     */
    private void requestHomeInfo(final boolean ifSetCenter) {
        LocationUtils.getInstance().getMyLocation(new LocationUtils.OnMyLocationListener() {
            @Override
            public void OnLocated(LatLng latLng) {
                OrderUtils.getInstance().getHomeInfo(
                        PassengerFragment.this, latLng);
                if (ifSetCenter) {
                    BaiduMap map = mActivity.getMap();
                    LocationUtils.getInstance().setCenter(map, latLng);
                }
            }
        });
    }

    private void setHomeDisplay(PassengerHomeInfo homeInfo) {
        this.homeInfo = homeInfo;// 缓存的首页信息也记下，点击时用
        // 设置未完成订单数量展示
        setTvTodo(homeInfo);
        // 正在下单中的处理
        if (homeInfo != null && homeInfo.getStatus().equals("1")) {
            // In progress: the button reads as finding, the spinner rotates, and the card shows
            // the order from the home info.
            ifLaunching = true;
            btnText.setText(getResources()
                    .getString(R.string.order_finding));
            imgLoading.setVisibility(View.VISIBLE);
            AnimUtils.rotateAnim(imgLoading, getActivity());
            info = homeInfo.getOrder();

            // 设置下单布局
            if (ifPause) {
                // The card stays hidden while paused; onResume redraws from the cache and shows it
                // again.
                statusLayout.setVisibility(View.GONE);
            } else {
                statusLayout.setVisibility(View.VISIBLE);
            }
            statusLayout.setStatus(info);
        } else {
            // No order in progress: launch text, spinner stopped and hidden, order cleared and
            // card hidden.
            ifLaunching = false;
            btnText.setText(getResources()
                    .getString(R.string.order_launch));
            imgLoading.setVisibility(View.GONE);
            AnimUtils.clearAnim(imgLoading);

            info = null;
            statusLayout.setVisibility(View.GONE);
        }

        // Reminder rules in order: no token shows the login prompt and hides the reminder; no home
        // info hides it; an empty profile picture shows it with the remind text; a picture hides
        // it.
        if (StringUtil.isEmpty(BasePreference.getInstance(mContext).getToken())) {
            check_content.setText("请先登录哦~");
            check_info.setVisibility(View.GONE);
        } else if (homeInfo == null) {
            check_info.setVisibility(View.GONE);
        } else {
            String myPic = homeInfo.getMyInfo().getMyPic();
            if (StringUtil.isEmpty(myPic)) {
                TextUtils.setText(check_content, R.string.remind);
                check_info.setVisibility(View.VISIBLE);
            } else {
                check_info.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ifPause = true;
        ifShowSelect(false);

        // Hides the card and the reminder while paused; onResume's redraw brings them back if they
        // still apply.
        statusLayout.setVisibility(View.GONE);
        check_info.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.check_info:
            skipToWhere();
            break;
        case R.id.to_mylocation:
            mActivity.animToCenter();
            break;
        case R.id.imgZoomin:
            MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomIn();
            mActivity.getMap().setMapStatus(msu1);
            // After each zoom the new map status is reported to MainActivity.
            mActivity.updateMapState(mActivity.getMap().getMapStatus());
            break;

        case R.id.imgZoomout:
            MapStatus mapStatus = mActivity.getMap()
                    .getMapStatus();
            // Zoom out only runs from zoom 5 upward, so at zoom 4.5 the button does nothing.
            if (mapStatus.zoom >= 5) {
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
                mActivity.getMap().setMapStatus(msu);
                mActivity.updateMapState(mActivity.getMap().getMapStatus());
            }
            break;
        case R.id.btnList:
            // The order list needs a login; the analytics event is logged whether or not the list
            // opens.
            if (JudgeUtils.getIfLogin(getActivity())) {
                OrderlistActivity.actionStart(mActivity);
            } else {
                ToastUtils.getInstance().toast(R.string.need_login);
            }
            mActivity.umengOnEvent(R.string.passenger_myorder);
            break;
        case R.id.btnLaunch:
            // 分两种情况：下单/正在下单
            if (ifLaunching) {
                // While launching, the button opens the home info's order instead of starting a
                // new one.
                PassengerOrderAty.actionStart(mActivity,
                        homeInfo.getOrder(), IConstants.Code.Launching);
            } else {
                if (mActivity instanceof MainActivity) {
                    mActivity.showLaunch(true);
                }
                mActivity.umengOnEvent(R.string.passenger_find);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Reminder taps follow the same order as setHomeDisplay: no token or no home info opens the
     * code screen, an empty picture opens user info, and otherwise nothing happens.
     */
    private void skipToWhere() {
        if (StringUtil.isEmpty(BasePreference.getInstance(mContext).getToken())) {
            startActivity(new Intent(mContext, GetCodeActivity.class));
        } else if (homeInfo == null) {
            startActivity(new Intent(mContext, GetCodeActivity.class));
        } else {
            String myPic = homeInfo.getMyInfo().getMyPic();
            if (StringUtil.isEmpty(myPic)) {
                startActivity(new Intent(mContext, UserInfoActivity.class));
            }
        }
    }

    public void ifShowSelect(boolean ifShow) {
        if (ifShow) {
            layout_select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layer's space in the layout while hidden.
            layout_select.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getResponse(BaseBean baseBean) {
        if (null != baseBean) {
            // Only home-info replies are handled; any other request code is ignored.
            if (baseBean.getRequestCode() == OrderUtils.HOME) {
                PassengerHomeBean bean = (PassengerHomeBean) baseBean;
                homeInfo = bean.getData();

                // Cached in OrderUtils so the next onResume can draw it before the new request
                // returns.
                OrderUtils.getInstance().setHomeOrdring(homeInfo);

                // 正在下单中的处理
                setHomeDisplay(homeInfo);

                // 设置未开始/已出发倒计时
                setCountdown(homeInfo);

                // Coupons are converted by CouponUtils and passed with their count and the user's
                // income.
                if (homeInfo != null && mActivity instanceof MainActivity) {
                    ArrayList<CouponInfo> data = CouponUtils.getList(homeInfo
                            .getCouponList());
                    mActivity.setCoupons(data, data.size(),
                            homeInfo.getMyIncome());
                }

                // 设置周边的车
                if (homeInfo != null) {
                    mActivity.setAroundCar(homeInfo.getAround());
                }
            }
        }
    }

    private void setCountdown(PassengerHomeInfo info) {
        // A countdown is set only for an order in progress, status "1".
        if (info != null && info.getStatus().equals("1")) {
            OrderInfo orderInfo = info.getOrder();
            TimerUtils.getInstance().setCountDown((BaseActivity) getActivity(),
                    orderInfo);
        }
    }

    private void setTvTodo(PassengerHomeInfo info) {
        if (tvTodo != null) {
            String tvText;
            if (info == null) {
                tvText = "";
                tvTodo.setText(tvText);
                tvTodo.setVisibility(View.GONE);
                return;
            }

            // Badge text: 120 shows "...", 7 shows "7", and zero or below hides the badge with
            // empty text.
            int num = info.getTodoNum();
            if (num > 99) {
                tvText = "...";
                tvTodo.setVisibility(View.VISIBLE);
            } else if (num > 0) {
                tvText = String.valueOf(num);
                tvTodo.setVisibility(View.VISIBLE);
            } else {
                tvText = "";
                tvTodo.setVisibility(View.GONE);
            }
            tvTodo.setText(tvText);
        }
    }

}
