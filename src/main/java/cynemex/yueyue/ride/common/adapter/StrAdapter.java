/*
 * Backs a single-choice list of reason strings, drawing a selected or empty radio icon beside each
 * row. The selection is one index held in selected; a row click sets it and redraws, so at most
 * one row is marked, and getSelected reads the string at that index. setData refills the
 * constructor's list in place and clears the selection.
 */
package cynemex.yueyue.ride.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.yueyue.ride.R;

/**
 * 理由列表（取消/投诉），单选；点击一行即选中该行
 */
public class StrAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> dataList;
	// 选中的位置，-1 表示未选
	private int selected = -1;

	public StrAdapter(BaseActivity context, ArrayList<String> dataList) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	public void setData(List<String> list) {
		// Clearing and refilling changes the caller's own list, since the constructor keeps that
		// reference.
		dataList.clear();
		dataList.addAll(list);
		// Reset so the old index cannot point at a different or missing item in the new list.
		selected = -1;
		notifyDataSetChanged();
	}

	/**
	 * 选中的理由，未选时返回 ""
	 */
	public String getSelected() {
		if (selected < 0) {
			return "";
		}
		return dataList.get(selected);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public String getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_str_item, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
			holder.imgCheck = (ImageView) convertView.findViewById(R.id.imgCheck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvText.setText(getItem(position));
		if (position == selected) {
			holder.imgCheck.setImageResource(R.drawable.radio_btn_selected);
		} else {
			holder.imgCheck.setImageResource(R.drawable.radio_btn);
		}
		// A fresh listener is set on every bind because a recycled row can show a different
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvText;
		ImageView imgCheck;
	}
}
