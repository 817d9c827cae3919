/*
 * Drives the driver's cash-withdrawal screen: onCreate reads the passed IncomeInfo, derives the
 * withdrawable amount, builds the four input rows and fills their saved accounts. The Alipay and
 * bank-card tabs switch the shared type field, which decides which row request() reads and whether
 * the daily bank-card permission applies. request() validates the amount and account, sends the
 * application, and the callback returns the updated IncomeInfo to the caller with result code 4. A
 * TextWatcher on the card-number row regroups digits into blocks of four as the driver types.
 */
package cynemex.yueyue.ride.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.KeyboradUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.IncomeBean;
import cynemex.yueyue.ride.driver.bean.IncomeInfo;
import cynemex.yueyue.ride.utils.TextUtils;

/**
 * 提现
 */
public class OutAty extends BaseActivity {
    private View parent;// 最外层布局

    /**
     * Opens this screen with request code 6, so the caller can pick up the refreshed IncomeInfo in
     * its onActivityResult.
     */
    public static void actionStart(Activity context, IncomeInfo info) {
        Intent intent = new Intent(context, OutAty.class);
        intent.putExtra("IncomeInfo", info);
        context.startActivityForResult(intent,6);
    }

    /**
     * Each tab handler sets this, and request() reads it both to choose the account row and as the
     * "type" parameter sent to the server.
     */
    private int type = 2;// 提现类型（1-银行卡提现，2-支付宝提现，默认2）
    private View tvAlipay, imgAlipay;// 支付宝
    private View tvToCard, imgToCard;// 到银行卡
    private View layAlipay;// 支付宝布局
    private View layToCard;// 转到银行卡布局
    /**
     * Indexes follow the rows built in initUI: 0 amount, 1 account (read-only), 2 bank card, 3
     * Alipay account.
     */
    private ArrayList<EditText> edList;// 输入
    /**
     * Whole units only; the amount typed by the driver is compared against this in request().
     */
    private int remain;// 可提现的剩余金额

    private int isBankCardApply;
    private String strToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = getLayoutInflater().inflate(R.layout.activity_out, null);
        setContentView(parent);

        // getExtra must run before initUI, because the amount row's hint is formatted with remain.
        getExtra();

