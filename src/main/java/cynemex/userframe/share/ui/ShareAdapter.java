/*
 * Grid adapter for share targets. Each cell shows the icon at its position in ICONS and the label
 * from the given list; when coupon sharing is on, the first two cells also get a coupon badge.
 * Views are recycled through a ViewHolder stored as the row's tag.
 */
package cynemex.userframe.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cynemex.userframe.R;

/**
 * 分享平台的格子：微信好友、朋友圈、QQ、QQ空间（顺序同 share_array）
 */
public class ShareAdapter extends BaseAdapter {
	/**
	 * Indexed by position, so the label list must follow the same order and hold no more than
	 * these four entries.
	 */
	private static final int[] ICONS = { R.drawable.logo_wechat,
			R.drawable.logo_wechatmoments, R.drawable.logo_qq,
			R.drawable.logo_qzone };

	private List<String> shareLists;
	private boolean ifShowCoupon;
	private LayoutInflater inflater;

	public ShareAdapter(Context context, List<String> shareLists,
			boolean ifShowCoupon) {
		this.shareLists = shareLists;
		this.ifShowCoupon = ifShowCoupon;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return shareLists.size();
	}

	@Override
	public String getItem(int position) {
		return shareLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the three view lookups happen once per new row; reused rows take the
		// holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_item, null);
			holder = new ViewHolder();
			holder.imgIcon = (ImageView) convertView
					.findViewById(R.id.share_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.share_txt);
			holder.imgMore = (ImageView) convertView
					.findViewById(R.id.share_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imgIcon.setImageResource(ICONS[position]);
		holder.tvName.setText(getItem(position));
		// 微信好友、朋友圈分享优惠券时，加优惠券角标
		if (ifShowCoupon && position < 2) {
			holder.imgMore.setImageResource(R.drawable.share_coupon_icon);
			holder.imgMore.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled row may still show the badge from an earlier
			// position.
			holder.imgMore.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imgIcon;
		TextView tvName;
		ImageView imgMore;
	}
}
