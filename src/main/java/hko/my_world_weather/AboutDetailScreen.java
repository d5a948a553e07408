/*
 * Shows one page of about-style text under a banner, chosen by the integer "mode" extra of the
 * launching intent. onCreate applies a theme before super.onCreate, loads title strings for the
 * saved "lang" preference, and builds the action bar title. It then picks the text file and banner
 * for the mode; the host and HKO modes go through SetHost, which picks both from a language code.
 * FormatScreen runs last, once every view has been found, and sizes the banner and text from the
 * screen size and density.
 */
package hko.my_world_weather;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import common.FormatHelper;
import common.ResourceHelper;

import java.util.HashMap;

public class AboutDetailScreen extends SherlockActivity {
	public final static int	ABOUT_MY_WORLD_WEATHER = 1;
	public final static int	ABOUT_WMO = 2;
	public final static int	ABOUT_HKO = 3;
	public final static int	ABOUT_CUSTOM = 4;
	public final static int	VERSION = 5;
	public final static int	DISCLAIMER = 6;
	public final static int	ABOUT_HOST_SC = 11;
	public final static int	ABOUT_HOST_TC = 12;
	public final static int	ABOUT_HOST_DE = 13;
	public final static int	ABOUT_HOST_EN = 14;
	public final static int	ABOUT_HOST_ES = 15;
	public final static int	ABOUT_HOST_KR = 16;
	public final static int	ABOUT_HOST_PL = 17;
	public final static int	ABOUT_HOST_PT = 18;
	public final static int	ABOUT_HOST_OM = 19;
	public final static int ABOUT_HOST_FR = 20;
	public final static int ABOUT_HOST_IT = 21;
	
	/**
	 * Opened from the "my_world_weather" preference file; its "lang" key, defaulting to "en",
	 * picks the translation language and the title bar layout.
	 */
	private SharedPreferences prefs;
	/**
	 * Maps keys from the translation file to display strings; only the two title keys are read
	 * here.
	 */
	private HashMap<String, String> translate;
	private TextView txt_title_1, txt_title_2, txt_content;
    private ImageView img_banner;
    private LinearLayout root_view;
    /**
     * Read from the intent extra "mode"; when the extra is absent it is 1, so the
     * ABOUT_MY_WORLD_WEATHER page is shown.
     */
    private int mode;
    
