package com.norrora.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.norrora.R;
import com.norrora.android.actionbar.ActionListener;
import com.norrora.fragment.BaseTabFragment;
import com.norrora.fragment.ContainerFragment;
import com.norrora.fragment.ContainerFragment2;
import com.norrora.fragment.ContainerFragment3;
import com.norrora.fragment.ContainerFragment4;
import com.norrora.fragment.WriteContainerFragment;
import com.norrora.model.Profile;
import com.norrora.model.Session;
import com.norrora.net.NetworkUtils;
import com.norrora.net.PendingUploadThread;
import com.norrora.service.MessageService;
import com.norrora.service.uploadPhotoService;
import com.norrora.util.BitmapUtils;

import java.util.Iterator;

/**
 * Main tabbed screen holding five tab containers with tags tab_0 to tab_4.
 */
public class FrameActivity extends FragmentActivity implements ActionListener, MarkerInterface, ArchiveActionCallback, ArchiveStateCallback {
	private PendingUploadThread updateThread;
	private Handler handler;
	FragmentTabHost tabHost;
	RadioGroup tabGroup;
	private ImageView unreadMsgIcon;
	private ImageView infoIcon;
	private ImageView newTweetIcon;
	
	RadioButton tab1Radio;
	private RadioButton tab2Radio;
	private RadioButton tab3Radio;
	RadioButton infoRadio;
	RadioButton tab4Radio;
	private FrameLayout tabFrame;
	
	boolean exitPending = false;
	private Boolean pendingFlag = false;
	
	Profile appSettings = null;
	private final FrameActivity$ServiceReceiver serviceReceiver = new FrameActivity$ServiceReceiver();
	
	/**
	 * Index in this array becomes the tab tag suffix and the tab position; selectMessageTab uses
	 * 3, selectProfileTab 4, selectHomeTab 0.
	 */
	private final Class[] tabClasses = { 
			ContainerFragment4.class, 
			ContainerFragment3.class, 
			WriteContainerFragment.class, 
			ContainerFragment.class, 
			ContainerFragment2.class,  
		};
	
	/**
	 * Returns the first child fragment of parent that is visible, or null when none does.
	 */
	public static Fragment findVisibleFragment(Fragment parent) {
		for(Iterator i = parent.getChildFragmentManager().getFragments().iterator();i.hasNext();) {
			Fragment fr = (Fragment) i.next();
			
			if(null != fr && fr.isVisible()) {
				return fr;
			}
		}
		
		return null;
	}

	static void clearExitPending(FrameActivity activity) {
		activity.exitPending = false;
	}

	static void switchToHomeTab(FrameActivity activity) {
		activity.selectHomeTab();
	}

	/**
	 * Unchecks the other buttons and clears the group before checking infoRadio so only one button
	 * ends up checked.
	 */
	static void selectMessageTab(FrameActivity activity) {
		if(activity.tab1Radio.isChecked()) {
			activity.tab1Radio.setChecked(false);
		}
		
		if(activity.tab4Radio.isChecked()) {
			activity.tab4Radio.setChecked(false);
		}
		
		activity.tabGroup.clearCheck();
		if(!activity.infoRadio.isChecked()) {
			activity.infoRadio.setChecked(true);
		}
		
		// Tab 3 is ContainerFragment in tabClasses.
		activity.tabHost.setCurrentTab(3);
	}
	
	final void selectProfileTab() {
		if(tab1Radio.isChecked()) {
			tab1Radio.setChecked(false);
		}
				
		if(infoRadio.isChecked()) {
			infoRadio.setChecked(false);
		}
		
		tabGroup.clearCheck();
		if(!tab4Radio.isChecked()) {
			tab4Radio.setChecked(true);
		}
			
		// Tab 4 is ContainerFragment2 in tabClasses.
		tabHost.setCurrentTab(4);
	}
	
	private void selectHomeTab() {
		if(tab4Radio.isChecked()) {
			tab4Radio.setChecked(false);
		}
				
		if(infoRadio.isChecked()) {
			infoRadio.setChecked(false);
		}
		
		tabGroup.clearCheck();
		if(!tab1Radio.isChecked()) {
			tab1Radio.setChecked(true);
		}
		
		// Tab 0 is ContainerFragment4 in tabClasses.
		tabHost.setCurrentTab(0);
	}
	
