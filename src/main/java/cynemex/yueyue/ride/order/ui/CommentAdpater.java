/*
 * Backs a ListView of driver comments, showing time, commenter, score and text per row. The list
 * passed to the constructor is kept and mutated in place by setData and addData, each of which
 * calls notifyDataSetChanged. setData(list, page) picks the mode: page 1 replaces, later pages
 * append, an empty page 1 clears, and an empty later page leaves the rows as they are. getView
 * reuses row views through a ViewHolder stored in the view tag.
 */
package cynemex.yueyue.ride.order.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.evaluate.CommentDetailInfo;
import cynemex.yueyue.ride.utils.JudgeUtils;

public class CommentAdpater extends BaseAdapter{

	private BaseActivity mContext;
	private ArrayList<CommentDetailInfo> dataList;
	private LayoutInflater inflater;
	
	/**
	 * The given list is used directly, not copied, so later setData and addData calls change the
	 * caller's list too; it must be non-null because setData calls clear on it.
	 */
	public CommentAdpater(BaseActivity context, ArrayList<CommentDetailInfo> dataList) {
		this.mContext = context;
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Example: page 1 with 10 items shows 10; page 2 with 5 items then shows 15; an empty page 3
	 * keeps all 15.
	 */
	public void setData(List<CommentDetailInfo> list, int page){
		if(JudgeUtils.isEmpty(list)){
			if (page == 1) {// 第一页为空：清掉旧的评价
				setData(new ArrayList<CommentDetailInfo>());
			}
			return ;
		}
		if (page == 1) {
			setData(list);
		}else{
			addData(list);
		}
	}

	public void setData(List<CommentDetailInfo> list){
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void addData(List<CommentDetailInfo> list){
		dataList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public CommentDetailInfo getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row: inflate one, find its child views once and
		// park the holder in the tag for later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_comment_item_new, null);
			holder = new ViewHolder();
			findView(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CommentDetailInfo bean = getItem(position);
		setViewDisplay(holder, bean, position);
		return convertView;
	}

	private void findView(ViewHolder holder, View layout) {
		holder.tvTime = (TextView) layout.findViewById(R.id.tvTime);
		holder.tvPassenger = (TextView) layout.findViewById(R.id.tvPassenger);
		holder.ratingBar = (RatingBar) layout.findViewById(R.id.ratingBar);
		holder.tvComment = (TextView) layout.findViewById(R.id.tvComment);
	}
	
	
	@SuppressWarnings("deprecation")
	private void setViewDisplay(ViewHolder holder, CommentDetailInfo bean, int position) {
		String time = getTimeDisplay(bean.getCreatedOn());
		holder.tvTime.setText(time);
		holder.tvPassenger.setText(bean.getCommenter());
        // The score is narrowed from double to float, which RatingBar takes.
        holder.ratingBar.setRating((float)bean.getScore());
        holder.tvComment.setText(bean.getComment());
        
	}

	/**
	 * time is milliseconds since the epoch and is formatted with the device's default locale and
	 * time zone.
	 */
	private String getTimeDisplay(long time) {
		Date date = new Date(time);
		return date.toLocaleString();
	}

	class ViewHolder{
		TextView tvTime;
		TextView tvPassenger;
		RatingBar ratingBar;
		TextView tvComment;
	}
	
}