    public void onCreate(Bundle savedInstanceState) {
    	//Set theme
		SetTheme();
		
		//Split action bar
		getSherlock().setUiOptions (ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		
    	// SetTheme and the split-bar option run before this call, because a theme only applies to
    	// views created after it is set.
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.about_detail_screen);
        //Loading translation
    	prefs = getSharedPreferences("my_world_weather", 0);
    	translate = ResourceHelper.GetText(this, "about_detail_screen/about_detail_screen", prefs.getString("lang", "en"));

    	//Action bar
    	getSupportActionBar().setHomeButtonEnabled(false);
    	getSupportActionBar().setDisplayUseLogoEnabled(true);
    	getSupportActionBar().setDisplayShowCustomEnabled(true);
    	getSupportActionBar().setDisplayShowTitleEnabled(false);
    	//Set logo/title bar design
    	if (prefs.getString("lang", "en").equals("om")){
    		getSupportActionBar().setLogo(R.drawable.blank);
    		getSupportActionBar().setCustomView(R.layout.title_om);
    	}
    	else{
    		getSupportActionBar().setLogo(R.drawable.wmo_logo);
    		getSupportActionBar().setCustomView(R.layout.title);
    	}
        // getCustomView returns whichever title layout was set just above, so both title views
        // must be looked up after setCustomView.
        txt_title_1 = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
        txt_title_1.setText(translate.get("txt_title_1"));
        txt_title_2 = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
        txt_title_2.setText(translate.get("txt_title_2"));

        root_view = (LinearLayout)findViewById(R.id.root_layout);
        img_banner = (ImageView)findViewById(R.id.img_banner);
        txt_content = (TextView)findViewById(R.id.txt_content);
        // The text is cleared first so a mode that matches no branch shows empty text. For
        // example, mode 7 skips every branch, leaving "" and the banner the layout gives.
        txt_content.setText("");

        mode = getIntent().getIntExtra("mode", 1);
        if (mode == ABOUT_MY_WORLD_WEATHER){
        	// GetAllText reads the whole text file for the language, and every literal
        	// "[new_line]" marker is then swapped for FormatHelper.new_line.
        	txt_content.setText(ResourceHelper.GetAllText(this, "about_detail_screen/about_my_world_weather", 
        			prefs.getString("lang", "en")
        			).replace("[new_line]", FormatHelper.new_line));
        	img_banner.setImageResource(R.drawable.wmo_banner2);
        }
        else if (mode == ABOUT_WMO){
        	txt_content.setText(ResourceHelper.GetAllText(this, "about_detail_screen/about_wmo", 
        			prefs.getString("lang", "en")
        			).replace("[new_line]", FormatHelper.new_line));
        	img_banner.setImageResource(R.drawable.wmo_banner2);
        }
        else if (mode == ABOUT_HKO){
        	// The HKO page follows the saved language and passes false, so SetHost reads the
        	// about_hko file rather than about_host.
        	SetHost(prefs.getString(
        		"lang", 
        		"en"), false);
        }
        else if (mode == ABOUT_HOST_SC){
        	// The host modes ignore the saved language and pass a fixed code with true, so the
        	// about_host file in that code is shown.
        	SetHost("sc", true);
        }
        else if (mode == ABOUT_HOST_TC){
        	SetHost("tc", true);
        }
        else if (mode == ABOUT_HOST_DE){
        	SetHost("de", true);
        }
        else if (mode == ABOUT_HOST_EN){
        	SetHost("en", true);
        }
        else if (mode == ABOUT_HOST_ES){
        	SetHost("es", true);
        }
        else if (mode == ABOUT_HOST_KR){
        	SetHost("kr", true);
        }
        else if (mode == ABOUT_HOST_PL){
        	SetHost("pl", true);
        }
        else if (mode == ABOUT_HOST_PT){
        	SetHost("pt", true);
        }
        else if (mode == ABOUT_HOST_OM){
        	SetHost("om", true);
        }
        else if (mode == ABOUT_HOST_FR){
        	SetHost("fr", true);
        }
        else if (mode == ABOUT_HOST_IT){
        	SetHost("it", true);
        }
        else if (mode == ABOUT_CUSTOM){
        	txt_content.setText(ResourceHelper.GetAllText(this, "about_detail_screen/about_custom", 
        			prefs.getString("lang", "en")
        			).replace("[new_line]", FormatHelper.new_line));
        	// The custom page removes the banner from the root layout, so no image takes space;
        	// FormatScreen still resizes the detached view.
        	root_view.removeView(img_banner);
        }
        else if (mode == VERSION){
        	txt_content.setText(ResourceHelper.GetAllText(this, "about_detail_screen/version", 
        			prefs.getString("lang", "en")
        			).replace("[new_line]", FormatHelper.new_line));
        	img_banner.setImageResource(R.drawable.wmo_banner2);
        }
        else if (mode == DISCLAIMER){
        	txt_content.setText(ResourceHelper.GetAllText(this, "about_detail_screen/disclaimer", 
        			prefs.getString("lang", "en")
        			).replace("[new_line]", FormatHelper.new_line));
        	img_banner.setImageResource(R.drawable.wmo_banner2);
        }

        FormatScreen();
    }

    /**
     * Back finishes this activity, returning to whichever screen started it.
     */
    public void onBackPressed() {
    	finish();
	}
    