	@Override
	public final void onAction() {
		Fragment topFg;
		String id = tabHost.getCurrentTabTag();
        boolean flag = false;

        if(id.equals("tab_0")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_0");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else if (id.equals("tab_1")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_1");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else if (id.equals("tab_2")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_2");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else if (id.equals("tab_3")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_3");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else if (id.equals("tab_4")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_4");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else {
            flag = true;
        }
        
        // Reached when the current tab has nothing to pop: the first time shows a tip and arms
        // exitPending, a second time clears temp files and finishes.
        if (flag) {
			if (exitPending) {
				BitmapUtils.tempFiles.clear();
				finish();
			} else {
				// Stays set until clearExitPending is called, so a later back press exits straight
				// away.
				exitPending = true;
				Toast.makeText(this, R.string.app_close_tip,
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	@Override
	public final void submitArchive() {
		tabFrame.setVisibility(View.GONE);
	}
	
	@Override
	public final void resetArchive() {
		tabFrame.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onStateChanged() {
		unreadMsgIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onStateReset() {
		unreadMsgIcon.setVisibility(View.VISIBLE);
	}
	
	public final void hideInfoIcon() {
		newTweetIcon.setVisibility(View.INVISIBLE);
	}
	
	public final void showInfoIcon() {
		newTweetIcon.setVisibility(View.VISIBLE);
	}

	public final Fragment getVisibleFragment(){
		for(Iterator i = getSupportFragmentManager().getFragments().iterator(); i.hasNext();){
			Fragment fragment = (Fragment) i.next();
		    if(null != fragment && fragment.isVisible()){
		        return fragment;
		    }
		}
		return null;
	}
	
	/**
	 * Pops the current tab's back stack first; only an empty stack counts toward the two-press
	 * exit.
	 */
	@Override
	public void onBackPressed() {
		Fragment topFg;
		String id = tabHost.getCurrentTabTag();
        boolean flag = false;

        if(id.equals("tab_0")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_0");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else if (id.equals("tab_1")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_1");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else if (id.equals("tab_2")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_2");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else if (id.equals("tab_3")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_3");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else if (id.equals("tab_4")) {
            topFg = (BaseTabFragment)getSupportFragmentManager().findFragmentByTag("tab_4");
            if(!((BaseTabFragment)topFg).popBackStack()) { flag = true; }
        } else {
            flag = true;
        }
        
        if (flag) {
			if (exitPending) {
				BitmapUtils.tempFiles.clear();
				finish();
			} else {
				exitPending = true;
				Toast.makeText(this, R.string.app_close_tip,
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before setup so finishAll can reach this screen; removed again in onDestroy.
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, otherwise the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_frame);
		appSettings = Session.getProfile();
		Session.setLoggedIn(true);

		handler = new FrameMessageHandler(this);
		// The pending upload thread only starts when a network is available at creation.
		if(NetworkUtils.isNetworkAvailable(this)) {
			updateThread = new PendingUploadThread(this, handler);
			updateThread.start();
		}

		tabFrame = (FrameLayout) findViewById(R.id.tabhost_framelayout);
		
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The tab host needs this setup before any tab is added.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tab1Radio = (RadioButton) findViewById(R.id.tab_rb_1);
		tab2Radio = (RadioButton) findViewById(R.id.tab_rb_2);
		tab3Radio = (RadioButton) findViewById(R.id.tab_rb_3);
		infoRadio = (RadioButton) findViewById(R.id.tab_rb_info);
		tab4Radio = (RadioButton) findViewById(R.id.tab_rb_4);
		unreadMsgIcon = (ImageView) findViewById(R.id.main_tab_unread_msg);
		infoIcon = (ImageView) findViewById(R.id.main_tab_info);
		newTweetIcon = (ImageView) findViewById(R.id.main_tab_new_tweet);
		
		for(int i = 0, len = tabClasses.length;i < len; i++) {
			// Tags tab_0 to tab_4 are the ones onBackPressed and onAction look up.
			TabHost.TabSpec spec = tabHost.newTabSpec("tab_" + i).setIndicator(i + "");
			tabHost.addTab(spec, tabClasses[i], null);
		}
		
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
		tabGroup.setOnCheckedChangeListener(new FrameTabCheckedListener(this));

		tab1Radio.setOnClickListener(new FrameFirstClickListener(this));

		infoRadio.setOnClickListener(new FrameSecondClickListener(this));

		tab4Radio.setOnClickListener(new FrameDialogClickListener(this));

		// Starts on the home tab with all badge icons hidden until a broadcast or intent shows
		// them.
		tab1Radio.setChecked(true);    
		
		tabHost.setCurrentTab(0);	
		
		newTweetIcon.setVisibility(View.INVISIBLE);
		unreadMsgIcon.setVisibility(View.INVISIBLE);
		infoIcon.setVisibility(View.INVISIBLE);
		// Polls the unread-message count at once and then on the alarm that onDestroy cancels.
		startService(new Intent(this, uploadPhotoService.class));
		PendingIntent poll = PendingIntent.getService(this, 0, new Intent(this, MessageService.class).setAction("com.norrora.service.MessageService"), PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 60000, 60000, poll);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	    Context context = getApplicationContext();
	    AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    // Rebuilds an intent equal in component and action to the alarm's one so cancel matches
	    // the scheduled pending intent.
	    Intent startServiceIntent = new Intent(context, MessageService.class);
	    startServiceIntent.setAction("com.norrora.service.MessageService");
	    PendingIntent recurringRefresh = PendingIntent.getService(context,
	            0, startServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    alarms.cancel(recurringRefresh);
	    ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Intents with no extras are ignored; with extras, frame_service must be present, since a
		// null value fails in the switch.
		Bundle bundle = intent.getExtras();
		if (bundle != null){
			ComposeType serviceFunc = (ComposeType)bundle.get("frame_service");
			Intent it;
			Bundle b;
			
			switch (serviceFunc){
			case NEWTWEET:
				tabHost.setCurrentTab(0);
				
				showInfoIcon();
				selectHomeTab();
				
				it = new Intent("com.norrora.fragment.TweetFragment");
				b = new Bundle();
				b.putInt("service_tweet_count", bundle.getInt("service_tweet_count"));
				it.putExtras(b);
				sendBroadcast(it);
				break;
			case NEWMESSAGE:			
	    		// Sets tab 3, then selectProfileTab moves to tab 4, so the profile tab ends up
	    		// shown.
	    		tabHost.setCurrentTab(3);
	    		onStateReset();
				selectProfileTab();
				
				// Forwards the message count to the profile fragment by broadcast.
				it = new Intent("com.norrora.fragment.MyselfProfileFragment");
				b = new Bundle();
				b.putInt("service_message_count", bundle.getInt("service_message_count"));
				it.putExtras(b);
				sendBroadcast(it);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(serviceReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(FrameActivity$ServiceReceiver.RECEIVER_TAG);
		serviceReceiver.activity = this;
		registerReceiver(serviceReceiver, filter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
