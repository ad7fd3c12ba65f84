package jp.co.selnovex.satbox.magicalmagic_forplay;

import java.util.List;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * SKELETON
 */
public class RankAdapter extends ArrayAdapter<RankStrDelivery> {
	public RankAdapter(Context context, int resource, List<RankStrDelivery> list) {
		super(context, resource, list);
	}
}
