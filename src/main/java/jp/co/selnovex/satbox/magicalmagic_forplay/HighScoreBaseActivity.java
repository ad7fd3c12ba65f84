/*
 * Base activity for ranking screens. It fills the ListView world_rank either from the online
 * ranking or from the local ranking in SharedPreferences. getHighScore starts a fetch through
 * GetScoreController whose listener numbers the returned scores from 1, binds them with
 * HighScoreAdapter, calls the setFocus hook and shows a result toast. getLocalHighScore reads the
 * first 50 local slots and binds them with RankAdapter. Both need world_rank in the subclass
 * layout, and getHighScore relies on mAppContext having been set in onCreate.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Util;
import jp.co.selnovex.satbox.scoreranklib.GetScoreController;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.Score;

public class HighScoreBaseActivity extends BaseActivity {
    /**
     * Created on the first fetch and cleared on later ones, so each result replaces the previous
     * rows.
     */
    private ArrayList<HighScore> mScoreList;
    private HighScoreAdapter mAdapter;
    private ListView mListView;
    /**
     * Application context used inside the fetch listener; it stays null until onCreate has run.
     */
    private Context mAppContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = getApplicationContext();


    }

    /**
     * ハイスコアを取得します。
     */
    protected void getHighScore(int gameId) {

        if (mScoreList != null) {
            mScoreList.clear();
        } else {
            mScoreList = new ArrayList<HighScore>();
        }

        final GetScoreController controller
                = new GetScoreController(gameId);

        // The controller gets this activity and a rank value of 100 before the listener is
        // attached and the request starts.
        controller.setActivity(this);
        controller.setRank(100);
        controller.setOnFinishListener(new HttpCommunicationListener() {
            @Override
            public void onFinish(boolean result) {
                Toast toast;
                if (result) {
                    toast = Toast.makeText(mAppContext, R.string.net_success, Toast.LENGTH_LONG);
                    List<Score> score = controller.getHighScoreList();

                    // A successful result with a null list still shows the success toast but
                    // leaves the ListView unchanged.
                    if (score != null) {
                        // Ranks follow the order of the returned list: the first Score gets 1, the
                        // second gets 2, and so on.
                        int rank = 1;
                        for (Score data : score) {
                            HighScore highScore = new HighScore(rank,
                                    data.getScore(), data.getName());
                            mScoreList.add(highScore);

                            rank++;
                        }

                        // A new adapter is built over the refilled list each time and attached to
                        // world_rank.
                        mAdapter = new HighScoreAdapter(mAppContext, R.layout.list, mScoreList);
                        mListView = (ListView) findViewById(R.id.world_rank);
                        mListView.setAdapter(mAdapter);
                        mListView.setScrollingCacheEnabled(false);

                    }
                } else {
                    // The failure text depends on whether Util.isConnected reports a connection,
                    // so a server failure and a missing network get different messages.
                    if (Util.isConnected(mAppContext)) {
                        toast = Toast.makeText(mAppContext, R.string.net_failure1_1,
                                Toast.LENGTH_LONG);
                    } else {
                        toast = Toast.makeText(mAppContext, R.string.net_failure1_2,
                                Toast.LENGTH_LONG);
                    }
                }
                // setFocus runs after every outcome, just before the toast; it is an empty hook
                // here.
                setFocus();
                toast.show();
            }
        });

        controller.getHighScore();
    }

    /**
     * Empty here; getHighScore calls it after every fetch result, success or failure.
     */
    public void setFocus() {

    }

    /**
     * Back key disabled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back key down
                        return true;
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * ハイスコアを取得します。（ローカル）
     */
    protected void getLocalHighScore(String subPrefID) {

        SharedPreferences pref = getSharedPreferences("prefkey", Context.MODE_PRIVATE);
        List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();

        // Only slots 01 to 50 are shown, out of the 99 that GameMyEntry writes.
        for (int i = 0; i < 50; i++) {
            int intRankNo = i + 1;
            String strRankNo = String.format("%02d", intRankNo);
            String strScore = String.valueOf(pref.getInt("MyScore" + subPrefID + strRankNo, 0));
            String strDate = pref.getString("MyDate" + subPrefID + strRankNo, "9999/99/99 99:99:99");
            // The stored date is split at fixed positions: characters 0-9 hold the date and 11-18
            // the time. For example, the placeholder "9999/99/99 99:99:99" gives "9999/99/99" and
            // "99:99:99".
            String strYMD = strDate.substring(0, 10);
            String strHMS = strDate.substring(11, 19);
            // Here the first constructor argument is the slot number and the score is passed as
            // text, unlike GameMyEntry, which passes the score first.
            dataList.add(new RankStrDelivery(intRankNo, strScore, strYMD, strHMS));
        }
        RankAdapter rankAdapter = new RankAdapter(getApplicationContext(), R.layout.list_local, dataList);
        ListView rankListView = ( ListView )findViewById( R.id.world_rank );
        rankListView.setAdapter( rankAdapter );
    }


}
