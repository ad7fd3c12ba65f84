/*
 * Inserts one score into a 99-slot local ranking kept in the "prefkey" SharedPreferences.
 * onMyScoreEntry reads every slot, appends the new score with the current time, sorts all 100
 * entries by score from high to low and writes the first 99 back, so the lowest entry drops off.
 * subPrefID is part of every key, so different IDs keep separate rankings in the same file.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class GameMyEntry {

	private Context context;
	private String subPrefID;
	private int entryScore;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 */
	public GameMyEntry(final Context context, final String subPrefID,
			final int entryScore) {
		super();
		this.context = context;
		this.subPrefID = subPrefID;
		this.entryScore = entryScore;
	}

	/**
	 * マイランキング
	 */
	public void onMyScoreEntry() {
		SharedPreferences pref = context.getSharedPreferences("prefkey",
				Context.MODE_PRIVATE);

		ArrayList<RankStrDelivery> itemSort = new ArrayList<RankStrDelivery>();
		itemSort.clear();
		for (int i = 0; i < 99; i++) {
			int intRankNo = i + 1;
			String strRankNo = String.format("%02d", intRankNo);
			// Keys are "MyScore" or "MyDate" plus subPrefID plus "01" to "99". An unset slot reads
			// as score 0 with the all-nines placeholder date.
			int intScore = pref.getInt("MyScore" + subPrefID + strRankNo, 0);
			String strDate = pref.getString("MyDate" + subPrefID + strRankNo,
					"9999/99/99 99:99:99");
			itemSort.add(new RankStrDelivery(intScore, strDate, "", ""));
		}

		// 現在日時の文字列を作成
		Calendar calendar = Calendar.getInstance();
		int myYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1.
		int myMonth = calendar.get(Calendar.MONTH) + 1;
		int myDay = calendar.get(Calendar.DATE);
		int myHour = calendar.get(Calendar.HOUR_OF_DAY);
		int myMinute = calendar.get(Calendar.MINUTE);
		int mySecond = calendar.get(Calendar.SECOND);
		String strDate = String.format("%04d", myYear) + "/"
			    + String.format("%02d", myMonth) + "/"
			    + String.format("%02d", myDay) + " "
			    + String.format("%02d", myHour) + ":"
			    + String.format("%02d", myMinute) + ":"
			    + String.format("%02d", mySecond);

		// The new entry goes last, and Collections.sort is stable, so on a tie it stays below the
		// stored entry with the same score.
		itemSort.add(new RankStrDelivery(this.entryScore, strDate, "", ""));
		// ソート（入力された点数で降順）
		Collections.sort(itemSort, new Comparator<RankStrDelivery>() {
			public int compare(RankStrDelivery o1, RankStrDelivery o2) {
				int val1 = o1.getRankNo();
				int val2 = o2.getRankNo();
				// Subtracting in reverse order sorts from high to low.
				return (val2 - val1);
			}
		});

		SharedPreferences.Editor editor = pref.edit();
		for (int i = 0; i < 99; i++) {
			int intRankNo = i + 1;
			String strRankNo = String.format("%02d", intRankNo);
			// Only indices 0 to 98 are written, so the 100th and lowest entry is discarded. For
			// example, a new score of 0 against 99 stored zeros is the one lost.
			RankStrDelivery rsd = itemSort.get(i);
			editor.putInt("MyScore" + subPrefID + strRankNo, rsd.getRankNo());
			editor.putString("MyDate" + subPrefID + strRankNo, rsd.getItem1());
		}
		// All 198 keys go out in one edit, and commit writes them synchronously.
		editor.commit();
	}
}
