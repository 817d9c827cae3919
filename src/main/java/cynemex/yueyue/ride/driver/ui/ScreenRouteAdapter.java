/*
 * Lists candidate routes, each with its destination and bracketed origin, beside a checkbox whose
 * state sits in a parallel flagList at the same position. As its own item-click listener it
 * toggles that flag, keeps at least one route selected, and signals the owner through
 * RefreshListener when a route is newly selected. Check marks appear only when srhType is 1;
 * otherwise every row shows an empty box.
 */
package cynemex.yueyue.ride.driver.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.ScreenRouteInfo;

public class ScreenRouteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	private Context mContext;
	private LayoutInflater inflater;
	private List<ScreenRouteInfo> mList;
	/**
	 * Must stay the same length as mList, since getView and onItemClick index both lists by the
	 * same position.
	 */
	private List<Boolean> flagList;
	private RefreshListener refreshListener;
	private int srhType;
	
	public ScreenRouteAdapter(Context context, List<ScreenRouteInfo> mList,List<Boolean> flagList,RefreshListener refreshListener) {
		this.flagList = flagList;
		this.mContext = context;
		this.mList = mList;
		this.inflater = LayoutInflater.from(context);
		this.refreshListener = refreshListener;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ScreenRouteInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflated rows cache their views in a ViewHolder tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.screen_route_item, null);
			holder = new ViewHolder();
			holder.checkImg = (ImageView)convertView.findViewById(R.id.check_img);
			holder.checkBtn = (TextView)convertView.findViewById(R.id.check_btn);
			holder.endAddress = (TextView)convertView.findViewById(R.id.end_address);
			holder.startAddress = (TextView)convertView.findViewById(R.id.start_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.endAddress.setText(mList.get(position).getDest());
		holder.startAddress.setText("("+mList.get(position).getOrigin()+")");
		
		// With any srhType other than 1, every row is drawn unchecked even if its flag is true.
		if(srhType == 1){
			if(flagList.get(position)){
				holder.checkImg.setImageResource(R.drawable.check_box_checked);
			}else{
				holder.checkImg.setImageResource(R.drawable.check_box);
			}
		}else{
			holder.checkImg.setImageResource(R.drawable.check_box);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		
		ImageView checkImg;
		TextView endAddress;
		TextView startAddress;
		TextView checkBtn;
	}
	
	/**
	 * Tapping the only selected route clears it, finds a count of 0, restores it and shows a toast
	 * instead of redrawing; selecting a new route calls refrshData(1) before the count is taken.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(flagList.get(position)){
			flagList.set(position, false);
		}else{
			flagList.set(position, true);
			refreshListener.refrshData(1);
		}
		
		int count = 0;
		for (int i = 0; i < flagList.size(); i++) {
			if(flagList.get(i)){
				count++;
			}
		}
		
		if(count==0){
			flagList.set(position, true);
			Toast.makeText(mContext, "请选择一条路径", Toast.LENGTH_SHORT).show();
		}else{
			this.notifyDataSetChanged();
		}
	}
	
	
	public interface RefreshListener{
		public void refrshData(int refreshType);
	}

	/**
	 * Returns the same list that onItemClick toggles in place, so the owner sees the current
	 * selections.
	 */
	public List<Boolean> getFlagList() {
		return flagList;
	}

	public void setFlagList(List<Boolean> flagList) {
		this.flagList = flagList;
	}

	public int getSrhType() {
		return srhType;
	}

	public void setSrhType(int srhType) {
		this.srhType = srhType;
	}
	
}
