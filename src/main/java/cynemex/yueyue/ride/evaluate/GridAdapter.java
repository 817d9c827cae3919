/*
 * Backs a grid of comment tags where each tap toggles a tag in or out of a checked list, and each
 * cell's border shows whether its tag is checked. The adapter is also the item-click listener, so
 * toggling only happens once it is registered with the grid. Membership tests use
 * CommentInfo.equals, which also decides what setData keeps checked.
 */
package cynemex.yueyue.ride.evaluate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.userframe.user.bean.CommentInfo;
import cynemex.yueyue.ride.R;

/**
 * 评价标签网格，点击标签切换选中
 */
public class GridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private ArrayList<CommentInfo> dataList;
	// 选中的标签
	private ArrayList<CommentInfo> checkedList = new ArrayList<CommentInfo>();

	public GridAdapter(BaseActivity context, ArrayList<CommentInfo> dataList) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	public void setData(List<CommentInfo> list) {
		// The constructor's list is refilled in place, so the caller's list changes too.
		dataList.clear();
		dataList.addAll(list);
		// 只保留仍在当前列表里的选中项（好评/差评切换时清空）
		checkedList.retainAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * 选中的标签
	 */
	public ArrayList<CommentInfo> getCheckedId() {
		// Returns the live list, not a copy; changing it alters what the grid shows after the next
		// redraw.
		return checkedList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommentInfo info = dataList.get(position);
		// Example: tapping the same tag twice adds it and then removes it, leaving the checked
		// list as it was.
		if (checkedList.contains(info)) {
			checkedList.remove(info);
		} else {
			checkedList.add(info);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public CommentInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvText;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_grid_item, null);
			tvText = (TextView) convertView.findViewById(R.id.tvText);
			convertView.setTag(tvText);
		} else {
			tvText = (TextView) convertView.getTag();
		}

		CommentInfo info = getItem(position);
		tvText.setText(info.getComment());
		if (checkedList.contains(info)) {
			tvText.setBackgroundResource(R.drawable.checked_border);
		} else {
			tvText.setBackgroundResource(R.drawable.no_check_border);
		}
		return convertView;
	}
}
