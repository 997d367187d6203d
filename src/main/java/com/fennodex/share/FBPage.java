package com.fennodex.share;

/* Class to save all the values need by facebook to share anything on facebook*/
public class FBPage
{
	public FBPage(String accessToken, String appID, String appName)
	{
		access_token = accessToken;
		this.appID = appID;
		this.appName = appName;
	}
	
	private String appID;
	public String getAppID(){	return appID;	}

	private String appName;
	public String getAppName(){ return appName;	}

	private String access_token;
	public String getAccessToken(){	return access_token;}
	}
