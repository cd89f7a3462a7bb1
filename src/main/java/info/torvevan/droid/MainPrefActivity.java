/*
 * Shows the app's settings screen and keeps its summaries, titles and icons in step with the
 * stored account, subscription expiry, sync settings and downloaded data file. onCreate loads the
 * XML and hands each preference a listener object that holds this activity and calls back into its
 * methods. refreshAccount either picks the first account of the app's type or starts Reg1Activity,
 * and onActivityResult sends each result back into refreshAccount or checkAccountAndStorage. The
 * data file is country + ".mc7.1" under the "spcam" external files directory; refreshDataStatus
 * starts DownloadFileDialog when it is missing, and the mirror methods post to one of three
 * servers indexed 0 to 2.
 */
package info.torvevan.droid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Base64;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import info.torvevan.droid.net.HttpClientFactory;
import info.torvevan.droid.prefs.CountryList;
import info.torvevan.droid.custpref.SeekBarPreferenceN1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainPrefActivity extends PreferenceActivity {

	/**
	 * Set to the activity itself in onCreate, not to the application context.
	 */
	Context appContext;
	/**
	 * Initialised when the activity is constructed, so it can be used before onCreate runs.
	 */
	Context activityContext = this;
	
	SharedPreferences prefs;
	PackageManager packageManager;
	Preference countryPref;
	private Preference homeAddressPref; 
	PreferenceScreen accountScreen;
    private Preference regNewAccountPref;
    private Preference subscribeNewPref;
	private Preference subscriptionPref;
	Preference welrenixUpdatePref;
    private Preference welrenixUpdateIconPref;
    PreferenceScreen addPrefScreen;
    ListPreference buttonBarPref;
    ListPreference autoDownloadIntervalPref;
    private CheckBoxPreference individualRatingPref;
	ListPreference obgRatingPref;
	PreferenceScreen advancedSettingsScreen;
	CheckBoxPreference autoDownloadPref;
	ListPreference cursorTouchPref;
	/* Store current logged account. */
	Account currentAccount = null;
	String accountName = "";
	ProgressDialog progressDialog;
	GoogleAnalyticsTracker tracker;
	File dataFile;
	Account[] accounts;
	AccountManager accountManager;
	/**
	 * Parsed from the interval list value and passed to addPeriodicSync, which takes a period in
	 * seconds.
	 */
	long syncInterval;
	/**
	 * Subscription expiry in Unix seconds, read from the "sub" preference; 0 means no
	 * subscription.
	 */
	private int subscriptionTime;
	int pendingCount;
	/**
	 * 0 or 1/2 from app.getSubscriptionStatus(); refreshDataStatus picks a status text from it.
	 */
	int subscriptionStatus = 0;
	/**
	 * 0 records that addPrefScreen has been removed from the advanced screen.
	 */
	int state;
	String password;
	/**
	 * Request codes for startActivityForResult; onActivityResult also handles the literal codes 1,
	 * 2 and 5.
	 */
	private final int requestDownloadFile = 20;
	private final int requestCountry = 21;
	private final int requestRegister = 22;
	IconResolver iconResolver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
        
		tracker = GoogleAnalyticsTracker.getInstance();
		// The tracker session is started before any preference work, so every later listener can
		// use it.
		tracker.startNewSession("UA-XXXXXXXX-X", this);
		
		accountManager = AccountManager.get(getApplicationContext());
		
		app.loadSettings();
		
		addPreferencesFromResource(R.xml.settings);

		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		packageManager=getPackageManager();
		iconResolver = new IconResolver();
				
		
		// The keys passed to findPreference must match R.xml.settings, or the casts and setter
		// calls that follow fail.
		accountScreen = (PreferenceScreen) findPreference("accaunt");
		subscriptionPref = findPreference("sub");
        regNewAccountPref = findPreference("reg_new_acc");
        subscribeNewPref = findPreference("subscribe_new");
        subscribeNewPref.setOnPreferenceClickListener(new SubscribeNewListener(this));
        
        // Runs before the auto-download setup so that currentAccount is already set; with no
        // account it starts registration and currentAccount stays null, which skips the periodic
        // sync below.
        refreshAccount();

		
		findPreference("sound_settings").setOnPreferenceClickListener(new SoundSettingsListener(this));
		
		autoDownloadPref = (CheckBoxPreference) findPreference("settings_auto_download");
		autoDownloadPref.setOnPreferenceClickListener(new AutoDownloadListener(this));
         
		autoDownloadIntervalPref = (ListPreference) findPreference("settings_auto_download_interval");
		// The summary shows the label of the selected entry, not the stored value.
		autoDownloadIntervalPref.setSummary(autoDownloadIntervalPref.getEntry());
		// The stored value must be a numeric string, or parseLong throws NumberFormatException.
		syncInterval = Long.parseLong(autoDownloadIntervalPref.getValue());
		if (currentAccount != null) {
		// Registers a periodic sync for the account with no extras, using the interval in seconds.
		ContentResolver.addPeriodicSync(currentAccount, DummyProvider.AUTHORITY, Bundle.EMPTY, syncInterval);
		ContentResolver.getPeriodicSyncs(currentAccount, DummyProvider.AUTHORITY);
		}
		autoDownloadIntervalPref.setOnPreferenceChangeListener(new AutoDownloadIntervalListener(this));
        // Sets the checkbox state from the platform sync flags, not from the saved preference.
        refreshAutoDownloadState();
        // Настройки прозрачности отключаются для Android ниже 3.0 (API 11).
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            ((SeekBarPreferenceN1) findPreference("vis_Setings_alfa")).setEnabled(false);
            ((SeekBarPreferenceN1) findPreference("add_text_button_alpha")).setEnabled(false);
        }


		//---мои объекты---
        findPreference("my_objects").setOnPreferenceClickListener(new MyObjectsListener(this));
		
		//---Тест звука---
		findPreference("tts_test").setOnPreferenceClickListener(new TtsTestListener(this));
		
		//---Тест внешнего вида---
		findPreference("vis_test").setOnPreferenceClickListener(new VisTestListener(this));
		
		
		//---Дополнительные настройки---
		
		advancedSettingsScreen = (PreferenceScreen) findPreference("Advanced_Settings");
		addPrefScreen = (PreferenceScreen) findPreference("addPreferenceScreen");
		// The extra screen is detached when the activity starts, and state 0 records that.
		advancedSettingsScreen.removePreference(addPrefScreen);
		state = 0; // 0 = hidden
        findPreference("advanced_settings_alert").setOnPreferenceClickListener(new AdvancedAlertListener(this));

		buttonBarPref = (ListPreference) findPreference("button_bar_orientation");
		
		// The summary shows the current entry label; the listener keeps it up to date after
		// changes.
		buttonBarPref.setSummary(buttonBarPref.getEntry());
		
		buttonBarPref.setOnPreferenceChangeListener(new ButtonBarOrientationListener(this));
        findPreference("lang").setOnPreferenceChangeListener(new LangChangeListener(this));

		cursorTouchPref = (ListPreference) findPreference("perfCursToch");
		
		cursorTouchPref.setSummary(cursorTouchPref.getEntry());
		
		cursorTouchPref.setOnPreferenceChangeListener(new CursorTouchListener(this));

		
		
		obgRatingPref = (ListPreference) findPreference("obg_rating");
		
		// The summary is built from the raw stored value and not from the entry label.
		setObgRatingSummary(obgRatingPref.getValue());
		
		obgRatingPref.setOnPreferenceChangeListener(new ObgRatingListener(this));



		individualRatingPref = (CheckBoxPreference) findPreference("obg_individual_rating");
		// When the individual-rating checkbox is checked, the shared rating list is disabled.
		setObgRatingEnabled(individualRatingPref.isChecked());
		individualRatingPref.setOnPreferenceChangeListener(new ObgIndividualListener(this));

		
		countryPref = findPreference("Select_a_country");
		homeAddressPref = findPreference("home_address");
		homeAddressPref.setOnPreferenceClickListener(new HomeAddressListener(this));
        welrenixUpdateIconPref = findPreference("welrenix_update");
		countryPref.setOnPreferenceClickListener(new CountryClickListener(this));
			
		
		findPreference("std_types").setOnPreferenceClickListener(new StdTypesListener(this));
				

		//---дополнительные типы---
		findPreference("ext_types").setOnPreferenceClickListener(new ExtTypesListener(this));
				
		
		// May start DownloadFileDialog for result if the data file is missing or shorter than 9
		// bytes.
		refreshDataStatus();

		
		//---ярлык запуска из фоновогоэ режима---
		findPreference("add_bgmode_shortcut").setOnPreferenceClickListener(new BgModeShortcutListener(this));

		
		//---обновление базы---
		welrenixUpdatePref = findPreference("welrenix_update");
		welrenixUpdatePref.setOnPreferenceClickListener(new WelrenixUpdateListener(this));
		refreshDataStatus();
		
		regNewAccountPref.setOnPreferenceClickListener(new RegNewAccountListener(this));

		findPreference("online_forum").setOnPreferenceClickListener(new OnlineForumListener(this));

        
        //---Сохранение настроек---
        findPreference("settings_upload").setOnPreferenceClickListener(new SettingsUploadListener(this));

				
		//---Загрузка настроек---
        findPreference("settings_download").setOnPreferenceClickListener(new SettingsDownloadListener(this));

		
		//---Сброс настроек---	
        findPreference("settings_reset").setOnPreferenceClickListener(new SettingsResetListener(this));

        findPreference("tel_call").setOnPreferenceClickListener(new TelCallListener(this));

        findPreference("sound_voice_packages").setOnPreferenceClickListener(new VoicePackagesListener(this));
        findPreference("mute_plugin").setOnPreferenceClickListener(new MutePluginListener(this));

		// Loaded before updateAccountTitle, because that call uses it to build the subscription
		// summary.
		subscriptionTime = prefs.getInt("sub", 0);
        updateAccountTitle();
        //Service call
        AsyncHttpClient client = new AsyncHttpClient();
        // Every request from this activity uses the same user agent string.
        client.setUserAgent("MCD/mc7.1");

        // Asynchronous request for the subscription expiry; SubExpResponseHandler gets this
        // activity to report back to.
        client.post("http://www.speedradar.example/api/v7/subexp.php",
                new RequestParams(HttpClientFactory.createParams(appContext, false)), new SubExpResponseHandler(MainPrefActivity.this));

		String currLanguage = activityContext.getResources().getConfiguration().locale.getLanguage();
		// The help video prompt appears only while the "help_video" flag is still true (true by
		// default) and the UI language is Russian.
		if (prefs.getBoolean("help_video", true) && "ru".equals(currLanguage)) {
			AlertDialog.Builder helpVideoBuilder = new AlertDialog.Builder(this);
			helpVideoBuilder.setIcon(R.drawable.ic_dialog_info48);
			helpVideoBuilder.setTitle(R.string.help_video);
            helpVideoBuilder.setCancelable(true);
            helpVideoBuilder.setPositiveButton(R.string.yes, new HelpVideoListener(this));
            helpVideoBuilder.setNegativeButton(R.string.no, new HelpVideoCancelListener(this));
            helpVideoBuilder.setMessage(R.string.helpVideoMessage);
            helpVideoBuilder.show();
		}

	}
	
	/**
	 * The checkbox mirrors the account's own sync flag. When the global master sync switch is off,
	 * the preference is disabled and its summary explains why; a single space clears that summary.
	 */
	private void refreshAutoDownloadState() {
		Boolean checked = ContentResolver.getSyncAutomatically(currentAccount, DummyProvider.AUTHORITY);
		Boolean enabled = ContentResolver.getMasterSyncAutomatically();
		if (enabled) {
			autoDownloadPref.setSummary(" ");
		} else {
			autoDownloadPref.setSummary(R.string.autoDownloadOff);
		}
		autoDownloadPref.setEnabled(enabled);
		
		autoDownloadPref.setChecked(checked);
	}

    /**
     * Prompt shown when the stored account is the guest account "mcguest"; it has only a positive
     * button, handled by GuestDialogListener.
     */
    final void showGuestLoginDialog(){
        AlertDialog.Builder guestDialogBuilder = new AlertDialog.Builder(this);
        guestDialogBuilder.setIcon(R.drawable.ic_dialog_info48);
        guestDialogBuilder.setTitle(R.string.guestAlerLoginTitle);
        guestDialogBuilder.setCancelable(true);
        guestDialogBuilder.setPositiveButton(R.string.yes, new GuestDialogListener(this));
        guestDialogBuilder.setMessage(R.string.guestAlerLogin);
        guestDialogBuilder.show();
    }
	
	/**
	 * Takes the expiry in Unix seconds and sets a "no subscription", expired, active or today
	 * summary. The date is written as day.month.year with no zero padding. The month gets +1
	 * because Calendar months start at 0, so day 5 with month index 2 becomes "5.3.year". The
	 * method always returns false.
	 */
	boolean updateSubscriptionSummary(int expiry){
		if (expiry == 0){
			accountScreen.setSummary(getString(R.string.subscriptionStatus) + getString(R.string.subscriptionStatusNo));
		} else {
			Calendar expirationDate = Calendar.getInstance();
			// The cast to long comes before multiplying by 1000; as an int, any expiry above
			// 2,147,483 seconds would overflow.
			expirationDate.setTimeInMillis((long) expiry * 1000);

			Calendar calendar = Calendar.getInstance();


			if (expirationDate.before(calendar)) {
				accountScreen.setSummary(getString(R.string.subscriptionStatus) + getString(R.string.subscriptionStatusExpired) + expirationDate.get(Calendar.DATE) + "." + (expirationDate.get(Calendar.MONTH) + 1) + "." + expirationDate.get(Calendar.YEAR));
			} else if (expirationDate.after(calendar)) {
				accountScreen.setSummary(getString(R.string.subscriptionStatus) + getString(R.string.subscriptionStatusActive) + " " + expirationDate.get(Calendar.DATE) + "." + (expirationDate.get(Calendar.MONTH) + 1) + "." + expirationDate.get(Calendar.YEAR));
			} else if (expirationDate.equals(calendar)) {
				accountScreen.setSummary(getString(R.string.subscriptionStatus) + getString(R.string.subscriptionStatusToday));
			}
			
		}
		return false;
	}
	
	/**
	 * Like refreshAccount, but once an account exists it goes on to fetch data. A guest account
	 * gets the login prompt. Any other account reloads settings and checks free external space,
	 * then either warns or starts a download from mirror 0 with status code 0 and no error text.
	 * With no account, registration is started.
	 */
	final void checkAccountAndStorage(){
		accounts = accountManager.getAccountsByType("info.torvevan.droid");
	    if(accounts.length > 0) {
	    	currentAccount = accounts[0];
	    	accountName = currentAccount.name;
	    	password = accountManager.getPassword(currentAccount);
	    	updateAccountTitle();
	    }
        if (currentAccount != null) {
	    	if ("mcguest".equals(currentAccount.name)){
	    		showGuestLoginDialog();
	    	} else {
	        	app.loadSettings();
		        prefs = PreferenceManager.getDefaultSharedPreferences(this);
				
		    	// Same path that refreshDataStatus checks, built from app.country after settings
		    	// are reloaded.
		    	dataFile = new File(getExternalFilesDir("spcam"), app.country + ".mc7.1");
		    	
		        // getFreeSpace exists only from API 9, hence the version check. The limit is 5 ×
		        // 1024 × 1024 = 5,242,880 bytes.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD  && Environment.getExternalStorageDirectory().getFreeSpace() < 5*1024*1024) {
		            AlertDialog.Builder lowStorageBuilder = new AlertDialog.Builder(activityContext); 
		            lowStorageBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		            lowStorageBuilder.setCancelable(true);
		            lowStorageBuilder.setPositiveButton("ok", new LowStorageDialogListener(this));
		            lowStorageBuilder.setTitle(getString(R.string.warning));
		            lowStorageBuilder.setMessage(R.string.lowMemoryAlert);
		            lowStorageBuilder.show();
		            
		    	} else {
		    		downloadFromMirror(0, 0, null);
		    	}		    
		    }
	    } else {
	    	refreshAccount();
	    }
	}

	
	/**
	 * Routes finished child activities. Country selection, data download, registration and code 1
	 * results refresh the account. If the data download is cancelled, the country list opens. Code
	 * 2 also checks account and storage, and code 5 stores the chosen home address.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode==requestCountry){
            if(resultCode == Activity.RESULT_OK){
               refreshAccount();
            }

        }
        else if(requestCode==requestDownloadFile){
            if(resultCode == Activity.RESULT_OK){
                refreshAccount();
            }
            else if(resultCode == Activity.RESULT_CANCELED){
                // Cancelling the data download sends the user to pick a country, and that result
                // comes back here as requestCountry.
                startActivityForResult(new Intent(activityContext, CountryList.class), requestCountry);
            }
        }
        else if(requestCode == requestRegister){
            if(resultCode == Activity.RESULT_OK){
                refreshAccount();
                updateAccountTitle();
            }
        }
        else if(requestCode==1){
            if(resultCode == Activity.RESULT_OK){
                refreshAccount();
            }
		}
		if(requestCode==2){
			if(resultCode == Activity.RESULT_OK){
				refreshAccount();
                checkAccountAndStorage();
			}
		
		}
		
		if(requestCode==5){
			if(resultCode == Activity.RESULT_OK){
				// Coordinates arrive as int extras and default to 0 when missing.
				int homeLatitude = data.getIntExtra( "latitude", 0);
				int homeLongitude = data.getIntExtra( "longitude", 0);
				String displayName = data.getStringExtra("addressDisplayName");
			
				// Each commit writes to storage separately, so the three values are saved one
				// after another.
				prefs.edit().putInt("home_latitude", homeLatitude).commit();
				prefs.edit().putInt("home_longitude", homeLongitude).commit();
				prefs.edit().putString("home_addressDisplayName", displayName).commit();
				homeAddressPref.setTitle(displayName);
			}
		
		}
		
		
	}
    /**
     * Uses the first account of the app's type, if any. If there is none, it starts Reg1Activity
     * with "skipoff" set to false, and a RESULT_OK there comes back through onActivityResult into
     * this method again.
     */
    private void refreshAccount() {
        accounts = accountManager.getAccountsByType("info.torvevan.droid");
        if(accounts.length > 0) {
            currentAccount = accounts[0];
            accountName = currentAccount.name;
            password = accountManager.getPassword(currentAccount);
            updateAccountTitle();
        } else {
            Intent intent = new Intent();

                intent.setClass(appContext, Reg1Activity.class);
                intent.putExtra("skipoff", false);
                MainPrefActivity.this.startActivityForResult(intent, requestRegister);

        }

    }
	/**
	 * The prefix text and the raw value are joined with no separator.
	 */
	public final void setObgRatingSummary(String value) {
		obgRatingPref.setSummary(getText(R.string.OBG_Rating_Sub) + value);
	}


	
	/**
	 * Reloads settings so that app.country is current, then checks the data file. A file of at
	 * least 9 bytes sets the country summary to its modification time and subscription text, and
	 * sets a green or red update icon. A smaller or missing file clears the summary and starts
	 * DownloadFileDialog.
	 */
	public final void  refreshDataStatus() {
		app.loadSettings();
		String strstatus = getText(R.string.download_file_sub) + ": ";
		// This local variable is separate from the dataFile field and hides it inside this method.
		File dataFile = new File(appContext.getExternalFilesDir("spcam"), app.country + ".mc7.1");
		if(dataFile.exists() && dataFile.length()>=9){
			Date fDate = new Date(dataFile.lastModified());
			// 72 × 60 × 60 × 1000 = 259,200,000 ms, which fits in an int; a file changed after
			// this point counts as fresh.
			Date threeDaysAgo = new Date(System.currentTimeMillis()-72*60*60*1000);
			subscriptionStatus	= app.getSubscriptionStatus();
			// Status 0 and statuses 1 or 2 each add a text; any other value adds nothing after the
			// colon.
			if(subscriptionStatus == 0)
                strstatus += getText(R.string.status_subscription_0);
			else if(subscriptionStatus == 1 || subscriptionStatus == 2)
                strstatus += getText(R.string.status_subscription_1);
            SimpleDateFormat myDateFormat = new SimpleDateFormat("dd.MM.yyyy,HH:mm",Locale.getDefault());
			String strDate = myDateFormat.format(fDate);
            countryPref.setSummary(getText(R.string.modify_date) + ": " + strDate + "\n" + strstatus);
            // Preference.setIcon exists only from API 11, hence the version check.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // Add Icon
                if(fDate.after(threeDaysAgo))
                    welrenixUpdateIconPref.setIcon(R.drawable.ic_update_green);
                else
                    welrenixUpdateIconPref.setIcon(R.drawable.ic_update_red);

            }
		} else {
			countryPref.setSummary("");
			Intent intent = new Intent();
			intent.setClass(this, DownloadFileDialog.class);
        	startActivityForResult(intent, requestDownloadFile);
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		refreshAutoDownloadState();
		// Looks up the saved ISO code in the isoNames array and takes the country name at the same
		// index from names, so the two arrays must stay in the same order. A code with no match
		// leaves the title unchanged.
		String preSelect = prefs.getString("iso", "0");
        CharSequence[] countryNames = getResources().getTextArray(R.array.names); // Названия стран
        CharSequence[] countryCodes = getResources().getTextArray(R.array.isoNames); // Код стран
        for(int i =0; i<countryCodes.length; i++)
        if(countryCodes[i].equals(preSelect)){
			countryPref.setTitle(countryNames[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                countryPref.setIcon(iconResolver.getIcon(countryCodes[i] + ""));
        }
		// Refreshed on every resume, so returning from the download or country screens updates the
		// status.
		refreshDataStatus();
        refreshAccount();
        updateAccountTitle();
		subscriptionTime = prefs.getInt("sub", 0);
		updateSubscriptionSummary(subscriptionTime);
        // The extra STARTING_PAGE == 1 opens the "sub_new" screen directly.
        if(getIntent().getIntExtra("STARTING_PAGE",0) == 1){
            setPreferenceScreen((PreferenceScreen)findPreference("sub_new"));
        }
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// closed here.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.hide();
			progressDialog.dismiss();
		}
		
       if(isFinishing()){
            setResult(Activity.RESULT_OK, new Intent());  
       }
				
	}
    /**
     * Does nothing until an account is known. A guest gets a fixed title. Any other account shows
     * its name, its subscription summary, and loses the register-new-account entry. The title of
     * the sub-screen's dialog is changed too when that screen is open.
     */
    private void updateAccountTitle(){
        if (currentAccount == null) return;
        if ("mcguest".equals(currentAccount.name)){
            accountScreen.setTitle(R.string.guestLogin);
            Dialog accountDialog = accountScreen.getDialog();
            if(accountDialog != null)
                accountDialog.setTitle(R.string.guestLogin);
        }
        else{
            accountScreen.setTitle(currentAccount.name);
            Dialog accountDialog = accountScreen.getDialog();
            if(accountDialog != null)
                accountDialog.setTitle(currentAccount.name);
            updateSubscriptionSummary(subscriptionTime);
            // Removing a preference that is already gone has no effect, so repeated calls are
            // harmless.
            accountScreen.removePreference(regNewAccountPref);
        }
    }

	public final void setObgRatingEnabled(boolean ratingIndividual) {
		obgRatingPref.setEnabled ( !ratingIndividual  );
	}
	
	/**
	 * Writes the current version code into prefs first, so the uploaded XML file contains it. It
	 * then sends the default shared preferences file to the server as multipart field
	 * "preferences", and SavePrefResponseHandler handles the reply.
	 */
	public final void uploadPreferences() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.uploadPreferencesProgressTitle));
        
		prefs.edit().putInt("ver_code", VersionUtil.getVersionCode(appContext)).commit();
		AsyncHttpClient client= new AsyncHttpClient();
		client.setUserAgent("MCD/mc7.1");
		RequestParams params = new RequestParams(HttpClientFactory.createParams(appContext, false));

		File file = new File(getApplicationInfo().dataDir, "shared_prefs/info.torvevan.droid_preferences.xml");
		try {
			// If the file is missing, the error is only printed and the request is sent without
			// it.
			params.put("preferences", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	
		
        client.post("http://www.speedradar.example/api/v7/save_pref.php",  params,  new SavePrefResponseHandler(this));
        
	}
	
	/**
	 * Stores the version code the same way as the upload, then asks the server for saved
	 * preferences; LoadPrefResponseHandler gets both this activity and the context to apply them.
	 */
	public final void downloadPreferences() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.downloadPreferencesProgressTitle));
        
		prefs.edit().putInt("ver_code", VersionUtil.getVersionCode(appContext)).commit();
		AsyncHttpClient client= new AsyncHttpClient();
		client.setUserAgent("MCD/mc7.1");
        client.post("http://www.speedradar.example/api/v7/load_pref.php", 
        		new RequestParams(HttpClientFactory.createParams(appContext, false)),
        		new LoadPrefResponseHandler(this, appContext));
	}
	
	/**
	 * Shows an alert chosen by status. 401 maps to a fixed string. 455 takes the server's message
	 * from the Base64 "MC-Msg" header, read as UTF-8; the last matching header wins, and no header
	 * leaves the message empty. Any other status shows a registration error text with the
	 * exception message and the code in brackets.
	 */
	public final void onHttpFailure(int responseCode, cz.msebera.android.httpclient.Header[] headers, Throwable exception){
		String errorMessage = "";
		if(responseCode == 401){
			errorMessage = getString(R.string.Error401);
		} else if(responseCode == 455){
			for (int i =0 ;i< headers.length; i++) {
				if(headers[i].getName().equalsIgnoreCase("MC-Msg")){
					byte[] data = Base64.decode(headers[i].getValue(), Base64.DEFAULT);
					try {
						errorMessage = new String(data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		
		} else {
			errorMessage = getString(R.string.errorRegistration) + "\n" +  exception.getMessage() + "(" + responseCode + ")";
		}
		
       	AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
       	errorBuilder.setCancelable(true);
       	errorBuilder.setPositiveButton("ok", null);
       	errorBuilder.setMessage(errorMessage);
       	errorBuilder.show();
		
	}
	
	/**
	 * Posts a status code and error text to the subexp endpoint on the second host, which is not
	 * the host onCreate uses.
	 */
	public final void sendThrowReport(int stcode, String throwStr) {
		AsyncHttpClient client= new AsyncHttpClient();
		client.setUserAgent("MCD/mc7.1");
		RequestParams params = new RequestParams(HttpClientFactory.createParams(appContext, false));
		params.put("stcode", String.valueOf(stcode));
		params.put("throw", throwStr);
        client.post("http://www.speedradar1.example/api/v7/subexp.php",  params,  new ThrowReportResponseHandler(this));  
	}

	/**
	 * Only mirror indexes 0 to 2 send a request; a higher index does nothing. The timeout grows by
	 * 5 s per index, so mirror 2 waits 50000 + 2 × 5000 = 60000 ms. The response goes to a ".tmp"
	 * file beside the data file, and MirrorDownloadHandler is told which mirror was used. The
	 * method always returns false.
	 */
	boolean downloadFromMirror(final int mirror, final int stcode, final String throwStr) {
        if(mirror<=2){
		String[] urls = { "http://www.speedradar.example/api/v7/mc7.1.php",
                            "http://www.speedradar1.example/api/v7/mc7.1.php",
                            "http://www.speedradar2.example/api/v7/mc7.1.php"
                        };
        int defaultTimeout = 50000;
        int timeout = defaultTimeout+mirror*5000;
        RequestParams params = new RequestParams(HttpClientFactory.createParams(appContext, true));
        params.put("country", app.country);
        params.put("stcode", String.valueOf(stcode));
        params.put("throw", throwStr);
        AsyncHttpClient client;
        Looper looper = Looper.myLooper();
        // The async client needs a Looper on the calling thread to deliver callbacks, so a thread
        // without one uses the blocking SyncHttpClient.
        if(looper == null) {
            client = new SyncHttpClient();
        } else {
            client = new AsyncHttpClient();
        }
        client.setTimeout(timeout);
        client.setUserAgent("MCD/mc7.1");
        String url = urls[mirror] ;
        File tmpFile = new File(getExternalFilesDir("spcam"), app.country + ".mc7.1.tmp");
        client.post(url,  params, new MirrorDownloadHandler( this, tmpFile, mirror));
        }
        return false;
	}

	// Opens the mute plugin if it is installed, otherwise its market page.
	void openMutePlugin() {
		PackageInfo packageInfo;
		try {
			// Throws NameNotFoundException when the plugin is not installed, which sends control
			// to the store intent below.
			packageInfo = packageManager.getPackageInfo("info.torvevan.mcdpluginmute", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		if (packageInfo != null) {
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage("info.torvevan.mcdpluginmute");
			// An installed package with no launcher activity returns null, and then nothing is
			// started.
			if (launchIntent != null) {
				startActivity(launchIntent);
			}
		} else {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse("market://details?id=" + "info.torvevan.mcdpluginmute"));
			startActivity(marketIntent);
		}
	}

	/**
	 * Works like downloadFromMirror with the same mirror range and timeouts, but calls the info
	 * endpoint, writes to ".mc7.1info.tmp" and replies through InfoDownloadHandler.
	 */
	boolean downloadInfoFromMirror(final int mirror, final int stcode, final String throwStr) {
        if(mirror<=2){
		String[] urls = { "http://www.speedradar.example/api/v7/mc7.1info.php",
                            "http://www.speedradar1.example/api/v7/mc7.1info.php",
                            "http://www.speedradar2.example/api/v7/mc7.1info.php"
                        };
        int defaultTimeout = 50000;
        int timeout = defaultTimeout+mirror*5000;
        RequestParams params = new RequestParams(HttpClientFactory.createParams(appContext, true));
        params.put("country", app.country);
        params.put("stcode", String.valueOf(stcode));
        params.put("throw", throwStr);
        AsyncHttpClient client;
        Looper looper = Looper.myLooper();
        if(looper == null) {
            client = new SyncHttpClient();
        } else {
            client = new AsyncHttpClient();
        }
        client.setTimeout(timeout);
        client.setUserAgent("MCD/mc7.1");
        String url = urls[mirror] ;
        File tmpFile = new File(getExternalFilesDir("spcam"), app.country + ".mc7.1info.tmp");
        client.post(url,  params, new InfoDownloadHandler( this, tmpFile, mirror));
        }
        return false;
	}

	
}
