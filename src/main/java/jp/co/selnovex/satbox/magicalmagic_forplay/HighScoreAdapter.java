package jp.co.selnovex.satbox.magicalmagic_forplay;

import java.util.ArrayList;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * SKELETON
 */
public class HighScoreAdapter extends ArrayAdapter<HighScore> {
	public HighScoreAdapter(Context context, int resource, ArrayList<HighScore> list) {
		super(context, resource, list);
	}
}
