/*
 * Lists the themes described by a JSON configuration that are not yet installed, and opens the
 * Play Store listing for a tapped theme. The configuration comes from ThemeConfigService, or from
 * the bundled raw resource when reading it throws. Each entry is filtered by minimum app version
 * and by whether its package is installed, then turned into a ThemeInfo. restoreState must run
 * first to find the grid, initViews builds the adapter once, and refresh reloads the same list and
 * notifies the adapter.
 */
package com.hi.applock.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.hi.applock.R;
import com.hi.applock.support.AppUtils;
import com.hi.applock.theme.config.ThemeConfigService;
import com.hi.applock.theme.model.ThemeInfo;
import com.hi.util.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeOnlineView extends ThemeView implements AdapterView.OnItemClickListener
{
	private GridView gridView;
	private boolean needsInit = true;
	private ThemeListAdapter adapter;
	/**
	 * A raw list of ThemeInfo. The same instance is cleared and refilled so the adapter keeps
	 * seeing it.
	 */
	private List themes;
	private Context context;
	
	public ThemeOnlineView(Context context)
	{
		super(context);
		this.context = context;
		initLayout();
	}
	
	public ThemeOnlineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initLayout();
	}
	
	public ThemeOnlineView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		initLayout();
	}
	
	private void initLayout()
	{	
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.theme_list_view, this, true);
	}
	
	private void loadThemes()
	{	
		if (themes != null)
		{
			themes.clear();
		}
		else
		{
			themes = new ArrayList();
		}

        loadThemeList();
	}

    /**
     * This sortOrder counter is never reset, so the numbers keep rising across reloads. For
     * example, three themes get 0, 1 and 2 on the first load and 3, 4 and 5 after a refresh.
     */
    private int themeRank = 0;
    private void loadThemeList(){

        String config = null;
        try {
            // Only an exception falls back to the bundled config. If readConfig returns null, no
            // themes are listed.
            config = ThemeConfigService.readConfig();
        } catch (Exception e) {
            config = readRawConfig();
        }

        if (config != null) {
            try {
                JSONObject json = new JSONObject(config);
                // This local array shadows the field, so new entries are added through
                // this.themes.
                JSONArray themes = json.getJSONArray("themes");

                for (int i=0; i<themes.length(); i++){
                    JSONObject object = themes.getJSONObject(i);
                    ThemeInfo theme;
                    // optInt returns 0 when min_version is absent, so such entries always pass the
                    // version check.
                    int minVersion = object.optInt("min_version");
                    if(minVersion <= AppUtils.getVersionCode(context))
                    {
                        theme = new ThemeInfo();

                        theme.packageName = object.optString("package_name");
                        theme.title = AppUtils.isChineseLocale()?object.optString("theme_name_cn"):object.optString("theme_name_en");
                        theme.previewPath = ThemeConfigService.getIconPath(theme.packageName);
                        theme.iconUrl = object.optString("theme_preview");
                        theme.badgeType = object.optInt("new_hot_tag");
                        // Themes whose package is already installed are skipped.
                        if (!AppUtils.isPackageInstalled(context, theme.packageName)){
                            theme.sortOrder = themeRank++;
                            this.themes.add(theme);
                        }
                    }
                }
            }catch (Exception e){
                // A parse error stops the loop, and themes added before it stay in the list.
                e.printStackTrace();
            }
        }
    }

    private String readRawConfig() {
        InputStream is = getResources().openRawResource(R.raw.theme_config);

        int len = 0;
        String result = null;
        try {
            // The buffer is sized by available() and filled by a single read call. The text is
            // then decoded with the platform default charset and trimmed.
            byte[] data = new byte[is.available()];
            len = is.read(data);
            // A read length of zero or less, or an IOException, leaves the result null.
            if (len > 0) {
                result = new String(data, 0, len).trim();
            }
        } catch (IOException e) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        return result;
    }

    @Override
    protected final void initViews()
	{
		super.initViews();
		if(needsInit)
		{
			loadThemes();
			if(adapter != null)
			{
				adapter.release();
			}
			adapter = new ThemeListAdapter(context, themes);
			gridView.setAdapter(adapter);
			needsInit = false;
		}
		
		Activity activity  = (Activity) context;
		EasyTracker.getInstance().activityStart(activity);
	}
	
	@Override
	protected final void restoreState(Bundle state)
	{
		super.restoreState(state);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	protected final void onActivityStop()
	{
		super.onActivityStop();
		Activity activity  = (Activity) context;
		EasyTracker.getInstance().activityStop(activity);
	}
	
	@Override
	public final void refresh()
	{
		loadThemes();
		
		// The null check covers a refresh before the first initViews, when no adapter exists yet.
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected final void release()
	{	
		super.release();
		needsInit = false;
		themes.clear();
		adapter.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final ThemeInfo themeInfo = (ThemeInfo)themes.get(position);
        
        // A tap goes straight to the store listing, and both analytics events are logged after it
        // opens.
        AppUtils.openPlayStoreListing(context, themeInfo.packageName);
        FlurryAgent.logEvent("pref_click_goto_playStore");
        Tracker.trackEvent("Theme", "goToPlayStore");
	}
}
