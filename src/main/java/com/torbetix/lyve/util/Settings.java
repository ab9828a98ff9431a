/*
 * Wraps the default shared preferences in typed getters and setters, one key per Setting constant.
 * init must run before any accessor, since almost all of them dereference the static sPreferences
 * set there. Several getters supply defaults from other sources: the agent library config, the
 * package version, or the scene controller's default layout. Some getters also write their default
 * on first read, so the key counts as set afterward. Related values, such as an album query's type
 * and dates or a scene's view type and layout, are written in one commit and read back together.
 */
package com.torbetix.lyve.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ConfigurationManager.ConfigName;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.db.Query;
import com.torbetix.lyve.db.Query.QueryType;
import com.torbetix.lyve.ui.Scene;
import com.torbetix.lyve.ui.Scene.Contents;
import com.torbetix.lyve.ui.Scene.Layout;
import com.torbetix.lyve.ui.SceneController;

public class Settings
{

	private static final String TAG = LyveLog.makeTag(Settings.class);

	/**
	 * Each constant's name() is the stored preference key, so renaming a constant makes its saved
	 * value unreadable.
	 */
	public enum Setting
	{
		LastScanStartTime, LastScanEndTime, AppVersion, LibVersion, MeshId, UserEmail, CatalogSize, InitialIngest, ServiceEnvironment, DebugThumbnails, NotifyPopulateComplete, AutoSync, AutoBlob, AutoThumb, LogLevel, ThumbsOnly, UseCellularData, NetworkCategory, CellularTransferAllowed, ThumbnailCellularTransferAllowed, ViewType,
		LayoutType, SortType, AlbumQueryType, AlbumQueryDate, AlbumQueryEndDate, MCPURI, DisableImageCache, IngestionPhotoCount, IngestionVideoCount, IngestionDurationMS,

		TimelineScrollMin, TimelineScrollMax,

		AgentInsight, AutoImport, Help, RateApp, SendFeedback, Disconnect, LoadAllThumbs, CopyCategory, PowerCopy, GridList, Attribution, PrivacyPolicy, TermsOfService,

		TimelineHintSeen, ExportDB, DisplayCastCling, SessionId, ThreadMonitoring, EnableLyveMail, LyveCam, BLESetup, UseCloud
	}

	private static Settings sMe = null;

	/**
	 * Static and shared by every accessor; it stays null until init runs.
	 */
	private static SharedPreferences sPreferences = null;

	private Settings()
	{
	}

	public static void clear()
	{
		// Removes every key in the preferences file, not only those named in Setting.
		sPreferences.edit().clear().commit();
	}

	public static Settings getInstance()
	{
		if ( sMe == null )
		{
			sMe = new Settings();
		}
		return sMe;
	}

	private String getLayoutKey(Contents viewType)
	{
		// Gives each view type its own layout key, for example "LayoutType_DAY", so every view
		// type remembers its own layout.
		return Setting.LayoutType.name() + "_" + viewType.name();
	}

	private Contents getViewType()
	{
		String storedViewTypeName = sPreferences.getString(Setting.ViewType.name(), SceneController.DEFAULT_VIEW_TYPE.name());
		Log.d(TAG, "getViewType() storedViewTypeName=" + storedViewTypeName);

		// Older versions stored the view type ALBUM, which is now called DAY.
		if ( storedViewTypeName.equals("ALBUM") )
		{
			Log.w(TAG, "You are reading 1.x wrote sPreference from 2.x. The view type ALBUM was renamed to DAY!  So map to : " + Contents.DAY.toString());
			storedViewTypeName = Contents.DAY.toString();
		}

		Contents viewType = null;
		try
		{
			viewType = Contents.valueOf(storedViewTypeName);
		} catch (Exception e)
		{
			// An unrecognized stored name falls back to LIFE instead of throwing.
			viewType = Contents.LIFE;
			Log.w(TAG, e.getMessage() + ".  Unrecognized viewType name read : " + storedViewTypeName);
		}
		Log.d(TAG, "getViewType() returning : " + viewType);
		return viewType;
	}

	public static void init(Context context)
	{
		Settings.getInstance();
		sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		Log.d(TAG, "init() reading from SharedPref");
	}

	private boolean isSet(String key)
	{
		// Null-safe, unlike the other readers, so it returns false before init.
		return sPreferences != null && sPreferences.contains(key);
	}

	private void putBoolean(String key, boolean b)
	{
		Editor editor = sPreferences.edit();
		editor.putBoolean(key, b);
		editor.commit();
	}

	private void putLong(String key, long val)
	{
		Editor editor = sPreferences.edit();
		editor.putLong(key, val);
		editor.commit();
	}

