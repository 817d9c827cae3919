/*
 * Shows the driver's income summary: completed count, total income, amount already withdrawn and
 * the remaining balance, fetched from the server on creation and on each swipe refresh. getData
 * sends the request, and callBack stores the returned IncomeInfo in info, fills the views through
 * setDisplay and hides the loading overlay and spinner. The stored info and the computed remain
 * decide navigation: tapping item2 opens CashinAty, and btnOut opens OutAty only when the balance
 * is positive. onActivityResult takes an updated IncomeInfo from a child screen and redraws with
 * it.
 */
package cynemex.yueyue.ride.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.IdentityHashMap;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.IncomeBean;
import cynemex.yueyue.ride.driver.bean.IncomeInfo;
import cynemex.yueyue.ride.utils.ScreenUtils;
import cynemex.yueyue.ride.utils.TextUtils;

public class IncomeAty extends BaseActivity {

    private View parent;
    private TextView tvCount;
    private TextView tvTotal;
    private TextView tvRemain;
    private TextView tvAlready;

    /**
     * Whole-unit balance, income minus withdrawn, clamped at zero; btnOut reads it, so it only has
     * meaning after setDisplay has run.
     */
    private int remain;
    /**
     * Null until the first successful response or a result handed back; both click handlers check
     * it before passing it on.
     */
    private IncomeInfo info;

    private View mLoading;
    private ImageView loadImg;
    private SwipeRefreshLayout mRefresh;

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, IncomeAty.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = getLayoutInflater().inflate(R.layout.activity_income, null);
        setContentView(parent);
        initUI();
        getData();
    }

    private void getData() {
        Class<IncomeBean> beanClass = IncomeBean.class;
        IdentityHashMap<String, String> map = new IdentityHashMap<>();
        // Uses request code 0 and an empty parameter map; the reply arrives on callBack. Called
        // from onCreate and on every swipe refresh.
        RequestUtils.requestData(0, "http://203.0.113.10/YueYueRideServer/api/driver/myIncome", 1, beanClass, callBack,
                map, this);
    }

    private ResponseCallback callBack = new ResponseCallback() {
        @Override
        public void getResponse(BaseBean baseBean) {
            IncomeBean bean = (IncomeBean) baseBean;
            info = bean.getData();
            setDisplay(info);
            // Loading is hidden in both the success and the failure branch, so the spinner stops
            // whichever way the request ends.
            hideLoading();
        }

        @Override
        public void getFail() {
            hideLoading();
        }
    };

    private void hideLoading() {
        mRefresh.setRefreshing(false);
        mLoading.setVisibility(View.GONE);
    }

    private void setDisplay(IncomeInfo info) {
        TextUtils.setText(tvCount, R.string.income_info, info.getSuccessSum());
        // Amounts arrive as strings, are parsed as float and are truncated toward zero for
        // display, e.g. "125.80" shows as 125.
        float total = Float.valueOf(info.getIncomeSum());
        tvTotal.setText(String.valueOf((int) total));
        float cashin = Float.valueOf(info.getCashinSum());
        tvAlready.setText(String.valueOf((int) cashin));
        // The difference is taken in float before truncating, so income "100.5" minus withdrawn
        // "30.7" gives 69.8 and shows as 69. A negative result becomes 0, and btnOut then reports
        // that there is no balance.
        remain = (int) (Float.valueOf(info.getIncomeSum()) - Float.valueOf(info.getCashinSum()));
        if (remain < 0) {
            remain = 0;
        }
        tvRemain.setText(String.valueOf(remain));
    }

    @Override
    protected void onDestroy() {
        // Stops the rotation started in initUI before the activity is torn down.
        AnimUtils.clearAnim(loadImg);
        super.onDestroy();
    }

    private void initUI() {
        showModuleTitle(R.string.income_title);
        showTopRightTextButton(R.string.bill_title);
        // Sizes the summary block from the screen height through ScreenUtils, with the argument
        // 22.
        findViewById(R.id.layIncome).setLayoutParams(ScreenUtils.getHeightParam(this, 22));
        tvCount = (TextView) findViewById(R.id.tvCount);
        // Placeholder count shown until the first response fills it in.
        TextUtils.setText(tvCount, R.string.income_info, "0");
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        View item1 = findViewById(R.id.item1);
        ((TextView) item1.findViewById(R.id.tvItem1)).setText(R.string.income_remain);
        tvRemain = (TextView) item1.findViewById(R.id.tvItem2);
        View item2 = findViewById(R.id.item2);
        item2.findViewById(R.id.imgArrow).setVisibility(View.VISIBLE);
        // Only item2 is clickable; its taps reach onClick below.
        item2.setOnClickListener(this);
        ((TextView) item2.findViewById(R.id.tvItem1)).setText(R.string.income_already);
        tvAlready = (TextView) item2.findViewById(R.id.tvItem2);

        mLoading = findViewById(R.id.layLoading);
        loadImg = (ImageView) findViewById(R.id.loadImg);
        // The image keeps rotating inside mLoading until hideLoading hides the overlay.
        AnimUtils.rotateAnim(loadImg, this);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.layRefresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    @Override
    public void topRightClick(View view) {
        BillAty.actionStart(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item2:
                // Needs loaded info; if it is missing the tap is only logged and nothing opens.
                if (info == null) {
                    LogUtils.log("IncomeInfo为空");
                    break;
                }
                CashinAty.actionStart(this, info);
                break;
        }
    }

    public void btnOut(View v) {
        if (info == null) {
            ToastUtils.getInstance().toast("未获取到您的收入信息");
        } else {
            // Uses remain from the latest setDisplay, so both the no-data case and the
            // zero-balance case show a toast instead of opening OutAty.
            if (remain <= 0) {
                ToastUtils.getInstance().toast("没有余额可以提现");
            } else {
                OutAty.actionStart(this, info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 6 with resultCode 4 is handled. The "IncomeInfo" extra replaces the
        // stored info and re-renders the view, which also recomputes remain. A null extra leaves
        // the current data shown.
        if (requestCode == 6 && resultCode == 4) {
            IncomeInfo info = (IncomeInfo) data.getSerializableExtra("IncomeInfo");
            if (info != null) {
                this.info = info;
                setDisplay(info);
            }
        }
    }

}
