/*
 * Downloads a chart image for one city on a background thread, saves it to external storage, and
 * shows it in a zoomable view once the UI handler receives message 1. The city id and mode come
 * from the starting intent. The image URL comes from a per-language string resource, with the city
 * and temperature unit filled in. Until the image arrives, a progress bar is shown and the image
 * layout stays invisible. An orientation listener closes the screen when the device, after being
 * turned sideways, is turned back upright or upside down.
 */
package hko.my_world_weather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import common.FormatHelper;
import common.ResourceHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.apache.http.util.ByteArrayBuffer;

import third_party.TouchImageView2;

public class ChartScreen extends Activity
	implements 
		Handler.Callback
{
	private OrientationChangeHandler orient_change_handler;
	private SharedPreferences prefs;
	/**
	 * Holds the intent's value, which may be null, until the orientation listener sets it to
	 * "ROTATE".
	 */
	private String mode;
	private Handler ui_handler;

	private ProgressBar progress_bar;
	private TouchImageView2 img_chart;
	private LinearLayout layout_1;
	
	private Thread bgtask;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Must come before setContentView to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_screen);
		prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
		// Bound to the UI thread, so handleMessage runs there and may update views after BGTask
		// sends message 1.
		ui_handler = new Handler(this);
		mode = getIntent().getStringExtra("mode");

		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		
		layout_1 = (LinearLayout) findViewById(R.id.layout_1);
		layout_1.setVisibility(View.INVISIBLE);
		img_chart = new TouchImageView2(this);
		img_chart.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));   
		// Pinch zoom is capped at twice the fitted size.
		img_chart.setMaxZoom(2f);
		layout_1.addView(img_chart);
		
		FormatScreen();
		
		orient_change_handler = new OrientationChangeHandler();
		// Enabled here, and disabled in onDestroy or when the listener closes the screen itself.
		orient_change_handler.enable();

		// The field is assigned before start(), which is what BGTask's non-null check reads.
		bgtask = new Thread(new BGTask());
		bgtask.start();
	}

	public void onBackPressed()
	{
		finish();
	}

	@Override
	protected void onDestroy()
	{
		orient_change_handler.disable();
		super.onDestroy();
	}

	public boolean handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			// Reads back the file BGTask wrote, chart_image.gif under app/myworldweather on
			// external storage. decodeFile returns null if the file cannot be decoded, which
			// leaves the view empty.
			String img_chart_file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app/myworldweather/chart_image.gif";
			img_chart.setImageBitmap(BitmapFactory.decodeFile(img_chart_file));
			
			layout_1.setVisibility(View.VISIBLE);
			progress_bar.setVisibility(View.INVISIBLE);
		}

		return false;
	}

	private void FormatScreen()
	{
		// Nothing is resized on the two listed device identifiers. Otherwise the first matching
		// branch wins: an XLARGE screen with density 5 gets 80x80, a NORMAL screen with density 6
		// gets 90x90, and a SMALL screen gets 24x24.
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x")))
		{
			// Do nothing
		}
		else 
		{
			// Tablet
			if ((FormatHelper.GetScreenSize(this) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) && 
					(FormatHelper.GetDensity(this) >= 5))
			{
				FormatHelper.FormatViewSize(progress_bar, 80, 80);
			}
			else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
			}
			else if ((FormatHelper.GetScreenSize(this) >= Configuration.SCREENLAYOUT_SIZE_LARGE) && 
					(FormatHelper.GetDensity(this) >= 5))
			{
				FormatHelper.FormatViewSize(progress_bar, 80, 80);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE) && 
					(FormatHelper.GetDensity(this) == 3))
			{
				FormatHelper.FormatViewSize(progress_bar, 60, 60);
			}
			else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) && 
					(FormatHelper.GetDensity(this) == 7))
			{
				FormatHelper.FormatViewSize(progress_bar, 120, 120);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) && 
					(FormatHelper.GetDensity(this) == 6))
			{
				FormatHelper.FormatViewSize(progress_bar, 90, 90);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) && 
					(FormatHelper.GetDensity(this) == 5))
			{
				FormatHelper.FormatViewSize(progress_bar, 60, 60);
			}
			else if ((FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL) && 
					(FormatHelper.GetDensity(this) == 4))
			{
				FormatHelper.FormatViewSize(progress_bar, 40, 40);
			}
			else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			{
				FormatHelper.FormatViewSize(progress_bar, 32, 32);
			}
			else if (FormatHelper.GetScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			{
				FormatHelper.FormatViewSize(progress_bar, 24, 24);
			}
		}
	}

	private class OrientationChangeHandler extends OrientationEventListener
	{
		public OrientationChangeHandler()
		{
			super(ChartScreen.this);
		}
		
		@Override
		public void onOrientationChanged(int new_orientation) 
		{
			// Works in two phases. Outside ROTATE mode, a reading of 65 to 115 or 245 to 295 only
			// switches the mode. In ROTATE mode, a reading of 335 to 359, 0 to 25 or 155 to 205
			// closes the screen. For example, 90 then 10 closes it, while 10 alone does nothing.
			// OrientationEventListener reports -1 when the device lies flat, and -1 also meets the
			// <= 25 test.
			if ("ROTATE".equals(mode))
			{
				if ((new_orientation >= 335) || (new_orientation <= 25) ||
						((new_orientation >= 155) && (new_orientation <= 205)))
				{
					// Disabled first so that no further callbacks arrive while the activity
					// finishes.
					disable();
					finish();
				}
			}
			else
			{
				if (((new_orientation >= 65) && (new_orientation <= 115)) ||
						((new_orientation >= 245) && (new_orientation <= 295)))
				{
					mode = "ROTATE";
				}
			}
		}
	}

	private class BGTask implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				if (bgtask != null)
				{
					String chart_image_url = ResourceHelper.GetResString(ChartScreen.this, 
							prefs.getString("lang", "en") + "_chart_path");
					String save_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app/myworldweather/";
					File dir = new File(save_path);
					if (!dir.exists())
					{
						dir.mkdirs();
					}
					String city_id = getIntent().getStringExtra("city_id");
					// The id string is parsed as a number and reformatted with the pattern
					// "00000". A missing or non-numeric id throws, the outer catch swallows it, no
					// message is sent, and the progress bar keeps showing.
					city_id = FormatHelper.FormatNumber(Double.parseDouble(city_id), "00000");
					String temp_type = prefs.getString("settings.degree_mode", "c");
					// Both placeholders in the resource template are replaced. temp_type is the
					// saved degree mode, which defaults to "c".
					String download_file = 
							chart_image_url
								.replace("[city_id]", city_id)
								.replace("[temp_type]", temp_type);
					// Message 1 is sent only when downloadImg reports success.
					if (downloadImg(download_file, save_path, "chart_image.gif"))
					{
						ui_handler.sendEmptyMessage(1);
					}
				}
			}
			catch (Exception e)
			{
				// Do nothing
			}
		}

		/**
		 * Returns true only after the bytes are written. A null buffer from downloadByURL makes
		 * the write throw, so the result stays false.
		 */
		public boolean downloadImg(String source, String saveFilePath, String saveFileName)
		{
			boolean b = false;
			
			try
			{
				File sddir = new File(saveFilePath);  
				if(!sddir.exists())  
				{
					sddir.mkdirs();
				}
				
				ByteArrayBuffer baf = new ByteArrayBuffer(4096);
				
				baf = downloadByURL(source);
				
				// Each run overwrites any earlier chart_image.gif.
				FileOutputStream fos = new FileOutputStream(saveFilePath + "/" + saveFileName);
				fos.write(baf.toByteArray());
				fos.close();

				b = true;
			}
			catch (Exception e)
			{
				// Do nothing				
			}

			return b;
		}

		/**
		 * Reads the response one byte at a time into a growing buffer. Any failure, including one
		 * while closing, yields null.
		 */
		public ByteArrayBuffer downloadByURL(String source)
		{
			ByteArrayBuffer bab = null;

			try
			{
				// Random query suffix to bypass caching
				Random randomCode = new Random();
				URL URL1 = new URL(source + "?" + randomCode.nextGaussian());
				URLConnection ucon = URL1.openConnection();
				ucon.setUseCaches(false);
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				try
				{
	
				bab = new ByteArrayBuffer(4096);
				
				int current = 0;
				while ((current = bis.read()) != -1) 
				{
					bab.append((byte) current);
				}
				}
				finally
				{
					// Closing in finally releases the stream even when a read fails.
					bis.close();
				}
			}
			catch (Exception e)
			{
				bab = null;
			}
			
			return bab;
		}
	}
}
