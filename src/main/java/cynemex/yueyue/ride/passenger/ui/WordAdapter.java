/*
 * Feeds preset message texts from WordInfo items into a grid, padding an odd count with a null
 * slot so items pair up; getView draws the padding slot with its prefix hidden.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.WordInfo;

public class WordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WordInfo> data;

    public WordAdapter(Context context, List<WordInfo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Replaces the contents of the existing list in place; e.g. 5 incoming items give 6 entries,
     * the last one null.
     */
    public void setData(List<WordInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        // 奇数条时补一个空项，使网格成对显示
        if (data.size() % 2 == 1)
            this.data.add(null);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so convertView is never reused.
        View view = inflater.inflate(R.layout.layout_word_item, null);
        WordInfo info = getItem(position);
        if (info != null) {
            TextView tvText = (TextView) view.findViewById(R.id.tvText);
            tvText.setText(info.getLeaveMsg());
        } else {
            // A null entry is the padding slot: its prefix view is hidden and the text stays as
            // inflated.
            view.findViewById(R.id.tvPre).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WordInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
