/*
 * Shows each car style in a list row as its brand name and car type joined by a space. The list
 * passed to the constructor is kept by reference, so count and items always follow that list;
 * after changing it, notifyDataSetChanged is needed for the list to redraw.
 */
package cynemex.userframe.user.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cynemex.ride.bean.CarStyleInfo;
import cynemex.userframe.R;

/**
 * 车型搜索结果列表
 */
public class CarStyleAdapter extends BaseAdapter {
	private List<CarStyleInfo> dataList;
	private LayoutInflater inflater;

	public CarStyleAdapter(Context context, List<CarStyleInfo> dataList) {
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public CarStyleInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		// Inflated rows keep their TextView as the tag, so recycled rows skip the findViewById
		// lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_carstyle_item, null);
			tvName = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		CarStyleInfo info = getItem(position);
		tvName.setText(info.getBrandName() + " " + info.getCarType());
		return convertView;
	}
}
