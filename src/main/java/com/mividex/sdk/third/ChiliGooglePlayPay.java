/*
 * Runs Google Play in-app billing through IabHelper, keeping all state in static fields that the
 * callbacks share. Init reads the enable flag and public key, starts asynchronous setup, then
 * builds the listeners. A successful setup queries the inventory, which is stored and drained one
 * owned item at a time. Pay launches a purchase flow whose purchase is then consumed. Each consume
 * result is reported to ChiliMgr.onPay as a JSON string before the next owned item is consumed.
 * The host activity must pass its onActivityResult data to ActivityResult so the helper can finish
 * a purchase flow.
 */
package com.mividex.sdk.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliLog;
import com.mividex.sdk.utils.ChiliResource;
import com.gamers.lolex.util.IabHelper;
import com.gamers.lolex.util.IabResult;
import com.gamers.lolex.util.Inventory;
import com.gamers.lolex.util.Purchase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChiliGooglePlayPay {
	// The helper object
	static IabHelper mHelper;
	/**
	 * Set only by Init. While it is false, Pay and ConsumeBagItems return immediately.
	 */
	static boolean isGoolgePlayPayEnable;

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	/**
	 * Holds the last queried inventory. Purchases are erased from it as consumption starts, so
	 * each later ConsumeBagItems call moves on to the next owned SKU.
	 */
	static Inventory m_inventory =null;
	/**
	 * Returns false when no helper exists because billing is disabled or Init has not run.
	 * Otherwise it returns the helper's own answer on whether it handled the request.
	 */
	public static Boolean ActivityResult( int requestCode, int resultCode, Intent data)
	{
		if(mHelper != null)
			return mHelper.handleActivityResult(requestCode, resultCode, data);
		else return false;
	}
	// Listener that's called when we finish querying the items and
	// subscriptions we
	// own
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

	// Callback for when a purchase is finished
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	// Called when consumption is complete
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

	
	/**
	 * Consumes at most one item per call. The first owned SKU is erased from the cached inventory
	 * before its asynchronous consume starts, and the consume listener calls this method again.
	 * With SKUs A and B, A is consumed, then B, and then the empty list stops the chain.
	 */
	private static void ConsumeBagItems()
	{
		if(m_inventory == null) return;
		if(isGoolgePlayPayEnable == false) return;
		
		List<String> bagSkus = m_inventory.getAllOwnedSkus();
		if(bagSkus == null || bagSkus.size() == 0) return;
		
		String consumeSku = bagSkus.get(0);
		Purchase  consumePurchase = m_inventory.getPurchase(consumeSku);
		if(consumePurchase != null)
		{
			m_inventory.erasePurchase(consumeSku);
			mHelper.consumeAsync(consumePurchase, mConsumeFinishedListener);
		}
	}

	public static void Init()
	{

		isGoolgePlayPayEnable = ChiliMgr.context.getResources().getBoolean(ChiliResource.GetBool(ChiliMgr.context, "is_googleplay_pay_enable"));
		if(isGoolgePlayPayEnable == false)
		{
			ChiliLog.FInfo("Disable googlePlayPay");
			return;
		}

		ChiliLog.Info( "InitGoolgePlayPay");
		try{
			String base64EncodedPublicKey=ChiliMgr.context.getString(ChiliResource.GetString(ChiliMgr.context, "googleplay_pay_publickey"));
			ChiliLog.Info( "Creating IAB helper.");
			mHelper = new IabHelper(ChiliMgr.context, base64EncodedPublicKey);
			// debug logging stays off
			mHelper.enableDebugLogging(false);
			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			ChiliLog.Info("Starting setup.");
			// SetupListeners runs after startSetup returns. The inventory query in this callback
			// relies on mGotInventoryListener having been assigned by then.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					ChiliLog.Info( "Setup finished.");

					if (!result.isSuccess()) {
						complain("Problem setting up in-app billing: " + result);
						return;
					}
					
					// IAB is fully set up. Now, let's get an inventory of stuff
					// we own.
					ChiliLog.Info( "Setup successful. Querying inventory.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			});
			SetupListeners();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static void SetupListeners()
	{
		// Listener that's called when we finish querying the items and
		// subscriptions we
		// own
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				ChiliLog.Info( "Query inventory finished.");

				// Is it a failure?
				if (result.isFailure()) {
					complain("Failed to query inventory: " + result);
					return;
				}
				ChiliLog.Info("Query inventory was successful.");
				// Consume whatever owned items are still in the bag
				m_inventory = inventory;
				ConsumeBagItems();
			}
		};

		// Called when consumption is complete
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				
				ChiliLog.Info("Consumption finished. Purchase: " + purchase + ", result: "
				+ result);
				
				if (result.isSuccess()) {
					ChiliLog.Info( "Consumption successful. Provisioning.");
					ChiliLog.Info( "Consumption successful. Signature:" + purchase.getSignature());
					ChiliLog.Info( "Consumption successful. OriginalJson:" + purchase.getOriginalJson());
					ChiliLog.Info( "Consumption successful. Token:" + purchase.getToken());
					ChiliLog.Info( "Consumption successful. Sku:" + purchase.getSku());
					
		    		// The success payload carries the result, the purchase's original JSON as
		    		// signData, and its Signature.
		    		JSONObject json = new JSONObject();
				    try  
					{  
				    	json.put("result", ChiliMgr.PayResult.success.toString());
				    	json.put("signData", purchase.getOriginalJson());
				    	json.put("Signature", purchase.getSignature());
				    	ChiliLog.Info("json:" + json.toString());
				    	ChiliMgr.onPay.OnPaySuccess(json.toString());
				    	ChiliMat.doMatPayFinish();
					} catch (JSONException e)  
					{  
						e.printStackTrace();  
					}  
				} else {
					// The failure payload has only the result field.
					JSONObject json = new JSONObject();
					try {	
						
							json.put("result", ChiliMgr.PayResult.fail.toString());
				    	}
				    catch (JSONException e)  
					{  
						e.printStackTrace();  
					}
					
					complain("Error while consuming: " + result);
					ChiliMgr.onPay.OnPayFail(json.toString());

				}

				ChiliLog.Info("End consumption flow.");
				
				// This runs after both success and failure, and the failed item was already
				// erased, so one failed consume does not stop the rest of the cached inventory.
				ConsumeBagItems();

			}
		};

		// Callback for when a purchase is finished
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			
				ChiliLog.Info( "Purchase finished: " + result + ", purchase: " + purchase);

				if (result.isFailure()) {
					JSONObject json = new JSONObject();
					try {
				    	json.put("result", ChiliMgr.PayResult.fail.toString());
					} catch (JSONException e)  
					{  
						e.printStackTrace();  
					}
					ChiliMgr.onPay.OnPayFail(json.toString());

					return;
				} else if (!verifyDeveloperPayload(purchase)) {
					complain("Error purchasing. Authenticity verification failed.");
					return;
				}
				
				ChiliLog.Info("Purchase successful.");
				// The purchase goes straight to consumption, so success reaches onPay only after
				// the consume finishes.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);

			}
		};
	}

	public static void Pay(String _sku)
	{
		if(!isGoolgePlayPayEnable)
			return;
		ChiliLog.Info( "Upgrade button clicked; launching purchase flow for upgrade.");
		try {
			// Uses ChiliMgr.context as the activity and an empty developer payload, and the result
			// returns through ActivityResult under RC_REQUEST. A NullPointerException, for example
			// when mHelper was never created, is only logged.
			mHelper.launchPurchaseFlow(((Activity)ChiliMgr.context), 
					_sku, RC_REQUEST, mPurchaseFinishedListener, "");
	
		} catch (IllegalStateException e) {
			ChiliLog.Error( e.toString());
		} catch (NullPointerException e)
		{
			ChiliLog.Error( e.toString());
		}
	}

	// The developer payload is not checked; every purchase is accepted.
	static boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}
	/**
	 * Every complaint is logged and also shown to the user as a dialog with a single OK button,
	 * built on ChiliMgr.context.
	 */
	static void complain(String message) {
		
		ChiliLog.Info( "**** Lolex Error: " + message);
		alert("Error: " + message);
	}
	static void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(ChiliMgr.context);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		ChiliLog.Info( "Showing alert dialog: " + message);
		bld.create().show();
	}
}
