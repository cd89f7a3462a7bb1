/*
 * Offers a choice between signing in and registering a new user. It finishes with RESULT_OK as
 * soon as either screen reports success.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import info.torvevan.droid.authenticator.AuthenticatorActivity;
import info.torvevan.droid.authenticator.RegNewUserActivity;

public class Reg1Activity extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reg1);
		Log.v("TorvevanDroid","creat reg1");
	}
    public void startAuthenticatorActivity(View view) {
    	Intent intent=new Intent();
    	intent.setClass(this, AuthenticatorActivity.class);
    	this.startActivityForResult(intent,1);
    }
    public void startRegNewUser(View v) {
    	Intent intent=new Intent();
    	intent.setClass(this, RegNewUserActivity.class);
    	this.startActivityForResult(intent,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Both screens are started with request code 1, so success from either one closes this
    	// screen. A cancelled or failed result leaves it open to choose again.
    	if (requestCode==1 && resultCode==RESULT_OK){
    		Intent intent1=new Intent();
        	this.setResult(Activity.RESULT_OK, intent1);
        	this.finish();
    	}
    }

}
