/*
 * Builds a full-screen popup in which a driver or passenger either cancels an order or files a
 * complaint, and reports the result to the caller's Handler instead of closing itself. The
 * constructor inflates the view, picks the starting screen, then requests the list of reasons; the
 * server reply fills the StrAdapter. The display field switches between two screens. On the
 * message screen, btn1 moves to the reason list and btn2 phones the other party. On the reason
 * screen, btn1 dismisses and btn2 submits the selected reason. The caller shows the popup with
 * showPopup and closes it through getView.
 */
package cynemex.yueyue.ride.widget;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.common.adapter.StrAdapter;
import cynemex.yueyue.ride.common.bean.CancelBean;
import cynemex.yueyue.ride.common.bean.CancelInfo;
import cynemex.yueyue.ride.common.bean.ComplainBean;
import cynemex.yueyue.ride.common.bean.ComplainInfo;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.passenger.bean.PassengerInfo;
import cynemex.yueyue.ride.utils.TextUtils;

public class CancelPopup implements View.OnClickListener {

    /**
     * Message.what codes for the caller's handler. DISMISS carries no data, while SUBMIT and
     * Complain carry the chosen reason text in obj.
     */
    public static final int SUBMIT = 62;
    public static final int Complain = 63;
    public static final int DISMISS = 61;
    public static final int Phone = 64;

    private PopupWindow myPop;
    private View parent;
    private BaseActivity mContext;
    private Handler hlr;
    private boolean isComplain;
    private boolean isDriver;

    private Button btn1, btn2;
    private TextView tvText, tvTitle;
    private View layInput;
    private int display;//0编辑状态，1播放动画状态
    private ListView listView;
    private StrAdapter adapter;
    private OrderInfo info;
    private ImageView loadImg;

    /**
     * Parsed from the order only in cancel mode. It stays 0 for complaints, where getData does not
     * read it.
     */
    private int status;

    public CancelPopup(BaseActivity context, View v, Handler hl, OrderInfo info, boolean complain, boolean driver){
        this.hlr = hl;
        this.mContext = context;
        this.parent = v;
        this.info = info;
        this.isComplain = complain;
        this.isDriver = driver;

        View view = context.getLayoutInflater().inflate(R.layout.layout_cancel, null);
        myPop = new PopupWindow(view);
        myPop.setFocusable(true);
        myPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        myPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // initUI must run before the display setters, which write into the views it looks up.
        // setCancelDisplay must also run before getData, because it assigns status.
        initUI(view);

        if (complain) {
            setComplainDisplay();
        } else {
            setCancelDisplay(info);
        }
        // callBack is already set here even though it is declared further down, since Java runs
        // field initializers before the constructor body.
        getData();
    }

    /**
     * Maps role, mode and status to the identify code sent to the server. For example, a passenger
     * cancelling at status 4 sends 3, and a driver at status 4 sends 6. Statuses with no mapping,
     * such as a driver at status 1, only log and send no request, leaving the list empty.
     */
    private void getData() {
        int identify = 0;
        if (isDriver) {
            if (isComplain) {
                identify = 1;
            } else if (status == 3) {
                identify = 5;
            } else if (status == 4) {
                identify = 6;
            } else if (status == 5) {
                identify = 7;
            }
            if (identify != 0) {
                requestData(identify);
            } else {
                LogUtils.log("CancelPopup--getData：状态异常，请检查代码");
            }
        } else {
            if (isComplain) {
                identify = 2;
                requestData(identify);
            } else {
                if (status == 1) {
                    identify = 1;
                } else if (status == 3) {
                    identify = 2;
                } else if (status == 4) {
                    identify = 3;
                } else if (status == 5) {
                    identify = 4;
                }
                if (identify != 0) {
                    requestData(identify);
                } else {
                    LogUtils.log("CancelPopup--getData：状态异常，请检查代码");
                }
            }
        }
    }

