/*
 * Lets the user pick at most one bonus from those the server allows for a given goods amount, then
 * hands the choice back to the screen that opened it. onCreate reads the amount and any earlier
 * bonus id from the Intent, registers as listener on the cart model and requests the list.
 * OnMessageResponse passes a successful reply to setBonusList, which marks the earlier choice.
 * onItemClick toggles the selection over the shared dataList and selectedBONUS, and the submit
 * button returns the selection through ReturnCouponResult.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.C6_BonusAdapter;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.braneza.ecmobile.protocol.BonusListResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*    红包界面    */
public class C6_BonusActivity extends BaseActivity implements BusinessResponse,AdapterView.OnItemClickListener {

    private ImageView back;
    private XListView BonusList;
    C6_BonusAdapter bonusAdapter;
    private LinearLayout redPackets_null;
    private Button submit;
    private ShoppingCartModel shoppingCartModel;
    ArrayList<BONUS> dataList = new ArrayList<BONUS>();
    private BONUS selectedBONUS = null;
    /**
     * Id of the bonus chosen before this screen opened; it is 0 when the Intent carries no
     * "select_bonus_id".
     */
    private int prevSelectedBonusId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6_bonus);

        Intent intent = getIntent();
        String goods_amount = intent.getStringExtra("goods_amount");
        prevSelectedBonusId = intent.getIntExtra("select_bonus_id", 0);

        shoppingCartModel = new ShoppingCartModel(this);
        // Registering before GetBonusList is called is what routes the reply to OnMessageResponse.
        shoppingCartModel.addResponseListener(this);

        back = (ImageView)findViewById(R.id.red_papaer_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        redPackets_null = (LinearLayout) findViewById(R.id.red_packet_null);
        BonusList = (XListView)findViewById(R.id.red_packet_list);
        // Both pull gestures are off, so the list shows only the single fetch made at the end of
        // onCreate.
        BonusList.setPullLoadEnable(false);
        BonusList.setPullRefreshEnable(false);
        BonusList.setOnItemClickListener(this);

        submit = (Button)findViewById(R.id.red_papaer_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCouponResult();
            }
        });

        shoppingCartModel.GetBonusList(goods_amount);
    }

    /**
     * Returns RESULT_OK whenever no exception is thrown. The "bonus" extra, holding the selection
     * as JSON text, is added only when a bonus with a non-zero id is selected, so a result without
     * it means no bonus was chosen.
     */
    private void ReturnCouponResult() {
        try {
            Intent intent = new Intent();
            if(selectedBONUS!=null && selectedBONUS.bonus_id != 0) {
            	intent.putExtra("bonus", selectedBONUS.toJson().toString());
            }
            setResult(RESULT_OK, intent);
            finish();
        } catch (JSONException e) {

        }
    }

    /**
     * An empty list clears dataList and swaps the list view for the empty-state layout. Otherwise
     * the new items are appended to dataList, a new adapter is built over it and the list is
     * shown.
     */
    private void setBonusList(ArrayList<BONUS> list) {
        if (list.size()==0) {
            dataList.clear();
            BonusList.setVisibility(View.GONE);
            redPackets_null.setVisibility(View.VISIBLE);
        }
        else {
            dataList.addAll(list);
            for(int i=0; i < dataList.size(); i++) {
            	BONUS item = dataList.get(i);
            	// Marks the bonus the caller had chosen and keeps it as the current selection.
            	if(item.bonus_id == prevSelectedBonusId) {
            		item.selected = true;
            		selectedBONUS = item;
            	}
            }
            bonusAdapter = new C6_BonusAdapter(this, dataList);
            BonusList.setAdapter(bonusAdapter);
            redPackets_null.setVisibility(View.GONE);
            BonusList.setVisibility(View.VISIBLE);
        }
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Only replies whose URL begins with the v2 host plus "/Order/UserCanUseBonus" are
        // handled; any other URL is ignored.
        if(url.startsWith(Constants.getServiceHostForV2()+"/Order/UserCanUseBonus"))
        {
            BonusListResponse bonusResponse = new BonusListResponse();
            bonusResponse.fromJson(jo);
            // succeed == 1 means the list is usable. Any other value shows the server's error_desc
            // in a centred toast and leaves the screen as it was.
            if(bonusResponse.status.succeed == 1)
            {
                setBonusList(bonusResponse.data);
            }
            else {
                ToastView toast = new ToastView(this, bonusResponse.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Positions run one ahead of dataList indexes: position 1 is dataList.get(0), and position
		// 0 is ignored.
		if(i>0){
			BONUS item = dataList.get(i-1);
			// Tapping the selected item clears the selection. Tapping another item clears every
			// flag first, so at most one item is selected at a time.
			if(item.selected){
				item.selected = false;
				selectedBONUS = null;
				bonusAdapter.notifyDataSetChanged();
			}else{
				for(int j=0; j< dataList.size();j++){
					BONUS curitem = dataList.get(j);
					curitem.selected = false;
				}
				item.selected = true;
				selectedBONUS = item;
				bonusAdapter.notifyDataSetChanged();
			}
		}
	}
}
