/*
 * Binds a list of PaymentInfo records to the bill rows in BillAty's list. getView inflates a row
 * once and caches its three TextViews in a ViewHolder stored as the view's tag. Recycled rows
 * reuse that holder. setViewDisplay then fills the row according to the record's type code.
 * setData replaces or appends to the shared list and asks the list view to redraw.
 */
package cynemex.yueyue.ride.driver.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cynemex.ride.utils.LogUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.PaymentInfo;
import cynemex.yueyue.ride.utils.TextUtils;

public class BillAdapter extends BaseAdapter {
	
	private BillAty mContext;
	private List<PaymentInfo> dataList;
	private LayoutInflater inflater;
	
	public BillAdapter(BillAty context,List<PaymentInfo> dataList){
		this.mContext = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public PaymentInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no recycled row, a new row is inflated and its views are looked up once; otherwise
		// the holder saved in the tag is reused and findViewById is skipped.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.layout_bill_item, null);
			holder = new ViewHolder();
			findView(holder,convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PaymentInfo info = getItem(position);
		
		setViewDisplay(holder, info, position);
		setClickListener(holder, info, position);
		return convertView;
	}

	private void setClickListener(ViewHolder holder, final PaymentInfo info,
			final int position) {		
	}

	private void setViewDisplay(ViewHolder holder, final PaymentInfo info,
			final int position) {
		TextUtils.setText(holder.tvDate, info.getCreatedOn());
		String type = info.getType();
		// Type 2 is shown as a withdrawal with a minus sign and an unselected price view. Types 3
		// and 1 get a plus sign and a selected price view; type 1's label is origin joined to
		// destination.
		if("2".equals(type)) {
			holder.tvType.setText("提现");
			holder.tvPrice.setText("- "+mContext.getString(R.string.bill_text, Float.valueOf(info.getMoney())));
			holder.tvPrice.setSelected(false);
		}else if("3".equals(type)) {
			holder.tvType.setText("提现失败");
			holder.tvPrice.setText("+ "+mContext.getString(R.string.bill_text, Float.valueOf(info.getMoney())));
			holder.tvPrice.setSelected(true);
		}else if("1".equals(type)) {
			holder.tvType.setText(info.getOrigin()+"到"+info.getDest());
			holder.tvPrice.setText("+ "+mContext.getString(R.string.bill_text, Float.valueOf(info.getMoney())));
			holder.tvPrice.setSelected(true);
		}else {
			LogUtils.log("BillAdapter：状态异常");
		}
	}

	public void setData(List<PaymentInfo> list,boolean ifAdd) {
		// With ifAdd false the list is cleared first, so a refresh replaces the rows while
		// load-more appends; for example, 10 rows plus a page of 10 with ifAdd true gives 20. A
		// null list makes addAll throw.
		if(!ifAdd) {
			dataList.clear();
		}
		
		dataList.addAll(list);
		notifyDataSetChanged();
	}
	
	
	private void findView(ViewHolder holder,View layout) {
		holder.tvType = (TextView) layout.findViewById(R.id.tvType);
		holder.tvDate = (TextView) layout.findViewById(R.id.tvDate);
		holder.tvPrice = (TextView) layout.findViewById(R.id.tvPrice);
	}
	
	class ViewHolder{
		TextView tvType;
		TextView tvDate;
		TextView tvPrice;
	}
}
