/*
 * Compound view that inflates its layout into itself and shows order-status panels for an
 * OrderInfo. setStatus reads the numeric status: 1 fills the reply panel with the pushed and
 * answered driver counts and starts the loading image's rotation, 8 fills the no-reply panel, and
 * any other value hides all three panels. The edit and again buttons are forwarded as one boolean
 * callback to an OnBtnClickListener. setIsHome is read when the reply panel is filled, so it takes
 * effect from the next setStatus call.
 */
package cynemex.yueyue.ride.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cynemex.ride.utils.LogUtils;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.TextUtils;

public class StatusLayout extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private ViewHolder holder;
	/**
	 * The last parsed status, read by setReplyDisplay and setNoreplyDisplay.
	 */
	private int status;
	private boolean isHome;
	private OnBtnClickListener listener;
	
	public StatusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}
	
	public void setIsHome(){
		isHome = true;
	}
	
	/**
	 * Returns the reply panel, not the whole layout.
	 */
	public View getView(){
		return holder.replyLayout;
	}
	
	class ViewHolder{
		View notifyLayout;
		TextView tvNotify;
		View arrowLay0;
		TextView tvReplyCount0;
		View replyLayout;
		TextView tvReply;
		TextView tvPush;
		ImageView imgPushing;
		View arrowLay;	
		TextView tvReplyCount; 
		View noreplyLayout;
		TextView tvText;
		Button btnEdit;
		Button btnAgain;
	}
	
	private void initView(Context context){
		// Inflated with this view as root and attached to it, so the returned view is this layout
		// itself and the lookups below search its children.
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_status, this);
		holder = new ViewHolder();
		holder.notifyLayout = layout.findViewById(R.id.notifyLayout);
		holder.tvNotify = (TextView) layout.findViewById(R.id.tvNotify);
		holder.arrowLay0 = layout.findViewById(R.id.arrowLay0);
		holder.tvReplyCount0 = (TextView) layout.findViewById(R.id.tvReplyCount0);
		holder.replyLayout = layout.findViewById(R.id.replyLayout);
		holder.imgPushing = (ImageView) layout.findViewById(R.id.img_loading);
		holder.tvPush = (TextView) layout.findViewById(R.id.tv_push);
		holder.tvReply = (TextView) layout.findViewById(R.id.tv_reply);
		holder.arrowLay = layout.findViewById(R.id.arrowLay);
		holder.tvReplyCount = (TextView) layout.findViewById(R.id.tvReplyCount);
		holder.noreplyLayout = layout.findViewById(R.id.noreplyLayout);
		holder.tvText = (TextView) layout.findViewById(R.id.tvText);
		holder.btnEdit = (Button) layout.findViewById(R.id.btnEdit);
		holder.btnAgain = (Button) layout.findViewById(R.id.btnAgain);
		setListener();
	}
	
	private void setListener(){
		holder.btnEdit.setOnClickListener(this);
		holder.btnAgain.setOnClickListener(this);
	}
	
	public void setStatus(OrderInfo info){
		status = Integer.valueOf(info.getStatus());
		if(1 == status){
			// 等待中
			ViewControl.changeVisible(holder.noreplyLayout, holder.notifyLayout, holder.replyLayout);
			setReplyDisplay(info);
			AnimUtils.rotateAnim(holder.imgPushing, mContext);
		}else if(8 == status){
			// 无车可用
			ViewControl.changeVisible(holder.notifyLayout, holder.replyLayout, holder.noreplyLayout);
			setNoreplyDisplay(info);
		}else {
			// 其他
			ViewControl.goneView(holder.notifyLayout, holder.replyLayout, holder.noreplyLayout);
		}
	}
	
	// 根据状态设置有车范围里文字
	private void setReplyDisplay(OrderInfo info){
		// The arrow area is shown only on the home screen.
		if(isHome) holder.arrowLay.setVisibility(View.VISIBLE);
		else holder.arrowLay.setVisibility(View.GONE);
		if(status == 1){
			// 等待中
			TextUtils.setText(holder.tvReply, R.string.order_wait_text);
			int sentCount = info.getSendDriverCnt();
			// With no drivers pushed yet, a plain text replaces the count text.
			if(sentCount == 0){
				TextUtils.setText(holder.tvPush, R.string.order_reply_text_new);
			}else{
				TextUtils.setText(holder.tvPush, R.string.order_push_text, sentCount, 1.3f);
			}			
			holder.tvReplyCount.setText(String.valueOf(info.getAnswerDriverCnt()));
			// INVISIBLE rather than GONE keeps the count's space in the layout on the home screen.
			if(isHome) holder.tvReplyCount.setVisibility(View.INVISIBLE);
			
		}else if(status == 2){
			// 有司机应答
			int sentCount = info.getSendDriverCnt(), replyCount = info.getDriver().size();
			TextUtils.setText(holder.tvPush, R.string.order_push_text, sentCount, 1.3f);
			TextUtils.setText(holder.tvReply, R.string.order_reply_text, replyCount, 1f);			
			holder.tvReplyCount.setText(String.valueOf(replyCount));
			if(isHome) holder.tvReplyCount.setVisibility(View.VISIBLE);
			
		}else{
			LogUtils.log("StatusLayout -- setNotifyDisplay() -- " + mContext.getResources().getString(R.string.unexpected));
		}		
	}
	
	// 根据状态设置无车范围内文字
	private void setNoreplyDisplay(OrderInfo info){
		if(status == 8){
			TextUtils.setText(holder.tvText, R.string.order_noreply_text);
		}else{
			TextUtils.setText(holder.tvText, R.string.unexpected);
		}
	}

	@Override
	public void onClick(View v) {
		// Without a listener, button taps are ignored; btnEdit reports false and btnAgain reports
		// true.
		if(listener != null){
			switch (v.getId()) {
			case R.id.btnEdit:
				listener.onClick(false);
				break;
			case R.id.btnAgain:
				listener.onClick(true);
				break;
			}
		}
	}
	
	public interface OnBtnClickListener{
		// isAgain: true--再下一笔订单     false--重新编辑
		public void onClick(boolean isAgain);
	}
	
	public void setOnBtnClickListener(OnBtnClickListener listener){
		this.listener = listener;
	}
	
	public void setSendCount(int sentCount){
		// Updates only the pushed-count text; the status and the rest of the panel are left as
		// they are.
		TextUtils.setText(holder.tvPush, R.string.order_push_text, sentCount, 1.3f);
	}
	
}
