/*
 * Screen for picking a start or end address from saved history or from a keyword place search.
 * actionStart puts the caller's TextView, status and Handler in static fields and also passes
 * status in the intent. Typing runs a search through SearchUtils, and results come back to the
 * listener, become AddressBean rows and are shown. Clearing the text brings back the history.
 * Clicking a row writes its name into the TextView and sends the bean to the handler with arg1 =
 * status. A picked search result is also saved as history type 0. closeAty clears the static
 * references before finishing.
 */
package cynemex.userframe.address.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.AppUtil;
import cynemex.ride.utils.KeyboradUtils;
import cynemex.ride.utils.SearchUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.R;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.utils.AnimUtils;

public class AddrselectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * These statics are shared by every instance. actionStart fills them before launch and
	 * closeAty clears them on exit.
	 */
	private static Handler handler;
	private static int status;
	private static TextView tv;

	private Context mContext;

	private ArrayList<AddressBean> historyList;
	private ArrayList<AddressBean> resultList = new ArrayList<AddressBean>();

	private AddressAdapter mAdapter;
	private ListView mListView;
	private EditText mEdit;
	private View mLoading;
	private View mClear;

	private boolean ifSearchResult;

	public static void actionStart(Activity context, TextView tv, int status,
			Handler handler) {
		AddrselectActivity.tv = tv;
		AddrselectActivity.status = status;
		AddrselectActivity.handler = handler;
		Intent intent = new Intent(context, AddrselectActivity.class);
		intent.putExtra("status", status);// 进程重建后仍知道是起点还是终点
		context.startActivity(intent);
		AnimUtils.setAnim(context, true);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		mContext = this;
		super.onCreate(arg0);
		setContentView(R.layout.activity_addrselect);
		// The intent extra wins; the static value is only the fallback when the extra is missing.
		status = getIntent().getIntExtra("status", status);
		// SearchUtils is a singleton bound to this screen here and released in onDestroy.
		SearchUtils.getInstance().onCreate(this);
		initData();
		initUI();
	}

	@Override
	protected void onDestroy() {
		SearchUtils.getInstance().onDestory();
		super.onDestroy();
	}

	private void initData() {
		List<AddressBean> all = DataSupport.where("type=?", "0").find(
				AddressBean.class);
		// Reversing puts the last returned record first, so with rows returned in saved order the
		// newest pick is on top.
		Collections.reverse(all);
		historyList = new ArrayList<AddressBean>();
		historyList.addAll(all);
	}

	private void initUI() {
		mListView = (ListView) findViewById(R.id.listView);
		// The adapter gets a copy because its setData clears its own list; sharing historyList
		// would let reset() wipe the history.
		ArrayList<AddressBean> dataList = new ArrayList<AddressBean>();
		dataList.addAll(historyList);
		mAdapter = new AddressAdapter(this, dataList, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mEdit = (EditText) findViewById(R.id.editText);
		// 0 means start point and 1 means end point; any other value leaves the layout's hint.
		if (status == 0) {
			mEdit.setHint(getResources().getString(R.string.search_hint_start));
		} else if (status == 1) {
			mEdit.setHint(getResources().getString(R.string.search_hint_end));
		}

		mEdit.addTextChangedListener(watcher);
		mLoading = findViewById(R.id.progressBar);
		mClear = findViewById(R.id.btnClear);

		mAdapter.setOnDeleteListener(new AddressAdapter.OnDeleteListener() {
			@Override
			public void onDeleted(AddressBean bean) {
				// The adapter removes the bean only from its copy, so history must drop it too or
				// it would come back on the next reset().
				historyList.remove(bean);
			}
		});
	}

	@Override
	public void topLeftClick(View v) {
		finishActivity();
	}

	private void finishActivity() {
		closeAty();
		AnimUtils.setAnim(this, false);
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	public void btnClear(View v) {
		mEdit.getText().clear();
	}

	/* 编辑框输入监听 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Trimmed, so whitespace-only input counts as empty and restores the history.
			String keyWord = s.toString().trim();
			if (keyWord.equals("")) {
				reset();
			} else {
				if (!AppUtil.isNetworkConnected(AddrselectActivity.this)) {
					ToastUtils.getInstance().toast("网络未连接，请检查设置");
				} else {
					// Set before searching so the callback treats its result as current; a reset()
					// before the reply sets it false and the late result is dropped.
					ifSearchResult = true;
					mLoading.setVisibility(View.VISIBLE);
					SearchUtils.getInstance().search(keyWord, listener);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/** 恢复初始状态 **/
	private void reset() {
		ifSearchResult = false;
		mLoading.setVisibility(View.GONE);
		mClear.setVisibility(View.GONE);
		mAdapter.setData(historyList, false);
	}

	/* 查询监听 */
	private SearchUtils.OnSearchListener listener = new SearchUtils.OnSearchListener() {
		@Override
		public void OnSearched(PoiResult result, boolean ifEmpty) {
			// Always hides the spinner, even for replies that are then ignored.
			setDisplay();
			if (ifSearchResult) {
				if (ifEmpty) {
					Toast.makeText(AddrselectActivity.this, "没有搜索到结果",
							Toast.LENGTH_SHORT).show();
					// An empty result clears the rows but stays in search mode, so no delete
					// buttons appear.
					mAdapter.setData(new ArrayList<AddressBean>(), true);
				} else {
					parseResult(result);
				}
			}
		}
	};

	private void parseResult(final PoiResult result) {
		List<PoiInfo> list = result.getAllPoi();
		if (list == null) {
			return;
		}
		if (resultList == null) {
			resultList = new ArrayList<>();
		} else {
			resultList.clear();
		}
		for (int i = 0; i < list.size(); i++) {
			PoiInfo info = list.get(i);
			AddressBean bean = new AddressBean();
			bean.setUid(info.uid);
			bean.setName(info.name);
			bean.setAddress(info.address);
			bean.setCity(info.city);
			LatLng latLng = info.location;
			// Places without coordinates are skipped. Example: 3 places, one without location,
			// give 2 rows; if every place lacks one, the list is empty and the toast below shows.
			if (latLng != null) {
				bean.setLatitude(latLng.latitude);
				bean.setLongitude(latLng.longitude);
				resultList.add(bean);
			}
		}
		if (ifSearchResult) {
			mAdapter.setData(resultList, true);
			if (resultList.size() == 0) {
				ToastUtils.getInstance().toast("没有搜索到结果");
				return;
			}
		}
	}

	private void setDisplay() {
		mLoading.setVisibility(View.GONE);
		if (ifSearchResult) {
			mClear.setVisibility(View.VISIBLE);
		} else {
			mClear.setVisibility(View.GONE);
		}
	}

	/* list item 点击监听 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// Read from the adapter, so the bean comes from whichever list is on screen, history or
		// results.
		AddressBean bean = mAdapter.getItem(position);
		if (tv != null) {// 进程重建后调用页的控件已不在
			tv.setText(bean.getName());
		}
		// Must run before finishActivity, because closeAty sets tv and handler to null.
		returnSelectResult(bean);
		finishActivity();

		// Deleting same-name history rows before saving keeps one history entry per name, and the
		// new save puts it on top next time.
		if (ifSearchResult) {
			DataSupport.deleteAll(AddressBean.class, "name=? and type=?",
					bean.getName(), "0");
			bean.setType(0);
			bean.save();
		}
	}

	private void returnSelectResult(AddressBean bean) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = IConstants.Code.WHAT_AddrselectActivity;
			// arg1 carries the status so the receiver knows whether a start or end point was
			// picked.
			msg.arg1 = status;
			msg.obj = bean;
			handler.sendMessage(msg);
		}
	}

	/** 关闭键盘，关闭Activity **/
	private void closeAty() {
		// 关闭键盘
		KeyboradUtils.HideKeyboard(mEdit);
		// 不再持有调用页的控件和 Handler
		tv = null;
		// Drops the caller's view and handler so the finished screen no longer references them;
		// the next actionStart sets them again.
		handler = null;
		finish();
	}
}
