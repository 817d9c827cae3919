/*
 * Shows the user's saved routes and lets them be added, changed and deleted through server calls.
 * Each request passes a code (0 for loading, 1 for deleting, 2 for adding or updating) that
 * getResponse branches on. A successful load rebuilds the adapter with a blank route on the end,
 * and a successful delete or save triggers a fresh load. The edit flag toggled from the title bar
 * controls both the delete button here and the check icons in RouteAdapter.
 */
package cynemex.userframe.route.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.route.bean.RouteBean;
import cynemex.userframe.route.bean.RouteInfo;

/**
 * 路线设置界面
 * 
 */
public class SetRouteActivity extends BaseActivity {

	private ListView lineList;
	private Button delBtn;
	private View navTrash;
	private Button mTopRight;

	private RouteAdapter lineAdapter;
	private int tag = 0; // 标记来自哪个页面，注册时跳转还是个人中心

	private boolean editFlag = false;
	private List<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
	private String selectUrl = "http://203.0.113.10/YueYueRideServer/api/common/route";
	private String setUrl = "http://203.0.113.10/YueYueRideServer/api/common/route/add";
	private String updateUrl = "http://203.0.113.10/YueYueRideServer/api/common/route/update";
	private String delUrl = "http://203.0.113.10/YueYueRideServer/api/common/route/delete";

	public static final String SET_LINE_TITLE_KEY = "set_line_title_key";

