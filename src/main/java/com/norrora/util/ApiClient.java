/*
 * Sends POST requests to the server to like or unlike archives, report archives, comments or
 * users, change an archive's visibility and follow users. Each static method builds its own list
 * of name/value pairs and turns any enum argument into the short code the server expects. It then
 * appends a fixed endpoint path to UrlBuilder.getServerUrl() and passes the URL and pairs to a new
 * HttpRequestTask created with the caller's ApiCallback. The calls share no state.
 */
package com.norrora.util;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.norrora.net.ApiCallback;
import com.norrora.net.HttpRequestTask;

public final class ApiClient {

	private Context context;
	
	public ApiClient(Context context){
		this.context = context;
	}
	

	/**
	 * Liking and unliking use the same endpoint, and only the actiontype value ("like" or
	 * "unlike") tells the server which one to do.
	 */
	public static void likeArchive(Integer archiveId, ApiCallback callback){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// archiveId.toString() throws NullPointerException for a null id before any request is
		// built.
		params.add(new BasicNameValuePair("archiveid", archiveId.toString()));
		params.add(new BasicNameValuePair("actiontype", "like"));
		
		String url = UrlBuilder.getServerUrl() + "/pgood/api_archive_like/";
		
		// Each request gets its own task object built around the given callback.
		new HttpRequestTask(callback).post(url, params);
	}

	
	public static void reportArchive(Integer archiveId, ArchiveReportReason reason, ApiCallback callback){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("archiveid", archiveId.toString()));		
		
		// A null reason makes the switch throw NullPointerException. Every ArchiveReportReason
		// constant has a case, so exactly one reporttype is added, e.g. NotArchive sends
		// reporttype=NA.
		switch(reason){
			case LawSex:
				params.add(new BasicNameValuePair("reporttype", "LS"));
				break;
			case RubbishCheat:
				params.add(new BasicNameValuePair("reporttype", "RC"));
				break;
			case ThreatenSafe:
				params.add(new BasicNameValuePair("reporttype", "TS"));
				break;
			case NotArchive:
				params.add(new BasicNameValuePair("reporttype", "NA"));
				break;
		}
		
		String url = UrlBuilder.getServerUrl() + "/report/api_add_archive_report/";
		
		new HttpRequestTask(callback).post(url, params);
	}

	
	public static void updateArchiveSecret(Integer archiveId, ArchiveSecretLevel secret, ApiCallback callback){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("archiveid", archiveId.toString()));		
		
		// ArchiveSecretLevel has only these two constants, so one archive_level is always sent:
		// TopSecret maps to "0" and Public to "2".
		switch(secret){
			case TopSecret:
				params.add(new BasicNameValuePair("archive_level", "0"));
				break;
			case Public:
				params.add(new BasicNameValuePair("archive_level", "2"));
				break;
		}
		
		String url = UrlBuilder.getServerUrl() + "/archives/api_update_archive_secret/";
		
		new HttpRequestTask(callback).post(url, params);
	}	
	
	
	public static void reportComment(Integer commentId, CommentReportReason reason, ApiCallback callback){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("commentid", commentId.toString()));
		
		// All three CommentReportReason constants are covered; LS and RC match the archive report
		// codes, while MU is used only for comments.
		switch(reason){
			case Misuse:
				params.add(new BasicNameValuePair("reporttype", "MU"));				
				break;
			case RubbishCheat:
				params.add(new BasicNameValuePair("reporttype", "RC"));
				break;
			case LawSex:
				params.add(new BasicNameValuePair("reporttype", "LS"));
				break;
		}
		
		String url = UrlBuilder.getServerUrl() + "/report/api_add_archive_comment_report/";
		
		new HttpRequestTask(callback).post(url, params);
	}
	
	
	public static void reportUser(Integer userId, UserReportReason reason, ApiCallback callback){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId.toString()));
		
		// Both UserReportReason constants are covered, reusing the LS and NA codes sent for
		// archive reports.
		switch(reason){
			case LawSex:
				params.add(new BasicNameValuePair("reporttype", "LS"));				
				break;
			case NotArchive:
				params.add(new BasicNameValuePair("reporttype", "NA"));
				break;
		}
		
		String url = UrlBuilder.getServerUrl() + "/report/api_add_user_report/";
		
		new HttpRequestTask(callback).post(url, params);
	}
	
	
	public static void unlikeArchive(Integer archiveId, ApiCallback callback){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("archiveid", archiveId.toString()));		
		params.add(new BasicNameValuePair("actiontype", "unlike"));
		
		String url = UrlBuilder.getServerUrl() + "/pgood/api_archive_like/";
		
		new HttpRequestTask(callback).post(url, params);
	}
	
	
	/**
	 * Unlike reportUser, this sends an actiontype of follow with the userid, to the microblogging
	 * endpoint.
	 */
	public static void followUser(Integer userId, ApiCallback callback){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", userId.toString()));
		params.add(new BasicNameValuePair("actiontype", "follow"));
		
		String url = UrlBuilder.getServerUrl() + "/microblogging/api_follow_user/";
		
		new HttpRequestTask(callback).post(url, params);
	}

}
