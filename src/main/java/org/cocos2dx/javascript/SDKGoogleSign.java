/*
 * Bridges Google Sign-In to the JavaScript side. init builds a sign-in client that asks for an ID
 * token and the email, so it must run before login. login reports a cached account at once, or
 * starts the sign-in activity, whose result comes back through onActivityResult to
 * handleSignInResult. Every path ends in sendJSResult, which calls googleLoginCallback with result
 * 1 plus userInfo, or result 0.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.slots.rummy.casino.games.free.R;

import org.cocos2dx.javascript.service.SDKClass;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKGoogleSign extends SDKClass{

	private static final String TAG = "GOOGLE_SIGN";
	/**
	 * Request code that tags the sign-in intent, so onActivityResult handles only its own result
	 * among those forwarded to this object.
	 */
	private static final int RC_SIGN_IN = 666;
	/**
	 * Static and set in init, so every instance shares the last activity that was initialised.
	 */
	private static AppActivity mainActivity;
	private GoogleSignInClient mGoogleSignInClient;

	private void handleSignInResult(Task<GoogleSignInAccount> task) {
		try {
			// getResult throws ApiException when sign-in failed or was cancelled, which turns into
			// a result 0 callback.
			GoogleSignInAccount account = task.getResult(ApiException.class);
			sendJSResult(account);
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
			sendJSResult(null);
		}
	}

	private void sendJSResult(GoogleSignInAccount acc){
		JSONObject res = new JSONObject();
		try {
			if(acc == null){
				res.put("result",0);
			}else{
				res.put("result",1);
				JSONObject userInfo = new JSONObject();
				userInfo.put("email",acc.getEmail());
				String imgUrl = "";
				// A missing photo URL falls back to the empty string, so the img key is still
				// written.
				if(acc.getPhotoUrl()!=null)imgUrl = acc.getPhotoUrl().toString();
				userInfo.put("name",acc.getDisplayName());
				userInfo.put("img",imgUrl);
				userInfo.put("id_token",acc.getIdToken());
				res.put("userInfo",userInfo);
			}
		} catch (JSONException e) {
			// If a put fails, the callback below still fires with whatever was added before the
			// failure.
			e.printStackTrace();
		}
    	ProjUtil.callJS("googleLoginCallback",res);
	}

	@Override
	public void init(Context con){
		super.init(con);
		// The cast throws ClassCastException unless the context passed to init is an AppActivity.
		mainActivity = (AppActivity) getContext();
		GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getContext().getString(R.string.google_sign_client_id))
				.requestEmail();
		GoogleSignInOptions gso = gsoBuilder.build();
		mGoogleSignInClient = GoogleSignIn.getClient(mainActivity,gso);
	}

	public void login(){
		// A previously signed-in account skips the sign-in UI and goes straight to the callback.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
		if(account==null){
			Intent signInIntent = mGoogleSignInClient.getSignInIntent();
			mainActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
		}else{
			sendJSResult(account);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the sign-in intent started in login()
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
	}
}