	/**
	 * Delete parameters, kept as a field so the dialog's click listener can send them. It is an
	 * IdentityHashMap so that several entries may share the key "routeIds".
	 */
	IdentityHashMap<String, String> parms = new IdentityHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_line);
		// Defaults to 0 when the intent has no extra.
		tag = getIntent().getIntExtra(SET_LINE_TITLE_KEY, 0);
		navTrash = findViewById(R.id.nav_trash);
		mTopRight = (Button) findViewById(R.id.top_right_btn);

		if (tag == 0) {
			showModuleTitle(R.string.setline_title_level);
			showTopRightTextButton(R.string.setline_topright_level1);
		} else {
			showModuleTitle(R.string.setline_title_level2);
			showNavTrash(true);
		}
		lineList = (ListView) findViewById(R.id.line_list);
		delBtn = (Button) findViewById(R.id.del_btn);
		loadData();

		// Has an effect only when tag is non-zero.
		showEditView();
	}

	private void showNavTrash(boolean ifShow) {
		if (ifShow) {
			navTrash.setVisibility(View.VISIBLE);
			mTopRight.setVisibility(View.GONE);
		} else {
			navTrash.setVisibility(View.GONE);
			mTopRight.setVisibility(View.VISIBLE);
			mTopRight.setText("取消");
		}
	}

	/**
	 * 标题栏返回键点击
	 */
	@Override
	public void topLeftClick(View view) {

		// Looks at the trailing blank route. If the user has typed any address there, a confirm
		// dialog appears before leaving. If the adapter's list is empty, the tap does nothing.
		if (lineAdapter != null) {
			List<RouteInfo> newInfos = lineAdapter.getmList();
			if (newInfos.size() > 0) {
				if (StringUtil.isNotEmpty(newInfos.get(newInfos.size() - 1)
						.getDest())
						|| StringUtil.isNotEmpty(newInfos.get(
								newInfos.size() - 1).getOrigin())) {
					View.OnClickListener okLis = new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					};
					AlertUtils.showDialog(this, R.string.nosave_route_hint,
							okLis);
				} else {
					finish();
				}
			}
		} else {
			finish();
		}
	}

	@Override
	public void topRightClick(View view) {
		if (tag == 0) {
			// On the tag 0 screen, the top-right button marks registration as done and closes.
			BasePreference.getInstance(this).setRegister(true);
			finish();
		} else {
			// More than one entry means at least one saved route besides the blank trailer. For
			// example, one saved route plus the blank row gives 2, so edit mode toggles.
			if (routeInfos.size() > 1) {
				if (!editFlag) {
					editFlag = true;
				}else{
					editFlag = false;
				}
				showEditView();
				lineAdapter.setEditFlag(editFlag);
				// Clears every selection so checks do not carry over between edit sessions.
				List<Boolean> flagList = lineAdapter.getFlagList();
				for (int i = 0; i < (flagList.size()); i++) {
					flagList.set(i, false);
				}
				lineAdapter.setFlagList(flagList);
				lineAdapter.notifyDataSetChanged();
			} else {
				// With only the blank row left, an active edit mode is switched off and the list
				// reloaded. Otherwise a toast is shown.
				if (editFlag) {
					if (editFlag) {
						editFlag = false;
					} else {
						editFlag = true;
					}
					loadData();
					showEditView();
				} else {
					makeToast(R.string.setline_empty_level);
				}
			}
		}

	}

	public void delLineOnclick(View view) {
		parms.clear();
		List<Boolean> flagList = lineAdapter.getFlagList();
		for (int i = 0; i < flagList.size(); i++) {
			if (flagList.get(i)) {
				// A new String object per key keeps each selected id as its own entry in the
				// identity map. For flags [true, false, true], two "routeIds" entries hold the ids
				// of routes 0 and 2.
				parms.put(new String("routeIds"), routeInfos.get(i).getId());
			}
		}
		// No route checked means nothing is sent.
		if (parms.size() == 0) {
			makeToast(R.string.empty_route_hint_end);
			return;
		}
		AlertUtils.showDialog(SetRouteActivity.this,
				R.string.comfirm_deladdress_hint,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestData(1, delUrl,
								2, BaseBean.class,
								SetRouteActivity.this, parms);
					}
				});
	}

	/**
	 * 显示列表编辑按钮
	 */
	private void showEditView() {
		// The tag 0 screen never shows the delete button or the trash icon.
		if (tag != 0) {
			if (editFlag) {
				delBtn.setVisibility(View.VISIBLE);
				showNavTrash(false);
			} else {
				delBtn.setVisibility(View.GONE);
				showNavTrash(true);
			}
		}
	}

	private void loadData() {
		Class<RouteBean> c = RouteBean.class;
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		// The list request sends an empty parameter map.
		requestData(0, selectUrl, 1, c, this,
				map);
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		// A status of "1" counts as success. Other statuses leave the screen unchanged.
		if (baseBean.getRequestCode() == 0) {
			if (baseBean.getStatus().equals("1")) {
				RouteBean routeBean = (RouteBean) baseBean;
				// Replaces the local list with the server data before appending the blank route.
				routeInfos = routeBean.getData();
				addEmptyDataItem();
			}
		} else if (baseBean.getRequestCode() == 1) {
			if (baseBean.getStatus().equals("1")) {
				loadData();
			}
		} else if (baseBean.getRequestCode() == 2) {
			if (baseBean.getStatus().equals("1")) {
				loadData();
			}
		}
	}

	public void addRouteData(RouteInfo routeInfo) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("origin", routeInfo.getOrigin());
		map.put("originLng", routeInfo.getOriginLng()+"");
		map.put("originLat", routeInfo.getOriginLat()+"");
		map.put("originCity", routeInfo.getOriginCity()+"");
		map.put("dest", routeInfo.getDest());
		map.put("destLng", routeInfo.getDestLng()+"");
		map.put("destLat", routeInfo.getDestLat()+"");
		map.put("destCity", routeInfo.getDestCity()+"");
		// New routes go to the add endpoint. Existing ones also send routeId to the update
		// endpoint. Both use code 2, so success reloads the list.
		if(routeInfo.isNew()){
			
			requestData(2, setUrl, 2, BaseBean.class, this,
					map);
		}else{
			map.put("routeId", routeInfo.getId());
			requestData(2, updateUrl, 2, BaseBean.class, this,
					map);
		}
	}

	/**
	 * Appends the blank route that the adapter keeps as its last row and hides while editing.
	 */
	private void addEmptyDataItem() {
		RouteInfo routeInfo = new RouteInfo();
		routeInfo.setNew(true);
		routeInfos.add(routeInfo);
		// A fresh adapter each load starts flagList with one false per route, blank row included.
		lineAdapter = new RouteAdapter(this);
		lineAdapter.setEditFlag(editFlag);
		lineAdapter.setmList(routeInfos);
		lineList.setAdapter(lineAdapter);
	}
}
