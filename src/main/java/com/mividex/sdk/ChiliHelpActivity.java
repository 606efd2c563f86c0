/*
 * Help screen with a button that opens a forum address in another app through an ACTION_VIEW
 * intent, and a title close icon that calls Close().
 */
package com.mividex.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliResource;

public class ChiliHelpActivity extends ChiliBaseSDKActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ChiliMgr.screenOrientation);
		setContentView(ChiliResource.GetLayout(this, "chili_help"));
		Init();
	}
	
	void Init(){
		Button button = (Button) findViewById(ChiliResource.GetID(this, "chili_help_open_forum"));
		button.setOnClickListener(this);
		
		ImageView closeImage = (ImageView) findViewById(ChiliResource.GetID(this,"chili_title_close"));
		closeImage.setVisibility(View.VISIBLE);
		closeImage.setOnClickListener(this);
	}
	
	void OpenURL(){
		// The address comes from a string resource looked up by name through ChiliResource; the
		// system picks the app that handles the parsed URI.
		Uri uri = Uri.parse(getString(ChiliResource.GetString(this, "chili_help_forum_adress")));
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
		// Ids are resolved by name on each click, so the button and the close icon are told apart
		// by comparing them.
		int id = v.getId();
		if (id == ChiliResource.GetID(this, "chili_help_open_forum")) {
			OpenURL();
		}else if (id == ChiliResource.GetID(this, "chili_title_close")) {
			Close();
		}
		
	}
	
}
