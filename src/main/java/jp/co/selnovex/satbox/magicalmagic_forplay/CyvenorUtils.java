/*
 * Registers the name-to-resource-id table that the Cyvenor SDK is given for this app's layouts,
 * views, strings and drawables, and then starts the SDK's reward flow. start always calls
 * setAllResouces first, so the table is in place before CyvenorFactory.startReward runs. The
 * optional confirmOfferResultAll call comes last.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import android.app.Activity;

import java.util.HashMap;

import net.cyvenor.sdk.CyvenorFactory;
import net.cyvenor.sdk.Receiver;

/**
 * Metapsリソース・ジェネレーター
 */
public class CyvenorUtils {
    /**
     * Cyvenor Androidリソース一括登録
     */
    public static void setAllResouces () {
        // The map is an anonymous HashMap subclass whose instance initializer runs each put below,
        // so every entry exists before setResouces receives the map.
        CyvenorFactory.setResouces( new HashMap<String, Integer>() {
            // The anonymous subclass inherits Serializable from HashMap, so it declares its own
            // serialVersionUID.
            static final long serialVersionUID = 1L;
            {
            // リソース・レイアウト群
            put( "cyvenor_row", R.layout.cyvenor_row );
            put( "cyvenor_detail", R.layout.cyvenor_detail );
            put( "cyvenor_wall", R.layout.cyvenor_wall );

            // Activity・トップ画面群
            put( "cyvenor_app_title", R.id.cyvenor_app_title );
            put( "cyvenor_wall_list", R.id.cyvenor_wall_list );
            put( "cyvenor_app_name", R.id.cyvenor_app_name );
            // "cyvenor_app_price" and "cyvenor_real_price" map to the same view, as do
            // "cyvenor_real_currency" and "cyvenor_app_currency".
            put( "cyvenor_app_price", R.id.cyvenor_real_price );
            put( "cyvenor_real_currency", R.id.cyvenor_real_currency );
            put( "cyvenor_point", R.id.cyvenor_point );
            put( "cyvenor_currency", R.id.cyvenor_currency );
            put( "cyvenor_summary", R.id.cyvenor_summary );
            put( "cyvenor_intro", R.id.cyvenor_intro );
            put( "cyvenor_app_list_progress", R.id.cyvenor_app_list_progress );
            put( "cyvenor_app_icon", R.id.cyvenor_app_icon );
            put( "cyvenor_detail_main_image", R.id.cyvenor_detail_main_image );
            put( "cyvenor_app_detail_progress", R.id.cyvenor_app_detail_progress );
            put( "cyvenor_download_button", R.id.cyvenor_download_button );
            put( "cyvenor_outcome_condition", R.id.cyvenor_outcome_condition );
            put( "cyvenorWebViewFooter", R.id.cyvenorWebViewFooter );

            put( "cyvenor_real_price", R.id.cyvenor_real_price );
            put( "cyvenor_app_currency", R.id.cyvenor_real_currency );

            // String・各レイアウトマップ
            put( "cyvenor_app_price_label", R.id.cyvenor_app_price_label );
            put( "cyvenorLabelRealCurrency", R.string.cyvenorLabelRealCurrency );
            put( "cyvenorLabelGoMarket", R.string.cyvenorLabelGoMarket );
            put( "cyvenorLabelInstalled", R.string.cyvenorLabelInstalled );
            put( "cyvenorLabelAppFree", R.string.cyvenorLabelAppFree );

            // Drawables come in pairs with _ja and _en suffixes, one pair for free and one for
            // charge.
            put( "free_ja", R.drawable.free_ja );
            put( "free_en", R.drawable.free_en );
            put( "charge_ja", R.drawable.charge_ja );
            put( "charge_en", R.drawable.charge_en );
            }} );
    }

    /**
     * ゲーム内報酬取得用MetapsサービスSDK実装例　サマリー
     * @param activity  呼び出し元のメインとなるActivity
     * @param receiver  Receiverクラス
     * @param endUserId エンドユーザーID
     * @throws Exception
     */
    public static void start ( Activity activity, Receiver receiver, String endUserId, String scenario, boolean autoNotifier, long sleepTerm ) throws Exception {
        // リソース適用
        setAllResouces();

        // The fifth argument is always false whatever autoNotifier is; autoNotifier only decides
        // whether confirmOfferResultAll runs after startReward returns, and an exception from
        // startReward skips that call.
        CyvenorFactory.startReward( activity, receiver, endUserId, scenario, false, sleepTerm );
        if ( autoNotifier )
            CyvenorFactory.confirmOfferResultAll();
    }

}