    private void requestData(int identify) {
        IdentityHashMap<String, String> map = new IdentityHashMap<>();
        map.put("identify", String.valueOf(identify));
        if (isComplain) {
            // The first argument, 0 for complaints and 1 for cancel reasons, is the request code
            // that getResponse checks to pick which bean type to cast to.
            RequestUtils.requestData(0, "http://203.0.113.10/YueYueRideServer/api/common/mstComplaint", 1,
                    ComplainBean.class, callBack, map, mContext);
        } else {
            RequestUtils.requestData(1, "http://203.0.113.10/YueYueRideServer/api/common/mstCancelMsg", 1,
                    CancelBean.class, callBack, map, mContext);
        }
    }

    private ResponseCallback callBack = new ResponseCallback() {
        // Replaces the adapter's rows with one string per returned entry, in server order. getFail
        // does nothing, so a failed request leaves the list empty.
        @Override
        public void getResponse(BaseBean baseBean) {
            if (baseBean.getRequestCode() == 0) {//投诉
                ComplainBean bean = (ComplainBean) baseBean;
                List<ComplainInfo> data = bean.getData();
                adapter.setData(getComplainStr(data));

            } else {//取消
                CancelBean bean = (CancelBean) baseBean;
                List<CancelInfo> data = bean.getData();
                adapter.setData(getCancelStr(data));
            }
        }

        @Override
        public void getFail() {
        }
    };

