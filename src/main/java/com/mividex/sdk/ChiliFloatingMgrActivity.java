/*
 * Settings screen where four radio buttons choose how the floating logo snaps to screen edges.
 * Each newly checked button maps to an AdsorptionType, which is broadcast as its ordinal under
 * ChiliFloatService.MSG; the float service's receiver applies it and snaps at once. The title's
 * close icon calls Close().
 */
package com.mividex.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliLog;
import com.mividex.sdk.utils.ChiliResource;

public class ChiliFloatingMgrActivity extends ChiliBaseSDKActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ChiliMgr.screenOrientation);
		setContentView(ChiliResource.GetLayout(this, "chili_floating_mgr"));
		Init();
	}
	
	/**
	 * All four radio buttons share one listener; the title close icon is made visible and wired as
	 * well.
	 */
	void Init(){
		
		RadioButton rButton;
		rButton = (RadioButton) findViewById(ChiliResource.GetID(this,"chili_floating_mgr_radio_none"));
		rButton.setOnCheckedChangeListener(this);
		rButton = (RadioButton) findViewById(ChiliResource.GetID(this,"chili_floating_mgr_radio_leftright"));
		rButton.setOnCheckedChangeListener(this);
		rButton = (RadioButton) findViewById(ChiliResource.GetID(this,"chili_floating_mgr_radio_topbottom"));
		rButton.setOnCheckedChangeListener(this);
		rButton = (RadioButton) findViewById(ChiliResource.GetID(this,"chili_floating_mgr_radio_around"));
		rButton.setOnCheckedChangeListener(this);
		
		ImageView closeImage = (ImageView) findViewById(ChiliResource.GetID(this,"chili_title_close"));
		closeImage.setVisibility(View.VISIBLE);
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if (id == ChiliResource.GetID(this, "chili_title_close")) {
			Close();
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking also fires this callback, so returning early sends one broadcast, for the
		// newly checked button only.
		if (!isChecked) {
			return ;
		}
		
		// Defaults to none, so the none button and any unmatched id both send ordinal 0.
		ChiliFloatService.AdsorptionType type = ChiliFloatService.AdsorptionType.none;
		int id = buttonView.getId();
		
		if (id == ChiliResource.GetID(this, "chili_floating_mgr_radio_none")) {
			
		}else if (id == ChiliResource.GetID(this, "chili_floating_mgr_radio_leftright")) {
			type = ChiliFloatService.AdsorptionType.leftRight;
		}else if (id == ChiliResource.GetID(this, "chili_floating_mgr_radio_topbottom")) {
			type = ChiliFloatService.AdsorptionType.topBottom;
		}else if (id == ChiliResource.GetID(this, "chili_floating_mgr_radio_around")) {
			type = ChiliFloatService.AdsorptionType.around;
		}
		
		ChiliLog.Info("CheckChanged adsType = " + type);
		Intent intent = new Intent(ChiliFloatService.MSG);
		// Only the ordinal is sent; the service maps it back through AdsorptionType.values().
		intent.putExtra(ChiliFloatService.MSG_ADS, type.ordinal());
		sendBroadcast(intent );
	}
}
