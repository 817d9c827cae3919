/*
 * Lets the user find a car type by typing. Each change that leaves non-empty text sends a
 * srhCarType search with that text as srhKey, and the response replaces the result list and
 * rebuilds the adapter. Emptying the field hides the clear button and clears the shown results.
 * Tapping a result returns the chosen CarStyleInfo to the caller under SELECT_CAR_STYLE_KEY with
 * result code 1111, then closes the screen.
 */
package cynemex.userframe.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.bean.CarStyleInfo;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.user.bean.CarStyleBean;

public class SelectCarStyleActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	private ImageView btnClear;
	private EditText editText;
	private CarStyleAdapter carStyleAdapter;
	/**
	 * Holds the latest results: each successful response replaces it and onItemClick indexes it,
	 * so positions match the adapter built from it.
	 */
	private List<CarStyleInfo> searchLists = new ArrayList<CarStyleInfo>();
	public TextView emptyAddressTxt;
	public final static String SELECT_CAR_STYLE_KEY="select_car_style_key";
	private ImageView itemicon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carstyle_select);
		listView = (ListView) findViewById(R.id.list_view);
		btnClear = (ImageView) findViewById(R.id.btnClear);
		editText = (EditText) findViewById(R.id.editText);
		editText.setHint(R.string.empty_carstyle_hint_end);
		emptyAddressTxt = (TextView) findViewById(R.id.empty_carstyle_txt);
		itemicon=(ImageView)findViewById(R.id.item_icon);
		itemicon.setImageResource(R.drawable.input_icon_search);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(StringUtil.isNotEmpty(editText.getText().toString())){
					btnClear.setVisibility(View.VISIBLE);
					loadData();
				}else{
					btnClear.setVisibility(View.GONE);
					clearData();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		
	}
	
	/**
	 * Setting empty text fires the watcher, which then hides this button and clears the results.
	 */
	public void btnClear(View view){
		editText.setText("");
	}
	
	private void loadData(){
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("srhKey", editText.getText().toString());
		requestData(0, "http://203.0.113.10/RideServer/api/common/srhCarType",1 , CarStyleBean.class, this,map);
		
	}

	
	@Override
	public void getResponse(BaseBean baseBean) {
		CarStyleBean carStyleBean = (CarStyleBean) baseBean;
		// Responses with any other status leave the current list and views as they are.
		if (carStyleBean.getStatus().equals("1")) {
			searchLists=carStyleBean.getData();
			// An empty result swaps the list for the empty-state text.
			if (searchLists.size() > 0) {
				carStyleAdapter = new CarStyleAdapter(this, searchLists);
				listView.setAdapter(carStyleAdapter);
				listView.setOnItemClickListener(this);
				listView.setVisibility(View.VISIBLE);
				emptyAddressTxt.setVisibility(View.GONE);
			} else {
				emptyAddressTxt.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
		
	}
	
	
		/**
		 * Empties the current result list and tells the adapter to redraw, so a visible list shows
		 * no rows.
		 */
		private void clearData(){
			if(searchLists!=null){
				searchLists.clear();
			}
			if(carStyleAdapter!=null){
				carStyleAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent mIntent=new Intent();
			// The position indexes searchLists, the same list the adapter was built from.
			mIntent.putExtra(SELECT_CAR_STYLE_KEY,searchLists.get(position));
			setResult(1111, mIntent);
			finish();
		}
}