	private void putString(String key, String val)
	{
		Editor editor = sPreferences.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public boolean displayCastCling()
	{
		return sPreferences.getBoolean(Setting.DisplayCastCling.name(), true);
	}

	public Query getAlbumQuery()
	{
		Query query = null;
		String qName = sPreferences.getString(Setting.AlbumQueryType.name(), null);
		if ( qName != null )
		{
			QueryType queryType = QueryType.valueOf(qName);
			long date = sPreferences.getLong(Setting.AlbumQueryDate.name(), 0);
			long endDate = sPreferences.getLong(Setting.AlbumQueryEndDate.name(), 0);

			// A date of 0 counts as "no date". It is checked first, so a stored end date is
			// ignored whenever the start date is missing.
			if ( date == 0 )
			{
				query = new Query(queryType);
			} else if ( endDate == 0 )
			{
				query = new Query(queryType, date);
			} else
			{
				query = new Query(queryType, date, endDate);
			}
		}

		return query;
	}

	public String getAppVersion()
	{
		String ver = sPreferences.getString(Setting.AppVersion.name(), "");
		// An empty stored value falls back to the package versionName, which is returned but not
		// written back.
		if ( ver.equals("") )
		{
			PackageInfo pInfo = AveryApplication.getInstance().getPackageInfo();
			ver = pInfo.versionName;
			Log.d(TAG, "sPrefernece version name is cleared. Refetch versionInfo : " + ver);
		}
		Log.d(TAG, "getAppVersion() = [" + ver + "]");
		return ver;
	}

	/**
	 * 
	 * @return the app version with "x (y)" turned into "x.y"
	 */
	public String getAppVersionDotFormat()
	{
		String appVer = getAppVersion();
		if ( appVer.length() > 0 )
			appVer = appVer.replace(" (", ".").replace(")", "");

		return appVer;
	}

	public boolean getAutoImport()
	{
		// Writes the default true on first read, so the key counts as set from then on.
		if ( !isSet(Setting.AutoImport.name()) )
		{
			putBoolean(Setting.AutoImport.name(), true);
		}
		return sPreferences.getBoolean(Setting.AutoImport.name(), true);
	}

	public boolean getAutoThumb()
	{

		boolean shouldGenThumbs = false;
		// The stored value wins; the agent config default is used only when nothing is stored and
		// the agent library is initialized, and otherwise the default is false.
		if(AgentLibUtils.isAgentLibInitialized()){
            shouldGenThumbs = AgentLib.getInstance().getConfigurationManager()
                    .getConfigValueAsBoolean(ConfigName.AUTO_GENERATE_THUMBNAILS);
        }
		return sPreferences.getBoolean(Setting.AutoThumb.name(), shouldGenThumbs);
	}

	public boolean getDebugThumbnails()
	{
		return sPreferences.getBoolean(Setting.DebugThumbnails.name(), false);
	}

	public Layout getGridListPreference()
	{
		if ( !isSet(Setting.GridList.name()) )
		{
			putBoolean(Setting.GridList.name(), true);
		}
		boolean state = sPreferences.getBoolean(Setting.GridList.name(), true);
		return state ? Layout.GRID : Layout.LIST;
	}

	public long getIngestDuration()
	{
		return sPreferences.getLong(Setting.IngestionDurationMS.name(), 0L);
	}

	public int getIngestedPhotoCount()
	{
		return sPreferences.getInt(Setting.IngestionPhotoCount.name(), 0);
	}

	public int getIngestedVideoCount()
	{
		return sPreferences.getInt(Setting.IngestionVideoCount.name(), 0);
	}

	public long getLastScanStart(long dflt)
	{
		return sPreferences.getLong(Setting.LastScanStartTime.name(), dflt);
	}

	public Layout getLayout(Contents viewType)
	{
		String defaultName = SceneController.getDefaultLayout(viewType).name();
		String layoutName = sPreferences.getString(getLayoutKey(viewType), defaultName);
		// Unlike getViewType, an unknown stored layout name makes valueOf throw.
		return Layout.valueOf(layoutName);
	}

	public String getLogLevel()
	{
		return sPreferences.getString(Setting.LogLevel.name(), "INFO_LEVEL");
	}

	public boolean getNotifyPopulateComplete()
	{
		return sPreferences.getBoolean(Setting.NotifyPopulateComplete.name(), false);
	}

	public Scene getScene()
	{
		Contents viewType = getViewType();
		Layout layout = getLayout(viewType);
		return new Scene(viewType, layout);
	}

	public long getSessionId()
	{
		return sPreferences.getLong(Setting.SessionId.name(), 0);
	}

	public String getStoredAppVersion()
	{
		return sPreferences.getString(Setting.AppVersion.name(), "");
	}

	public boolean getSupportBLESetup()
	{
		if ( !isSet(Setting.BLESetup.name()) )
		{
			putBoolean(Setting.BLESetup.name(), false);
		}
		return sPreferences.getBoolean(Setting.BLESetup.name(), false);
	}

	public boolean getThumbsOnly()
	{
		if ( !isSet(Setting.ThumbsOnly.name()) )
		{
			putBoolean(Setting.ThumbsOnly.name(), false);
		}
		return sPreferences.getBoolean(Setting.ThumbsOnly.name(), false);
	}

	public float getTimelineScrollMax()
	{
		// -1 is the default when no scroll position has ever been saved.
		return sPreferences.getFloat(Setting.TimelineScrollMax.name(), -1.0f);
	}

	public float getTimelineScrollMin()
	{
		return sPreferences.getFloat(Setting.TimelineScrollMin.name(), -1.0f);
	}

	public boolean getUseCellularData()
	{
		// AgentLib.getInstance() is called for the default even when a value is already stored.
		return sPreferences.getBoolean(Setting.UseCellularData.name(), AgentLib.getInstance().isUseCellularDataAllowed());
	}

	public boolean hasTimelineHintBeenSeen()
	{
		return sPreferences.getBoolean(Setting.TimelineHintSeen.name(), false);
	}

	public boolean isAutoThumbSet()
	{
		return isSet(Setting.AutoThumb.name());
	}

	public boolean isLyveCamEnabled()
	{
		return sPreferences.getBoolean(Setting.LyveCam.name(), false);
	}

	public boolean isLyveMailEnabled()
	{
		return sPreferences.getBoolean(Setting.EnableLyveMail.name(), false);
	}

	public boolean isPowerCopyOn()
	{
		return sPreferences.getBoolean(Setting.PowerCopy.name(), false);
	}

	public void putSessionId(Long sessionId)
	{
		Editor editor = sPreferences.edit();
		// The Long is unboxed here, so a null sessionId throws NullPointerException.
		editor.putLong(Setting.SessionId.name(), sessionId);
		editor.commit();
	}

	public void setAlbumQuery(Query query)
	{
		Editor editor = sPreferences.edit();
		editor.putString(Setting.AlbumQueryType.name(), query.getType().name());
		Long date = query.getDate();
		// A null date removes any date saved with an earlier query, so getAlbumQuery does not read
		// it back.
		if ( date != null )
		{
			editor.putLong(Setting.AlbumQueryDate.name(), date);
		} else
		{
			editor.remove(Setting.AlbumQueryDate.name());
		}
		Long endDate = query.getEndDate();
		if ( endDate != null )
		{
			editor.putLong(Setting.AlbumQueryEndDate.name(), endDate);
		} else
		{
			editor.remove(Setting.AlbumQueryEndDate.name());
		}
		editor.commit();
	}

	public void setAppVersion(String ver)
	{
		Log.d(TAG, "setAppVersion() = [" + ver + "]");
		putString(Setting.AppVersion.name(), ver);
	}

	public void setDisplayCastCling(boolean value)
	{
		// apply writes asynchronously, unlike the commit calls used elsewhere in this class.
		sPreferences.edit().putBoolean(Setting.DisplayCastCling.name(), value).apply();
	}

	public void setIngestionInfo(int photos, int videos, long durationMS)
	{
		Editor editor = sPreferences.edit();
		editor.putInt(Setting.IngestionPhotoCount.name(), photos);
		editor.putInt(Setting.IngestionVideoCount.name(), videos);
		editor.putLong(Setting.IngestionDurationMS.name(), durationMS);
		editor.commit();
	}

	public void setLastScanEnd(long end)
	{
		putLong(Setting.LastScanEndTime.name(), end);
	}

	public void setLastScanStart(long end)
	{
		putLong(Setting.LastScanStartTime.name(), end);
	}

	public void setPowerCopy(boolean enabled) {
		putBoolean(Setting.PowerCopy.name(), enabled);
	}
	
	public void setScene(Scene scene)
	{
		Editor editor = sPreferences.edit();
		editor.putString(Setting.ViewType.name(), scene.getViewType().name());
		// View type and its layout share one commit, so getScene never reads a new view type with
		// a layout from an earlier write.
		editor.putString(getLayoutKey(scene.getViewType()), scene.getLayout().name());
		editor.commit();
	}

	public void setTimelineHintSeen(boolean hasBeenSeen)
	{
		putBoolean(Setting.TimelineHintSeen.name(), hasBeenSeen);
	}

	public void setTimelineScrollPos(float min, float max)
	{
		Editor editor = sPreferences.edit();
		// Min and max are committed together so they always come from the same save.
		editor.putFloat(Setting.TimelineScrollMin.name(), min);
		editor.putFloat(Setting.TimelineScrollMax.name(), max);
		editor.commit();
	}
}
