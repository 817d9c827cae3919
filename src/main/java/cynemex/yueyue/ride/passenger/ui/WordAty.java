/*
 * Lets the user write a note of at most 20 characters, either by typing or by tapping preset
 * phrases loaded from the server into a WordAdapter grid. actionStart stores the caller's Handler
 * in a static field. Confirming sends the trimmed text to that Handler, and every exit path clears
 * it. Tapping a phrase inserts it at the cursor, and the text watcher cuts anything past 20
 * characters and updates the remaining-count label.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.KeyboradUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.WordBean;
import cynemex.yueyue.ride.passenger.bean.WordInfo;

public class WordAty extends BaseActivity implements AdapterView.OnItemClickListener {
    private EditText wordValue;
    private TextView tvCount;
    private GridView gridView;
    private WordAdapter adapter;
    /**
     * Static so that actionStart can set it before the activity exists; it stays set until
     * closeAty runs.
     */
    private static Handler handler;

    public static void actionStart(Activity context, Handler h, String strNote) {
        Intent intent = new Intent(context, WordAty.class);
        intent.putExtra("strNote", strNote);
        handler = h;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        initUI();
    }

    private void initUI() {
        showModuleTitle(R.string.note_text);
        resetTopRightTextButton(R.string.note_btn);
        wordValue = (EditText) findViewById(R.id.noteValue);
        tvCount = (TextView) findViewById(R.id.tvCount);
        String strNote = getIntent().getStringExtra("strNote");
        if (StringUtil.isNotEmpty(strNote)) {
            wordValue.setText(strNote);
            wordValue.setSelection(strNote.length());
            // Remaining characters; e.g. a prefilled 15-character note shows 5. With no note, the
            // label keeps its layout text.
            int count = 20 - strNote.length();
            tvCount.setText(String.valueOf(count));
        }
        wordValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only warns; the trimming itself happens in afterTextChanged.
                if (s.length() > 20)
                    ToastUtils.getInstance().toast("最多输入20个字");
            }

            @Override
            public void afterTextChanged(Editable s) {
                CharSequence newS = s.toString();
                if (newS.length() > 20) {
                    // The cursor is clamped to 20 because the text is about to be cut to 20
                    // characters. The setText call re-enters this watcher, which then sees exactly
                    // 20 characters and stops.
                    int selection = wordValue.getSelectionStart();
                    if (selection > 20)
                        selection = 20;
                    newS = newS.subSequence(0, 20);
                    wordValue.setText(newS);
                    wordValue.setSelection(selection);
                }
                int count = 20 - newS.length();
                tvCount.setText(String.valueOf(count));
            }
        });

        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new WordAdapter(this, new ArrayList<WordInfo>());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WordInfo item = adapter.getItem(position);
        if (item == null)
            LogUtils.log("获取到的item为空");
        else {
            String msg;
            int index = wordValue.getSelectionStart();
            // A comma separator is added unless the cursor is at the very start, so phrases don't
            // run together.
            if (index == 0)
                msg = item.getLeaveMsg();
            else
                msg = "，" + item.getLeaveMsg();
            Editable ed = wordValue.getEditableText();
            // A negative index (no cursor) or one at the end appends; if the result is longer than
            // 20 characters, the watcher trims it.
            if (index < 0 || index >= ed.length()) {
                ed.append(msg);
            } else {
                ed.insert(index, msg); // 光标所在位置插入文字
            }
        }
    }

    private void loadData() {
        Class<WordBean> c = WordBean.class;
        String serviceUri = "http://203.0.113.10/RideServer/api/passenger/mstLeaveMsg";
        IdentityHashMap<String, String> map = new IdentityHashMap<>();
        // requestData2 reports back to this activity's getResponse.
        requestData2(0, serviceUri, 1, c, this, map);
    }

    @Override
    public void getResponse(BaseBean baseBean) {
        WordBean bean = (WordBean) baseBean;
        List<WordInfo> data = bean.getData();
        // setData pads an odd list with a null slot, which onItemClick ignores.
        adapter.setData(data);
    }

    @Override
    public void topRightClick(View view) {
        if (handler == null) {
            LogUtils.log("handler为空");
            return;
        }
        String strNote = wordValue.getText().toString().trim();
        // The trimmed note travels as the message's obj, with what set to
        // IConstants.Code.WHAT_WordAty.
        Message msg = handler.obtainMessage(IConstants.Code.WHAT_WordAty, strNote);
        handler.sendMessage(msg);
        closeAty();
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
     * Back, the left button and confirm all end here, so the handler is cleared however the screen
     * closes.
     */
    private void closeAty() {
        handler = null;// 不再持有发起页的 Handler
        KeyboradUtils.HideKeyboard(wordValue);
        finish();
    }
}
