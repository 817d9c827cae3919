/*
 * Binds CashinInfo records to the rows of CashinAty's list. getView reuses rows through a
 * ViewHolder kept in the view tag. setViewDisplay then fills in the date, amount and status, and
 * setClickListener attaches a tap handler to the status text. Tapping the status of a status-3
 * record opens a dialog showing the record's reason. The dialog's confirm button dismisses it and
 * calls PhoneUtils.skip with R.string.menu_phone.
 */
package cynemex.yueyue.ride.driver.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.TimeUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.CashinInfo;
import cynemex.yueyue.ride.utils.TextUtils;

public class CashinAdapter extends BaseAdapter {
	
	private CashinAty mContext;
	private List<CashinInfo> dataList;
	private LayoutInflater inflater;
	
	public CashinAdapter(CashinAty context,List<CashinInfo> dataList){
		this.mContext = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public CashinInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.layout_cashin_item, null);
			holder = new ViewHolder();
			findView(holder,convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CashinInfo info = getItem(position);
		
		setViewDisplay(holder, info, position);
		setClickListener(holder, info, position);
		return convertView;
	}

	private void setClickListener(ViewHolder holder, final CashinInfo info,
			final int position) {		
		// The listener is replaced on every bind and captures this row's record, so a recycled row
		// acts on the record it currently shows.
		holder.tvStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String status = info.getStatus();
				// Only status 3 reacts to a tap; for any other status the click does nothing.
				if("3".equals(status)){
					AlertUtils.showDialog(mContext, info.getReason(),
							R.string.cancel_level,
							R.string.cashin_confirm,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									AlertUtils.dismissDailog();
									PhoneUtils.skip(mContext, R.string.menu_phone);
								}
							});
				}
			}
		});
	}

	private void setViewDisplay(ViewHolder holder, CashinInfo info,
			int position) {
		// createdOn goes through TimeUtils.formatDate before display, unlike the bill rows, which
		// show the value as received.
		String date = TimeUtils.formatDate(info.getCreatedOn());
		TextUtils.setText(holder.tvDate, date);
		holder.tvPrice.setText(mContext.getString(R.string.cashin_text, Float.valueOf(info.getCash())));
		String status = info.getStatus();
		// Status 1 and status 3 select the status text and status 2 clears it. Only status 3 shows
		// imgStatus, which marks the rows whose status text opens the reason dialog.
		if("1".equals(status)) {
			holder.tvStatus.setText("等待中");
			holder.tvStatus.setSelected(true);
			holder.imgStatus.setVisibility(View.GONE);
		}else if("2".equals(status)) {
			holder.tvStatus.setText("已成功");
			holder.tvStatus.setSelected(false);
			holder.imgStatus.setVisibility(View.GONE);
		}else if("3".equals(status)) {
			holder.tvStatus.setText("提现失败");
			holder.tvStatus.setSelected(true);
			holder.imgStatus.setVisibility(View.VISIBLE);
		}else {
			LogUtils.log("CashinAdapter：状态异常");
		}
	}

	public void setData(List<CashinInfo> list,boolean ifAdd) {
		// Follows the same replace-or-append rule as the bill adapter: ifAdd false clears the list
		// before adding, and the list passed in must not be null.
		if(!ifAdd) {
			dataList.clear();
		}
		
		dataList.addAll(list);
		notifyDataSetChanged();
	}
	
	
	
	private void findView(ViewHolder holder,View layout) {
		holder.tvDate = (TextView) layout.findViewById(R.id.tvDate);
		holder.tvPrice = (TextView) layout.findViewById(R.id.tvPrice);
		holder.tvStatus = (TextView) layout.findViewById(R.id.tvStatus);
		holder.imgStatus = (ImageView) layout.findViewById(R.id.imgStatus);
	}
	
	class ViewHolder{
		TextView tvDate;
		TextView tvPrice;
		TextView tvStatus;
		ImageView imgStatus;
	}
}