        initUI();
        // Must follow initUI, since it writes into the EditTexts that initUI puts in edList.
        setDisplay(info);
    }

    private IncomeInfo info;

    private void getExtra() {
        info = (IncomeInfo) getIntent().getSerializableExtra(
                "IncomeInfo");
        // A null message is replaced by an empty string so the later toast and the formatted card
        // notice never receive null.
        strToast = info.getBankCardApplyMsg();

        if (strToast == null) {
            strToast = "";
            LogUtils.log("未获取到提示语！");
        }
        isBankCardApply = info.getIsBankCardApply();// 1-可以银行卡提现

        // The difference is truncated toward zero by the int cast, e.g. income "250.8" minus
        // cashed-in "100" gives 150.8, stored as 150; a negative result is clamped to 0 below.
        remain = (int) (Float.valueOf(info.getIncomeSum()) - Float.valueOf(info.getCashinSum()));
        if(remain<0){
            remain = 0;
        }
    }


    private void setDisplay(IncomeInfo info) {
        edList.get(1).setText(info.getAccount());// 账户
        edList.get(2).setText(info.getCardNo());// 银行卡
        edList.get(3).setText(info.getAliPayNo());// 支付宝
    }

    private TextView tvN;
    private View btnOut;
    private ImageView loadImg;
    private View mLoading;

    private void initUI() {
        showModuleTitle(R.string.out_title);
        TextView btnPhone = (TextView) findViewById(R.id.btnPhone);
        btnPhone.setText(getResources().getString(R.string.out_phone, getResources().getString(R.string.qx_phone)));
        tvN = (TextView) findViewById(R.id.tvN);
        btnOut = findViewById(R.id.btnOut);
        mLoading = findViewById(R.id.layLoading);
        mLoading.setBackgroundColor(getResources().getColor(R.color.white_trans_bg));
        mLoading.setClickable(true);
        loadImg = (ImageView) findViewById(R.id.loadImg);

        int[] resId = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
        String[] strItem = getResources().getStringArray(R.array.out_item);
        edList = new ArrayList<EditText>();
        for (int i = 0; i < resId.length; i++) {
            View item = findViewById(resId[i]);
            TextView tv = (TextView) item.findViewById(R.id.tvItem);
            tv.setText(strItem[i]);
            EditText ed = (EditText) item.findViewById(R.id.edInput);

            if (i == 0) {
                // The six-character limit caps the amount at 999999, which keeps Integer.valueOf
                // in request() within int range.
                TextUtils.setHint(ed, getString(R.string.out_text0, remain), 14);
                // 过滤最大输入数
                ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            } else if (i == 1) {
                ed.setEnabled(false);// 不可输入
                View tvRemind = item.findViewById(R.id.tvRemind);
                tvRemind.setVisibility(View.VISIBLE);// 显示提示语
            } else if (i == 2) {
                TextUtils.setHint(ed, R.string.out_hint1, 14);
                // Rows 2 and 3 are kept as layouts so the tab handlers can show one and hide the
                // other.
                layToCard = item;
            } else if (i == 3) {
                TextUtils.setHint(ed, R.string.out_hint0, 14);
                ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                ed.setInputType(InputType.TYPE_CLASS_TEXT);
                layAlipay = item;
            }
            edList.add(ed);
        }
        // 输出卡号设置格式
        setListener();

        // Starts on the Alipay tab, matching the default type 2; btnAlipay repeats these same
        // settings when the driver switches back.
        tvAlipay = findViewById(R.id.tvAlipay);
        imgAlipay = findViewById(R.id.imgAlipay);
        tvAlipay.setSelected(true);
        imgAlipay.setSelected(true);
        tvToCard = findViewById(R.id.tvToCard);
        imgToCard = findViewById(R.id.imgToCard);
        tvToCard.setSelected(false);
        imgToCard.setSelected(false);
        layAlipay.setVisibility(View.VISIBLE);
        layToCard.setVisibility(View.GONE);
        tvN.setText(R.string.out_notificatio_new);
        btnOut.setBackgroundResource(R.drawable.btn_bg_style1);
    }

    private boolean ifPressed;// 是否点过

    /**
     * A press within 400 ms of the last one is ignored, because the flag is cleared only by the
     * delayed runnable; this keeps a double tap from sending two applications.
     */
    public void btnOut(View v) {
        if (ifPressed) {
            return;
        } else {
            ifPressed = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ifPressed = false;
                }
            }, 400);
        }
        request();
    }

    private void request() {
        // 检查是否可以提现
        if (!isBankCardApply()) {
            ToastUtils.getInstance().toast(strToast);
            return;
        }
        // 检查提现金额是否为空
        String str = edList.get(0).getText().toString();
        if (str.equals("")) {
            ToastUtils.getInstance().toast(R.string.out_notice0);
            return;
        }
        // Never empty at this point, and at most six characters because of the length filter.
        int cash = Integer.valueOf(str);
        // 判断金额是否为0
        if (cash == 0) {
            ToastUtils.getInstance().toast(R.string.out_notice4);
            return;
        }
        // 检查金额是否超出本账户可提现的剩余金额
        if (cash > remain) {
            ToastUtils.getInstance().toast(R.string.out_notice1);
            return;
        }
        // 检查提现方式
        int nullRes;
        if (type == 1) {
            str = edList.get(2).getText().toString();
            nullRes = R.string.out_notice2;
        } else {
            str = edList.get(3).getEditableText().toString().trim();
            nullRes = R.string.out_notice5;
        }
        if (str.equals("")) {
            ToastUtils.getInstance().toast(nullRes);
            return;
        }
        StringBuilder cardNo = new StringBuilder();
        if (type == 1) {
            // Drops the spaces the card-number watcher inserted, e.g. "6222 0212 3456 7890"
            // becomes 16 digits, which passes the length check below.
            String[] split = str.split(" ");
            for (int i = 0; i < split.length; i++) {
                cardNo.append(split[i]);
            }
        } else {
            cardNo.append(str);
        }
        LogUtils.log("cardNo=" + cardNo.toString());
        if (type == 1 && cardNo.toString().length() < 16) {
            ToastUtils.getInstance().toast(R.string.out_notice3);
            return;
        }
        // The overlay is clickable, so it absorbs taps until the callback hides it again.
        showLoading();
        // IdentityHashMap compares keys by reference; the three literal keys here are distinct, so
        // each maps to its own value.
        IdentityHashMap<String, String> map = new IdentityHashMap();
        map.put("cash", String.valueOf(cash));
        map.put("cardNo", cardNo.toString());
        map.put("type", String.valueOf(type));
        String url = "http://203.0.113.10/YueYueRideServer/api/driver/cashApply";
        RequestUtils.requestData(0, url, 2, IncomeBean.class, callBack, map, OutAty.this);
    }

    private ResponseCallback callBack = new ResponseCallback() {


        @Override
        public void getResponse(BaseBean baseBean) {
            // The server message is shown whether or not data came back.
            ToastUtils.getInstance().toast(baseBean.getMessage());
            hideLoading();
            IncomeBean bean = (IncomeBean) baseBean;
            IncomeInfo info = bean.getData();
            // Without data the loading overlay is hidden but the screen stays open, so the driver
            // can retry.
            if (info != null) {
                OutAty.this.info = info;
                Intent data = new Intent();
                data.putExtra("IncomeInfo", info);
                // Hands the new totals back to the caller that started this screen with request
                // code 6.
                setResult(4, data);
                closeAty();

            } else {
                LogUtils.log("服务器返回的数据有问题...");
            }
        }

        @Override
        public void getFail() {
            // Only clears the overlay; no message is shown here.
            hideLoading();
        }
    };

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        AnimUtils.rotateAnim(loadImg, this);
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void topLeftClick(View view) {
        closeAty();
    }

    @Override
    public void onBackPressed() {
        closeAty();
    }

    /**
     * Both the back key and the title's left button route here; neither sets a result, so the
     * caller receives RESULT_CANCELED.
     */
    private void closeAty() {
        KeyboradUtils.HideKeyboard(edList.get(0));
        finish();
    }

    private void setListener() {

        final EditText et_input = edList.get(2);

        et_input.addTextChangedListener(new TextWatcher() {

            // State shared across the three callbacks of one edit: beforeTextChanged records the
            // old length and its space count, onTextChanged copies the new text into buffer,
            // afterTextChanged rewrites it.
            private char[] tempChar;

            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips regrouping when the length did not change or the text has three characters
                // or fewer; the isChanged test also absorbs the nested callbacks fired by setText
                // in afterTextChanged, which otherwise would regroup endlessly.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                // Clears the buffer so onTextChanged starts from an empty copy of the current
                // text.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = et_input.getSelectionEnd();
                    int index = 0;
                    // Strips every space first, so the grouping below is rebuilt from digits
                    // alone.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // 每隔4位加空格
                        if (index % 5 == 4) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Moves the cursor past spaces added by this pass, e.g. typing the fifth digit
                    // adds one new space, so the cursor shifts one place.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamped because the cursor index may exceed the rebuilt text, and
                    // setSelection rejects positions outside it.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    et_input.setText(str);
                    Editable etable = et_input.getText();
                    Selection.setSelection(etable, location);
                    // Cleared only after setText, so the nested callbacks triggered by setText
                    // still see it set and skip the rewrite.
                    isChanged = false;
                }

            }
        });
    }

    public void btnPhone(View v) {
        PhoneUtils.skip(OutAty.this, R.string.qx_phone);
    }

    public void btnAlipay(View v) {
        // Repeat taps on the active tab do nothing; switching back also restores the enabled
        // button background.
        if (type != 2) {
            type = 2;
            tvAlipay.setSelected(true);
            imgAlipay.setSelected(true);
            tvToCard.setSelected(false);
            imgToCard.setSelected(false);
            layAlipay.setVisibility(View.VISIBLE);
            layToCard.setVisibility(View.GONE);
            tvN.setText(R.string.out_notificatio_new);
            btnOut.setBackgroundResource(R.drawable.btn_bg_style1);
        }
    }

    public void btnToCard(View v) {
        if (type != 1) {
            type = 1;
            tvAlipay.setSelected(false);
            imgAlipay.setSelected(false);
            tvToCard.setSelected(true);
            imgToCard.setSelected(true);
            layAlipay.setVisibility(View.GONE);
            layToCard.setVisibility(View.VISIBLE);
            tvN.setText(getString(R.string.out_noti, strToast));
            // Called only for its side effect here, greying the submit button when bank-card
            // withdrawal is not allowed today.
            isBankCardApply();
        }
    }

    /**
     * 是否可以提现
     */
    private boolean isBankCardApply() {
        // Non-card withdrawals always return true and leave the button background untouched.
        boolean result = true;
        if (type != 1) {
            LogUtils.log("非银行卡提现");
        } else if (isBankCardApply == 1) {
            changeBtnOut(true);
            result = true;
            LogUtils.log("今日可以提现");
        } else {
            changeBtnOut(false);
            LogUtils.log("今日不可以提现");
            result = false;
        }
        return result;
    }

    private void changeBtnOut(boolean canOut) {
        if (canOut) {
            btnOut.setBackgroundResource(R.drawable.btn_bg_style1);
        } else {
            btnOut.setBackgroundResource(R.drawable.btn_bg_unclickable);
        }
    }
}
