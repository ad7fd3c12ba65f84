/*
 * Shows local-ranking rows. Each RankStrDelivery puts its rank number and three strings into the
 * rank, score, date and time views of one row layout.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * マイランキングの行（list_local: 順位, スコア, 年月日, 時分秒）
 */
public class RankAdapter extends ArrayAdapter<RankStrDelivery> {
	private LayoutInflater mInflater;
	private int mResource;

	public RankAdapter(Context context, int resource, List<RankStrDelivery> list) {
		// Unlike HighScoreAdapter, the list goes to ArrayAdapter as it is, so rows are read from
		// the caller's own list.
		super(context, resource, list);
		mInflater = LayoutInflater.from(context);
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(mResource, parent, false);
		}
		RankStrDelivery item = getItem(position);
		((TextView) view.findViewById(R.id.local_rank)).setText(String.valueOf(item.getRankNo()));
		((TextView) view.findViewById(R.id.local_score)).setText(item.getItem1());
		((TextView) view.findViewById(R.id.local_date)).setText(item.getItem2());
		((TextView) view.findViewById(R.id.local_time)).setText(item.getItem3());
		return view;
	}
}