    /**
     * Both converters keep the length and order of the input list, taking one text field from each
     * entry.
     */
    private List<String> getComplainStr(List<ComplainInfo> data) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getComplaint());
        }
        return list;
    }

    private List<String> getCancelStr(List<CancelInfo> data) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getCancelMsg());
        }
        return list;
    }

    /**
     * Switches to the reason screen. It sets display to 1, which makes onClick treat btn1 as
     * dismiss and btn2 as submit, retitles the screen and buttons for complaint or cancel, and
     * starts the rotation animation on loadImg. No code path sets display back to 0.
     */
    private void changeView() {
        ViewControl.changeVisible(tvText, layInput);
        display = 1;

        if (isComplain) {
            TextUtils.setText(tvTitle, R.string.order_why_complain);
            TextUtils.setText(btn1, R.string.cancel);
            TextUtils.setText(btn2, R.string.text_complain);
        } else {
            TextUtils.setText(tvTitle, R.string.order_why_cancel);
            TextUtils.setText(btn1, R.string.order_cancel_btn1);
            TextUtils.setText(btn2, R.string.order_cancel_btn2);
        }

        AnimUtils.rotateAnim(loadImg, mContext);
    }

    /**
     * Called only in cancel mode. Integer.valueOf throws NumberFormatException for a non-numeric
     * status.
     */
    private void setCancelDisplay(OrderInfo info) {
        status = Integer.valueOf(info.getStatus());
        if (isDriver) {
            setDriverCancel(status);
        } else {
            setPassengerCancel(status);
        }
    }

    /**
     * Drivers get the message screen for statuses 3 to 5, worded with the passenger string. Any
     * other status logs and sends DISMISS during construction.
     */
    private void setDriverCancel(int status) {
        if (status == 3 || status == 4 || status == 5) {
            ViewControl.changeVisible(layInput, tvText);
            int s = R.string.order_passenger;
            TextUtils.addText(tvText, R.string.order_tvtext, s);
            TextUtils.addText(btn1, R.string.order_btn1, s);
            TextUtils.addText(btn2, R.string.order_btn2, s);
        } else {
            LogUtils.log("CancelPopup--setCancelDisplay：异常状态，请检查代码");
            hidePopup0();
        }
    }

    /**
     * Passengers at status 1 skip the message screen and go straight to the reason list. Statuses
     * 3 to 5 get the message screen worded with the driver string, and any other status logs and
     * sends DISMISS.
     */
    private void setPassengerCancel(int status) {
        if (status == 1) {
            changeView();
        } else if (status == 3 || status == 4 || status == 5) {
            ViewControl.changeVisible(layInput, tvText);
            int s = R.string.order_driver;
            TextUtils.addText(tvText, R.string.order_tvtext, s);
            TextUtils.addText(btn1, R.string.order_btn1, s);
            TextUtils.addText(btn2, R.string.order_btn2, s);
        } else {
            LogUtils.log("CancelPopup--setCancelDisplay：异常状态，请检查代码");
            hidePopup0();
        }
    }

    private void setComplainDisplay() {
        changeView();
    }

    private void initUI(View v) {
        // A tap on the outer container sends DISMISS.
        v.findViewById(R.id.lay).setOnClickListener(this);
        btn1 = (Button) v.findViewById(R.id.btn1);
        btn2 = (Button) v.findViewById(R.id.btn2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        tvText = (TextView) v.findViewById(R.id.tvText);
        layInput = v.findViewById(R.id.layInput);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        listView = (ListView) v.findViewById(R.id.listView);
        // Starts empty; the request callback fills it once the reasons arrive.
        adapter = new StrAdapter(mContext, new ArrayList<String>());
        listView.setAdapter(adapter);

        loadImg = (ImageView) v.findViewById(R.id.loadImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                if (display == 0) {//编辑状态
                    changeView();
                    if (isDriver) mContext.umengOnEvent(R.string.driverdetail_contacted);
                    else mContext.umengOnEvent(R.string.passengerdetail_contacted);
                } else {//播放动画状态
                    if (isDriver) mContext.umengOnEvent(R.string.driverdetail_wait);
                    else mContext.umengOnEvent(R.string.passengerdetail_wait);
                    hidePopup0();
                }
                break;
            case R.id.btn2:
                if (display == 0) {//编辑状态
                    // On the message screen, btn2 looks up the other party's number: the
                    // passenger's for drivers, the first driver's for passengers. If no number is
                    // found, PhoneUtils.skip is not called, but DISMISS is sent either way.
                    String phone = "";
                    if (isDriver) {
                        PassengerInfo passenger = info.getPassenger();
                        if (passenger != null) {
                            phone = passenger.getMobile();
                        }
                        mContext.umengOnEvent(R.string.driverdetail_contact);
                    } else {
                        List<DriverInfo> list = info.getDriver();
                        if (list != null && list.size() > 0) {
                            phone = list.get(0).getMobile();
                        }
                        mContext.umengOnEvent(R.string.passengerdetail_contact);
                    }
                    if (!StringUtil.isEmpty(phone))
                        PhoneUtils.skip(mContext, phone);
                    hidePopup0();
                } else {//播放动画状态
                    if (isDriver) mContext.umengOnEvent(R.string.driverdetail_cancelok);
                    else mContext.umengOnEvent(R.string.passengerdetail_cancelok);
                    submit();
                }
                break;
            case R.id.lay:
                hidePopup0();
                break;
            default: break;
        }
    }

    /**
     * If the selected reason is empty, a toast asks for one and the popup stays open; otherwise
     * the text is passed to hidePopup.
     */
    private void submit() {
        String str = adapter.getSelected();
        if (str.equals("")) {
            ToastUtils.getInstance().toast("请填写理由");
        } else {
            hidePopup(str);
        }
    }

    public void showPopup() {
        // With the MATCH_PARENT width and height set in the constructor, Gravity.FILL and zero
        // offsets stretch the window over the whole area of parent's window.
        myPop.showAtLocation(parent, Gravity.FILL, 0, 0);
    }

    /**
     * Despite its name, this does not dismiss anything. It sends SUBMIT, or Complain in complaint
     * mode, with the reason string as obj, and leaves closing to the handler's owner.
     */
    private void hidePopup(String s) {
        Message msg = new Message();
        if (isComplain) msg.what = Complain;
        else msg.what = SUBMIT;
        msg.obj = s;
        hlr.sendMessage(msg);
    }

    /**
     * Exposes the PopupWindow so the caller can dismiss it after handling a message.
     */
    public PopupWindow getView() {
        return myPop;
    }

    private void hidePopup0() {
        hlr.sendEmptyMessage(DISMISS);
    }
}
