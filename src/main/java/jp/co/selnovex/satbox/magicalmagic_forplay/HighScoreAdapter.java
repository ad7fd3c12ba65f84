/*
 * Shows world-ranking rows. Each HighScore fills the rank, name and score views of one row layout,
 * and rows the list hands back are reused.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * ワールドランキングの行（list: 順位, 名前, スコア）。
 * 渡されたリストは写して持つ: HighScoreBaseActivity は次の取得の前に元のリストを clear するので、
 * 表示中の行が通知なしに消えないようにする。
 */
public class HighScoreAdapter extends ArrayAdapter<HighScore> {
	private LayoutInflater mInflater;
	private int mResource;

	public HighScoreAdapter(Context context, int resource, ArrayList<HighScore> list) {
		// The list is copied here, so later changes to the caller's list never reach this adapter;
		// new rows must come through a new adapter or through ArrayAdapter's own add and clear.
		super(context, resource, new ArrayList<HighScore>(list));
		mInflater = LayoutInflater.from(context);
		mResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(mResource, parent, false);
		}
		HighScore item = getItem(position);
		((TextView) view.findViewById(R.id.list_rank)).setText(String.valueOf(item.getRank()));
		((TextView) view.findViewById(R.id.list_name)).setText(item.getName());
		((TextView) view.findViewById(R.id.list_score)).setText(String.valueOf(item.getHighScore()));
		return view;
	}
}
