/*
 * Caches process-wide device and network facts: screen size, orientation and density, app version,
 * SDK level, channel id and name from an XML asset, and the APN proxy with its credentials.
 * onConfigurationChanged fills the display and version fields, and the screen getters return zero
 * until it has run. networkConnectionChange stores the context that isNetworkAvailable relies on,
 * then either applies the default APN proxy or clears it. The proxy is written into JVM system
 * properties, so it affects the whole process; the host and credentials are also kept here for
 * HTTP client code to read.
 */
package com.iflytek.mobileXCorebusiness.base.environment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.system.APNEntity;
import com.iflytek.mobileXCorebusiness.base.system.ApnManager;
import com.iflytek.mobileXCorebusiness.base.system.ConnectionManager;
import com.iflytek.mobileXCorebusiness.base.system.SimInfoManager;
import com.iflytek.mobileXCorebusiness.base.utils.security.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseEnvironment
{
    public static final int HDPI_480 = 480;
    public static final int HDPI_540 = 540;
    public static final int HDPI_640 = 640;
    public static final int HDPI_720 = 720;
    public static final int LDPI_240 = 240;
    public static final int MDPI_320 = 320;
    public static final String PLATFORM = "android";
    private static final String TAG = "BaseEnvironment";
    private String mChannelId;
    private String mChannelName;
    private Configuration mConfig;
    private Context mContext;
    /**
     * A null mHttpHost means no proxy; null mCreds and mBasicLogin mean no APN login.
     */
    private String mBasicLogin;
    private HttpHost mHttpHost;
    private float mDensity;
    private boolean mDensityFetched;
    private int mDisplayMetricsWidth;
    /**
     * True when the height is not greater than the width, so a square screen counts as landscape.
     */
    private boolean mIsLandscape;
    private boolean mNetworkAvailable;
    private UsernamePasswordCredentials mCreds;
    private int mScreenHeight;
    private int mScreenWidth;
    private int mSdkVersion;
    private int mVersionCode;
    private String mVersionName;
    
    public BaseEnvironment()
    {
        mConfig = new Configuration();
        mBasicLogin = null;
        mHttpHost = null;
        mCreds = null;
        mDensityFetched = false;
    }
    
    /**
     * Parses the asset as XML, copying the text of <id> into mChannelId and the text of <name>
     * into mChannelName; for <channel><id>42</id></channel> the id becomes "42". Every error is
     * printed and swallowed, so a missing or malformed file leaves the fields as far as parsing
     * got, often null.
     */
    private void readChannelConfig(Context context, String fileName)
    {
        // 1 while inside an <id> tag, 2 while inside a <name> tag
        int i = 0;
        XmlPullParser parser;
        InputStream inputStream;
        parser = Xml.newPullParser();
        inputStream = null;
        try
        {
            inputStream = context.getAssets().open(fileName);
            parser.setInput(inputStream, "utf-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        try
        {
            int eventType = parser.getEventType();
            // Runs until the parser reports END_DOCUMENT (value 1); a later <id> overwrites an
            // earlier one, so the last match wins.
            while(eventType != 1)
            {
            	if(eventType==XmlPullParser.START_TAG)
            	{
            		if(parser.getName().equalsIgnoreCase("id"))
            			i = 1;
            		else if(parser.getName().equalsIgnoreCase("name"))
            			i = 2;
            	}
            	else if(eventType==XmlPullParser.END_TAG)
            	{
            		// Any closing tag resets the state, so text after </id> is not taken as the
            		// id, even inside the same parent.
            		i = 0;
            	}
            	else if(eventType==XmlPullParser.TEXT)
            	{
            		if(i == 1)
            			mChannelId = parser.getText();
            		else if(i == 2)
            			mChannelName = parser.getText();
            	}
            	eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        if(inputStream!=null)
        	try
        {
            inputStream.close();
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * Clears the proxy from JVM-wide system properties, which every connection in the process that
     * honors them sees, and drops the cached host and APN login.
     */
    private void removeNetwordProxy()
    {
        Properties properties = System.getProperties();
        properties.remove("proxySet");
        properties.remove("http.proxyHost");
        properties.remove("http.proxyPort");
        mBasicLogin = null;
        mHttpHost = null;
        mCreds = null;
    }
    
    private void setNetworkProxy(Context context, SimInfoManager simInfoManager)
    {
    	APNEntity defaultAPN = new ApnManager(context,simInfoManager).getDefaultAPN();
		// A proxy is used only when both host and port are non-empty; with just one of them, the
		// existing proxy is removed.
		if(defaultAPN!=null&&defaultAPN.getProxy()!=null&&defaultAPN.getProxy().length()>0&&defaultAPN.getPort()!=null&&defaultAPN.getPort().length()>0)
		{
			Properties properties = System.getProperties();
			properties.put("proxySet", "true");
			properties.setProperty("http.proxyHost", defaultAPN.getProxy());
			properties.setProperty("http.proxyPort", defaultAPN.getPort());
			Logging.i("BaseEnvironment", "set proxy:" + defaultAPN.getProxy() + " / " + defaultAPN.getPort());
			// On a non-numeric port, Integer.parseInt throws NumberFormatException after the
			// system properties above are already set, leaving them in place and mHttpHost
			// unchanged.
			mHttpHost = new HttpHost(defaultAPN.getProxy(), Integer.parseInt(defaultAPN.getPort()));
		}
		else
		{
			removeNetwordProxy();
		}
		// Runs after the proxy branch, whose removal call clears the login, so credentials are
		// rebuilt even when no proxy is set; the user must be non-empty, but an empty password is
		// accepted.
		if(defaultAPN!=null&&defaultAPN.getUser()!=null&&defaultAPN.getUser().length()>0&&defaultAPN.getPassword()!=null)
		{
			// For user "u" and password "p", the stored text is Base64 of the UTF-8 bytes of
			// "u:p".
			String userPwdStr = defaultAPN.getUser() + ":" + defaultAPN.getPassword();
			try {
				mBasicLogin = Base64.encode(userPwdStr.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
			mCreds = new UsernamePasswordCredentials(defaultAPN.getUser(), defaultAPN.getPassword());
		}
		else
		{
			mBasicLogin = null;
			mCreds = null;
		}
    }
    
    /**
     * Returns the longer side regardless of rotation: a 720x1280 screen gives 1280 in portrait and
     * also when stored as 1280x720 in landscape; getAbsScreenWidth likewise always gives the
     * shorter side.
     */
    public int getAbsScreenHeight()
    {
        if (mIsLandscape)
            return mScreenWidth;
        return mScreenHeight;
    }
    
    public int getAbsScreenWidth()
    {
        if (mIsLandscape)
            return mScreenHeight;
        return mScreenWidth;
    }
    
    public String getBasicLogin()
    {
        return mBasicLogin;
    }
    
    /**
     * Reads the asset only while mChannelId is still null, so if the file has no <id>, every call
     * parses it again; fileName is ignored once a value is cached.
     */
    public String getChannelId(Context context, String fileName)
    {
        if (mChannelId == null)
            readChannelConfig(context, fileName);
        return mChannelId;
    }
    
    public String getChannelName(Context context, String fileName)
    {
        if (mChannelName == null)
            readChannelConfig(context, fileName);
        return mChannelName;
    }
    
    public Configuration getConfiguration()
    {
        return mConfig;
    }
    
    public float getDensity()
    {
        return mDensity;
    }
    
    public int getDisplayMetricsWidth()
    {
        return mDisplayMetricsWidth;
    }
    
    public HttpHost getHttpHost()
    {
        return mHttpHost;
    }
    
    public int getScreenHeight()
    {
        return mScreenHeight;
    }
    
    public int getScreenWidth()
    {
        return mScreenWidth;
    }
    
    /**
     * Parses Build.VERSION.SDK once and caches it; 0 doubles as the not-yet-read marker, so a
     * failed parse leaves 0 and is retried on the next call.
     */
    public int getSdkVersion()
    {
        if (mSdkVersion == 0)
        {
            try
            {
                mSdkVersion = Integer.parseInt(Build.VERSION.SDK);
            }
            catch (Exception e)
            {
            }
        }
        return mSdkVersion;
    }
    
    /**
     * Returns the shorter side as text, such as "720" for a 720x1280 screen in either orientation.
     */
    public String getSysResolution()
    {
        if (isScreenLandscape())
        {
        	return String.valueOf(mScreenHeight);
        }
        return String.valueOf(mScreenWidth);
    }
    
    public UsernamePasswordCredentials getUserPasswordCred()
    {
        return mCreds;
    }
    
    public int getVersionCode()
    {
        return mVersionCode;
    }
    
    public String getVersionName()
    {
        return mVersionName;
    }
    
    /**
     * Uses mContext, which only networkConnectionChange assigns, so that method must have run
     * first.
     */
    public boolean isNetworkAvailable()
    {
        mNetworkAvailable = new ConnectionManager(mContext).isNetworkConnected();
        return mNetworkAvailable;
    }
    
    public boolean isScreenLandscape()
    {
        return mIsLandscape;
    }
    
    public void networkConnectionChange(Context context, SimInfoManager simInfoManager)
    {
        ConnectionManager connectionManager = new ConnectionManager(context);
        mContext = context;
        mNetworkAvailable = connectionManager.isNetworkConnected();
        // Network type 1 drops any proxy; every other type applies the default APN's proxy and
        // login.
        if (connectionManager.getCurrentNetworkType() == 1)
            removeNetwordProxy();
        else
            setNetworkProxy(context, simInfoManager);
    }
    
    public void onConfigurationChanged(Configuration configuration, Context context)
    {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        if (display != null)
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            mDisplayMetricsWidth = displayMetrics.widthPixels;
            // Screen size is re-read only when the orientation differs from the last stored
            // configuration or no size is known yet, so a resize without rotation keeps the old
            // numbers.
            if ((mConfig.orientation != configuration.orientation) || (mScreenWidth <= 0) || (mScreenHeight <= 0))
            {
                mScreenWidth = display.getWidth();
                mScreenHeight = display.getHeight();
            }
            // Density is taken only from the first call that finds a display and is never
            // refreshed afterwards.
            if (!mDensityFetched)
            {
                mDensity = displayMetrics.density;
                mDensityFetched = true;
            }
            if (mScreenHeight > mScreenWidth)
            {
                mIsLandscape = false;
            }
            else
            {
                mIsLandscape = true;
            }
        }
        try
        {
            mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // On lookup failure only the name falls back; mVersionCode keeps its previous value,
            // which is 0 on a first call.
            mVersionName = "1.1.0";
        }
        // Must stay last, because the orientation check above compares against the previous
        // configuration, which this copy then replaces.
        mConfig.updateFrom(configuration);
    }
}
