/*
 * Binds a list of routes to rows that show each route's origin and destination. Tapping either
 * address, outside edit mode, records the row in clickposition and opens address selection with
 * the handler. The handler writes the chosen place into that route and, once both ends are filled,
 * passes the route to the activity's addRouteData. In edit mode every row but the last shows a
 * check icon backed by flagList, which the activity reads to decide what to delete. setmList must
 * be called before the list is drawn, since getView reads mList directly.
 */
package cynemex.userframe.route.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cynemex.ride.base.IConstants;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.address.ui.AddrselectActivity;
import cynemex.userframe.route.bean.RouteInfo;

public class RouteAdapter extends BaseAdapter {

	/**
	 * Typed as SetRouteActivity rather than a plain Context, so the handler can call addRouteData
	 * on it.
	 */
	private SetRouteActivity mContext;
	private LayoutInflater mInflater = null;
	private List<RouteInfo> mList;
	private boolean editFlag; // 是否处于编辑状态
	/**
	 * One deletion flag per route, at the same index as mList.
	 */
	private List<Boolean> flagList = new ArrayList<Boolean>();
	/**
	 * Index of the row whose address was tapped last. It stays -1 until the first tap, and the
	 * handler reads it when the selected address comes back.
	 */
	private int clickposition = -1;

	public RouteAdapter(SetRouteActivity context) {
		this.mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if (mList != null && !mList.isEmpty()) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared field that each getView call reassigns, so listeners must capture the local copy made
	 * further down instead.
	 */
	ViewHolder taskHolder = null;

	/**
	 * 地址选择结果Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == IConstants.Code.WHAT_AddrselectActivity) {
				AddressBean bean = (AddressBean) msg.obj;
				Log.i("clickposition", clickposition + "");
				if (msg.arg1 == 0) {
					mList.get(clickposition).setOrigin(bean.getName());
					mList.get(clickposition).setOriginLat(bean.getLatitude());
					mList.get(clickposition).setOriginLng(bean.getLongitude());
					mList.get(clickposition).setOriginCity(bean.getCity());
					// Only routes flagged as new trigger a redraw here.
					if(mList.get(clickposition).isNew()){
						
						notifyDataSetChanged();
					}
				} else if (msg.arg1 == 1) {
					mList.get(clickposition).setDest(bean.getName());
					mList.get(clickposition).setDestLat(bean.getLatitude());
					mList.get(clickposition).setDestLng(bean.getLongitude());
					mList.get(clickposition).setDestCity(bean.getCity());
					if(mList.get(clickposition).isNew()){
						
						notifyDataSetChanged();
					}
				}
				// Fires only when both ends are non-empty. For example, a blank new row gets an
				// origin first (nothing sent), then a destination, and only then is it handed to
				// the activity.
				if(mList.get(clickposition)!=null && StringUtil.isNotEmpty(mList.get(clickposition).getOrigin()) && StringUtil.isNotEmpty(mList.get(clickposition).getDest())){
					mContext.addRouteData(mList.get(clickposition));
				}
			}
		}

	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			taskHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.line_item_new, null);
			taskHolder.startAddress = (TextView) view
					.findViewById(R.id.start_address);
			taskHolder.endAddress = (TextView) view
					.findViewById(R.id.end_address);
			taskHolder.delItem = (ImageView) view.findViewById(R.id.del_item);
			taskHolder.itemLayout = (LinearLayout) view
					.findViewById(R.id.item_layout);
			view.setTag(taskHolder);
		} else {
			view = convertView;
			taskHolder = (ViewHolder) view.getTag();
		}
		// Missing values are written as empty text because a recycled row would otherwise keep the
		// previous route's addresses.
		if(mList.get(position) != null && StringUtil.isNotEmpty(mList.get(position).getOrigin())){
			taskHolder.startAddress.setText(mList.get(position).getOrigin());
			
		}else{
			taskHolder.startAddress.setText("");
		}
		if(mList.get(position) != null && StringUtil.isNotEmpty(mList.get(position).getDest())){
			taskHolder.endAddress.setText(mList.get(position).getDest());
		}else{
			taskHolder.endAddress.setText("");
		}

		// Final copy so each click listener refers to this row's views, not whatever taskHolder
		// points to later.
		final ViewHolder holder = taskHolder;
		taskHolder.startAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!editFlag) {// 非编辑状态才可选择地址
					clickposition = position;
					AddrselectActivity.actionStart(mContext, holder.startAddress, 0, handler);
				}
			}
		});

		taskHolder.endAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!editFlag) {// 非编辑状态才可选择地址
					clickposition = position;
					AddrselectActivity.actionStart(mContext, holder.endAddress, 1, handler);
				}
			}
		});

		if (editFlag) {
			taskHolder.itemLayout.setVisibility(View.VISIBLE);
			// The last row is the blank route appended by the activity, so it is hidden while
			// editing. With 3 routes, rows 0 and 1 show the check icon and row 2 disappears.
			if (position < mList.size() - 1) {
				taskHolder.delItem.setVisibility(View.VISIBLE);
				if (flagList.get(position)) {
					taskHolder.delItem
							.setImageResource(R.drawable.delete_check_selected);
				} else {
					taskHolder.delItem
							.setImageResource(R.drawable.delete_check);
				}
			} else {
				taskHolder.itemLayout.setVisibility(View.GONE);
			}
		} else {
			taskHolder.itemLayout.setVisibility(View.VISIBLE);
			taskHolder.delItem.setVisibility(View.GONE);
		}

		// Flips this row's flag, then redraws so the icon switches between checked and unchecked.
		taskHolder.delItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flagList.get(position)) {
					flagList.set(position, false);
				} else {
					flagList.set(position, true);
				}
				notifyDataSetChanged();
			}
		});
		
		return view;
	}

	class ViewHolder {
		TextView startAddress;
		TextView endAddress;
		ImageView delItem;
		LinearLayout itemLayout;
	}

	public boolean isEditFlag() {
		return editFlag;
	}

	public void setEditFlag(boolean editFlag) {
		this.editFlag = editFlag;
	}

	public List<RouteInfo> getmList() {
		return mList;
	}

	/**
	 * Appends one false per route without clearing entries already in flagList.
	 */
	public void setmList(List<RouteInfo> mList) {
		for (int i = 0; i < mList.size(); i++) {
			flagList.add(false);
		}
		this.mList = mList;
	}

	public List<Boolean> getFlagList() {
		return flagList;
	}

	public void setFlagList(List<Boolean> flagList) {
		this.flagList = flagList;
	}

}
