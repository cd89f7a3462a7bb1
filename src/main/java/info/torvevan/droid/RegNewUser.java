/*
 * Collects a new account's user name, email and two password entries, validates them on send, and
 * starts a RegisterTask with this activity once every check passes. The email field is prefilled
 * from the first Google account on the device, if there is one. Validation runs in a fixed
 * cascade: user name, then email, then passwords, then the agreement box. Each stage runs only if
 * the one before it passed. A failing stage turns its label red with an error text, and a passing
 * stage restores the normal text in white.
 */
package info.torvevan.droid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class RegNewUser extends Activity {
	
	EditText userField;
	EditText mailField;
	EditText pass1Field;
	EditText pass2Field;
	
	TextView userLabel;
	TextView mailLabel;
	TextView pass1Label;
	TextView pass2Label;
	
	CheckBox agreeBox;
	Button sendButton;
	
	Context context;
	AccountManager accountManager;
	String defaultMail;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.regnewuser);
				
		this.context=this;
		this.accountManager=AccountManager.get(this);
		
		this.userField=(EditText) this.findViewById(R.id.editTextUser);
		this.mailField=(EditText) this.findViewById(R.id.editTextMail);
		this.pass1Field=(EditText) this.findViewById(R.id.editTextPass1);
		this.pass2Field=(EditText) this.findViewById(R.id.editTextPass2);

		this.userLabel=(TextView) this.findViewById(R.id.textViewUser);
		this.mailLabel=(TextView) this.findViewById(R.id.textViewMail);
		this.pass1Label=(TextView) this.findViewById(R.id.textViewPass1);
		this.pass2Label=(TextView) this.findViewById(R.id.textViewPass2);
		
		this.agreeBox=(CheckBox) this.findViewById(R.id.checkBox1);
		this.sendButton=(Button) this.findViewById(R.id.buttonSend);
		
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		List<String> emails = new LinkedList<String>();
		for (Account account : accounts) {
		  emails.add(account.name);
		}
		// defaultMail ends up as the first account name, or "" when there is none, so it is never
		// left null.
		this.defaultMail=null;
		if(!emails.isEmpty() && emails.get(0)!= null){
			this.defaultMail=emails.get(0);
		}
		if(this.defaultMail!=null){
			this.mailField.setText(this.defaultMail);
		}
		else{
			this.defaultMail="";
		}
		
		
	}

	public void send(View v){
		// The user name and email are trimmed but the passwords are not, so spaces in a password
		// count toward its length and fail the word-character check.
		String user=this.userField.getText().toString().trim();
		String mail=this.mailField.getText().toString().trim();
		String pass1=this.pass1Field.getText().toString();
		String pass2=this.pass2Field.getText().toString();
		boolean userValid=false;
		boolean mailValid=false;
		boolean passwordsValid=false;
		boolean agreementGiven=false;
		
		boolean agree=this.agreeBox.isChecked();
		// A stage that is not reached keeps its label as the last attempt left it, so a red error
		// from an earlier send can remain while an earlier field now fails.
		if(user.length()<5){
			this.userLabel.setText(R.string.reg_err10);
			this.userLabel.setTextColor(Color.RED);			
		}
		else{
			userValid=true;
			this.userLabel.setText(R.string.reg_login);
			this.userLabel.setTextColor(Color.WHITE);
		}
		if(userValid){
    		if (mail.length()==0 || !Pattern.compile("^.+@.+\\.[a-z]+").matcher(mail).matches()) { 
    			this.mailLabel.setText(R.string.reg_err12);
    			this.mailLabel.setTextColor(Color.RED);	
    		}else{
    			mailValid=true;
    			this.mailLabel.setText(R.string.reg_email);
    			this.mailLabel.setTextColor(Color.WHITE);
    		}
		};
		if(mailValid){
			// A password needs at least four characters, all of them ASCII letters, digits or
			// underscore, and the two entries must be equal. A mismatch marks both labels.
			if(pass1.length()<4){
    			Log.v("TorvevanDroid","pass <4");	
    			this.pass1Label.setText(R.string.reg_err16);
        		this.pass1Label.setTextColor(Color.RED);	
			}
			else if (!Pattern.compile("\\w+").matcher(pass1).matches()) { 
    			this.pass1Label.setText(R.string.reg_err14);
        		this.pass1Label.setTextColor(Color.RED);	
    		}
    		else if(!pass1.equals(pass2)){
    			Log.v("TorvevanDroid","p1 != p2");
    			this.pass1Label.setText(R.string.reg_err13);
    			this.pass2Label.setText(R.string.reg_err13);
    			this.pass1Label.setTextColor(Color.RED);
    			this.pass2Label.setTextColor(Color.RED);	   
    		}
			else{
    			passwordsValid=true;
    			this.pass1Label.setText(R.string.reg_pass1);
    			this.pass2Label.setText(R.string.reg_pass2);
        		this.pass1Label.setTextColor(Color.WHITE);	
        		this.pass2Label.setTextColor(Color.WHITE);	
			}
    		
		}
		if(passwordsValid){
	        if(!agree){
	        	this.agreeBox.setTextColor(Color.RED);
	        }
	        else{
	        	agreementGiven=true;
	        	this.agreeBox.setTextColor(Color.WHITE);
	        }
	        
		}
		if(agreementGiven){
    		// The send button is disabled before the task starts, which blocks repeat taps on it
    		// meanwhile.
    		this.sendButton.setEnabled(false);

    		new RegisterTask(this).execute();  		
    		
		}
	}

	
}
