/*
 * List adapter that shows address beans as rows with a name and an address. In normal mode each
 * row also shows a delete button. A click on it removes the stored record and the list entry,
 * refreshes the list and tells the OnDeleteListener. In search mode the button is hidden. setData
 * refills the list passed to the constructor in place and switches the mode, so the adapter always
 * shows that one list object.
 */
package cynemex.userframe.address.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cynemex.userframe.R;
import cynemex.userframe.address.bean.AddressBean;

public class AddressAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AddressBean> dataList;
	private LayoutInflater inflater;
	private boolean ifSearchResult;

	public AddressAdapter(Context context, ArrayList<AddressBean> dataList,
			boolean ifSearchResult) {
		this.mContext = context;
		this.dataList = dataList;
		this.ifSearchResult = ifSearchResult;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public AddressBean getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when a row above is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row and finds its child views once, then reuses them on recycled rows through
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_address_item_new,
					null);
			holder = new ViewHolder();
			holder.imgIcon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
			holder.tvAddr = (TextView) convertView.findViewById(R.id.item_addr);
			holder.btnDelete = (ImageView) convertView
					.findViewById(R.id.item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AddressBean bean = getItem(position);
		holder.tvName.setText(bean.getName());
		holder.tvAddr.setText(bean.getAddress());
		// Both modes use the same icon; only the delete button's visibility differs.
		if (ifSearchResult) {
			holder.imgIcon.setImageResource(R.drawable.icon_location_grey);
			holder.btnDelete.setVisibility(View.GONE);
		} else {
			holder.imgIcon.setImageResource(R.drawable.icon_location_grey);
			holder.btnDelete.setVisibility(View.VISIBLE);
			// Set again on every bind because a recycled row may still hold a click handler for
			// the bean it showed before.
			setDeleteListener(bean, holder.btnDelete);
		}
		return convertView;
	}

	private void setDeleteListener(final AddressBean bean, View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the bean's saved record first; the list removal and refresh then update
				// only what is on screen.
				bean.delete();
				// Removes by equals(), so the first matching entry in the adapter's list is
				// dropped.
				dataList.remove(bean);
				notifyDataSetChanged();
				if (listener != null) {
					listener.onDeleted(bean);
				}
			}
		});
	}

	private OnDeleteListener listener;

	public void setOnDeleteListener(OnDeleteListener listener) {
		this.listener = listener;
	}

	public interface OnDeleteListener {
		public void onDeleted(AddressBean bean);
	}

	/**
	 * list must be a different object from the adapter's own list, since clearing first would
	 * empty both before addAll copies anything.
	 */
	public void setData(ArrayList<AddressBean> list, boolean ifSearchResult) {
		this.ifSearchResult = ifSearchResult;
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView imgIcon;
		TextView tvName;
		TextView tvAddr;
		ImageView btnDelete;
	}
}