	/**
	 * No menu items are inflated; returning true still lets the options menu be shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	return true;
    }
    
    /**
     * The flag picks the file (about_host when true, about_hko when false), both read in lang. The
     * banner is then picked by lang, and "sc" and "tc" share sc_banner. For example, SetHost("tc",
     * true) shows about_host in "tc" with sc_banner. A code matching no branch leaves the layout's
     * banner.
     */
    private void SetHost(String lang, Boolean forceEnglish){
    	if (forceEnglish)
    		txt_content.setText(ResourceHelper.GetAllText(this, "about_detail_screen/about_host", 
    				lang
    				).replace("[new_line]", FormatHelper.new_line));
    	else
    		txt_content.setText(ResourceHelper.GetAllText(this, "about_detail_screen/about_hko", 
    				lang
    				).replace("[new_line]", FormatHelper.new_line));
    	
    	if (lang.equals("sc") || lang.equals("tc"))
    		img_banner.setImageResource(R.drawable.sc_banner);
    	else if (lang.equals("de"))
    		img_banner.setImageResource(R.drawable.de_banner);
    	else if (lang.equals("en"))
    		img_banner.setImageResource(R.drawable.en_banner);
    	else if (lang.equals("es"))
    		img_banner.setImageResource(R.drawable.es_banner);
    	else if (lang.equals("kr"))
    		img_banner.setImageResource(R.drawable.kr_banner);
    	else if (lang.equals("pl"))
    		img_banner.setImageResource(R.drawable.pl_banner);
    	else if (lang.equals("pt"))
    		img_banner.setImageResource(R.drawable.pt_banner);
    	else if (lang.equals("om"))
    		img_banner.setImageResource(R.drawable.om_banner);
    	else if (lang.equals("fr"))
    		img_banner.setImageResource(R.drawable.fr_banner);
    	else if (lang.equals("it"))
    		img_banner.setImageResource(R.drawable.it_banner);
    }
	
	//Set theme
	private void SetTheme(){
		// For the two device names checked, no theme is set and the manifest theme stays;
		// otherwise FormatHelper.GetTheme supplies it.
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx")
			|| FormatHelper.GetDevice(this).equals("M032x"))
			return;
		else
			setTheme(FormatHelper.GetTheme(this));
	}
	
	//Format screen
	private void FormatScreen(){
		// The same two device names keep the layout's default title, banner and text sizes.
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx")
			|| FormatHelper.GetDevice(this).equals("M032x"))
			return;
		
		//Title
		FormatHelper.SetMainTitle(this, txt_title_1);
		FormatHelper.SetSubTitle(this, txt_title_2);
		
		//Picture and text size
		if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5){
			FormatHelper.FormatViewSize(img_banner, 972, 243);
			FormatHelper.FormatTextSizeSP(txt_content, 16);
		}
		else if (FormatHelper.GetScreenSize(this) == 4){
			FormatHelper.FormatViewSize(img_banner, 540, 135);
			FormatHelper.FormatTextSizeSP(txt_content, 18);
		}
		else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5){
			FormatHelper.FormatViewSize(img_banner, 972, 243);
			FormatHelper.FormatTextSizeSP(txt_content, 16);
		}
		else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3){
			FormatHelper.FormatViewSize(img_banner, 648, 162);
			FormatHelper.FormatTextSizeSP(txt_content, 16);
		}
		else if (FormatHelper.GetScreenSize(this) == 3){
			FormatHelper.FormatViewSize(img_banner, 312, 78);
			FormatHelper.FormatTextSizeSP(txt_content, 16);
		}
		else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7){
			FormatHelper.FormatViewSize(img_banner, 972, 243);
			FormatHelper.FormatTextSizeSP(txt_content, 16);
		}
		else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6){
			FormatHelper.FormatViewSize(img_banner, 972, 243);
			FormatHelper.FormatTextSizeSP(txt_content, 16);
		}
		else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5){
			FormatHelper.FormatViewSize(img_banner, 648, 162);
			FormatHelper.FormatTextSizeSP(txt_content, 16);
		}
		else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4){
			FormatHelper.FormatViewSize(img_banner, 448, 112);
			FormatHelper.FormatTextSizeSP(txt_content, 14);
		}
		else if (FormatHelper.GetScreenSize(this) == 2){
			FormatHelper.FormatViewSize(img_banner, 312, 78);
			FormatHelper.FormatTextSizeSP(txt_content, 14);
		}
		else if (FormatHelper.GetScreenSize(this) == 1){
			FormatHelper.FormatViewSize(img_banner, 220, 55);
			FormatHelper.FormatTextSizeSP(txt_content, 14);
		}
	}
}
