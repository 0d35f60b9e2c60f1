/*
 * Turns each server operation into one static call: an endpoint method fills a HashMap of
 * parameters, passes it with a fixed URL to http_get, _post or _put, and maps the JSON reply with
 * Gson into a ResultBase, ResultData or other bean. When a token is wanted, those three senders
 * first fill it through getToken. Each then builds a fresh HttpClient and request per attempt,
 * tries up to RETRY_TIME times with a one-second pause, and scans the reply for an authentication
 * error that logs the user out. The token, user-agent and device JSON are cached in statics shared
 * by all calls, so getToken must run before a request is built.
 */
package com.zalrinix.ucars.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.zalrinix.ucars.AppContext;
import com.zalrinix.ucars.AppException;
import com.zalrinix.ucars.bean.MyInformation;
import com.zalrinix.ucars.bean.Result;
import com.zalrinix.ucars.bean.Update;
import com.zalrinix.ucars.bean.WellcomeImage;
import com.zalrinix.ucars.common.FileUtils;
import com.zalrinix.ucars.common.ImageUtils;
import com.zalrinix.ucars.common.StringUtils;
import com.zalrinix.ucars.entity.BillList;
import com.zalrinix.ucars.entity.CalculatePrice;
import com.zalrinix.ucars.entity.Car;
import com.zalrinix.ucars.entity.CarBrand;
import com.zalrinix.ucars.entity.CarModel;
import com.zalrinix.ucars.entity.CarPooling;
import com.zalrinix.ucars.entity.CarPoolingList;
import com.zalrinix.ucars.entity.CarRequestList;
import com.zalrinix.ucars.entity.Company;
import com.zalrinix.ucars.entity.DeviceDto;
import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.DriverList;
import com.zalrinix.ucars.entity.PassengerTripList;
import com.zalrinix.ucars.entity.Payment;
import com.zalrinix.ucars.entity.PaymentTrip;
import com.zalrinix.ucars.entity.Picture;
import com.zalrinix.ucars.entity.PoolingWorkbench;
import com.zalrinix.ucars.entity.Position;
import com.zalrinix.ucars.entity.RegisterDriver;
import com.zalrinix.ucars.entity.RequestWorkbench;
import com.zalrinix.ucars.entity.ResultBase;
import com.zalrinix.ucars.entity.ResultData;
import com.zalrinix.ucars.entity.SeatsAndCarTypes;
import com.zalrinix.ucars.entity.TripStatistics;
import com.zalrinix.ucars.entity.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 
 * <p>
 * Title: ApiClient
 * </p>
 * <p>
 * Description: 描述 API 客户端，提供全部的接口访问
 * </p>
 * 
 */
public class ApiClient
{
	/**
	 * Charset given to the client as its content charset, and used for JSON request bodies,
	 * multipart string parts and the query encoding in _MakeURL.
	 */
	public static final String UTF_8 = "UTF-8";
	public static final String DESC = "descend";
	public static final String ASC = "ascend";

	/**
	 * Milliseconds: 20000 gives 20 seconds to open a connection. TIMEOUT_SOCKET allows the same 20
	 * seconds as the longest wait for data on an open socket, and is set on the client and again
	 * on each request.
	 */
	private final static int TIMEOUT_CONNECTION = 20000;
	private final static int TIMEOUT_SOCKET = 20000;
	
	/**
	 * Total attempts in each retry loop, the first try included. With 3, a request that keeps
	 * failing is sent three times, with one-second pauses after the first and second failures, and
	 * the third failure is thrown.
	 */
	private final static int  RETRY_TIME = 3;
	
	
	/**
	 * Values for ApiType. getDeviceToken uses the pa token endpoint only when ApiType equals
	 * PA_API, and the dr endpoint for any other value.
	 */
	public static final int PA_API = 1;
	public static final int DR_API = 2;
	
	/**
	 * Shared by the whole process and read only when a token is fetched, so it must hold the right
	 * value before the first token request. Changing it later has no effect while a token is
	 * cached.
	 */
	public static int ApiType = PA_API;
	
	/**
	 * User-agent text, built by getUserAgent on first use and then reused for every request.
	 */
	private static String appUserAgent;
	
	/**
	 * Device token sent in the token header. getToken fills it, the request builders read it when
	 * a request object is made, and cleanToken and the auth-error checks set it back to null so
	 * the next getToken reloads it.
	 */
	private static String token;
	/**
	 * Device description as JSON, built once by getDeviceDto and posted as the body of the token
	 * request.
	 */
	private static String deviceDto;
	
	/**
	 * Clears both the stored property and the static field; if either kept the old value, getToken
	 * would return it instead of asking the server again.
	 */
	public static void cleanToken(AppContext appContext){
		appContext.removeProperty("device_token");
		
		token =null;
	}
	
	private static String getToken(AppContext appContext) throws AppException{
		
		// Three tiers, cheapest first: the static field, then the stored property, and only when
		// both are empty a network call to the token endpoint. getDeviceToken sends without a
		// token header, which keeps it from calling back into this method.
		if(StringUtils.isEmpty(token)){
			token = appContext.getProperty("device_token");
			if(StringUtils.isEmpty(token)){
				token = getDeviceToken(appContext);
				if(StringUtils.isEmpty(token)){
					// No token could be obtained, so the caller's request fails as if the server
					// had answered 403 and is never sent.
					throw AppException.http(HttpStatus.SC_FORBIDDEN);
				}else{
					// Persisted so that a later process start finds the token in the properties
					// instead of asking the server again.
					appContext.setProperty("device_token", token);
				}
			}
		}
		
		return token;
	}
	

	private static String getUserAgent(AppContext appContext) {
		// Built on the first call and cached in appUserAgent for all later requests.
		if (appUserAgent == null || appUserAgent == "") {
			// Shape of the result: with versionName V, versionCode C, OS release R, model M and
			// app id I, the text is the fixed prefix followed by /V_C/Android/R/M/I.
			StringBuilder ua = new StringBuilder("Dazhilv");
			ua.append('/' + appContext.getPackageInfo().versionName + '_'
					+ appContext.getPackageInfo().versionCode);// App版本
			ua.append("/Android/" + Build.VERSION.RELEASE);// 手机系统版本
			ua.append("/" + Build.MODEL);// 手机型号
			ua.append("/" + appContext.getAppId());// 客户端唯一标识
			appUserAgent = ua.toString();
		}
		return appUserAgent;
	}
	
	private static String getDeviceDto(AppContext appContext) {
		// Built on the first call and cached. Carrier and resolution are fixed strings, so only
		// the app id, model and OS version differ between devices.
		if (deviceDto == null || deviceDto == "") {
			DeviceDto dDto = new DeviceDto();
			dDto.setUuid(appContext.getAppId());
			dDto.setModel(Build.MODEL);
			dDto.setOSVersion(Build.VERSION.RELEASE);
			dDto.setOS("Android");
			dDto.setCarrier("unknow");
			dDto.setResolution("null");
			Gson gson = new Gson();
			deviceDto = gson.toJson(dDto);
		}
		return deviceDto;
	}

	/**
	 * A new client is made for each attempt, so no cookies carry over between requests. The
	 * library retry handler set below acts inside a single attempt, under the attempt loops of the
	 * callers.
	 */
	private static HttpClient getHttpClient() {
		HttpClient httpClient = new HttpClient();
		// 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
		httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		// 设置 默认的超时重试处理策略
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		// 设置 连接超时时间
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT_CONNECTION);
		// 设置 读数据超时时间
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_SOCKET);
		// 设置 字符集
		httpClient.getParams().setContentCharset(UTF_8);
		return httpClient;
	}

	/**
	 * The URL on the server that the setting ucars.server names (a base URL such as
	 * http://127.0.0.1:41234): its scheme, host and port take the place of the coded ones.
	 */
	private static String serverUrl(String url) {
		// When the property is unset or empty, the URL is kept. Otherwise the regex matches a
		// lowercase scheme, the :// and everything up to the next slash, so the path and query
		// survive. Because replaceFirst treats its replacement specially, a dollar sign or
		// backslash in the property is read as a group reference or an escape.
		String server = System.getProperty("ucars.server");
		return StringUtils.isEmpty(server) ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
	}

	private static GetMethod getHttpGet(String url, String userAgent) {
		// Same as the three-argument form with the token header on.
		return getHttpGet(url, userAgent,true);
	}
	
	private static GetMethod getHttpGet(String url, String userAgent,boolean requestWithToken) {
		GetMethod httpGet = new GetMethod(serverUrl(url));
	

		// The Host header keeps its fixed value even when serverUrl has pointed the request at
		// another server.
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpGet.setRequestHeader("Host", "203.0.113.1:8011");
		httpGet.setRequestHeader("Connection", "Keep-Alive");
		httpGet.setRequestHeader("User-Agent", userAgent);
		if(requestWithToken){
			// Reads the static token as it is at this moment, so getToken has to run first; a
			// token change afterwards does not reach a request already built.
			httpGet.setRequestHeader("token",token);
		}
		return httpGet;
	}

	private static PostMethod getHttpPost(String url, String userAgent) {
		// Short form of getHttpPost with the token header on.
		return getHttpPost(url,userAgent,true);
	}
	
	private static PostMethod getHttpPost(String url, String userAgent,boolean requestWithToken) {
		PostMethod httpPost = new PostMethod(serverUrl(url));
		// Same socket timeout and headers as getHttpGet, set on a POST request.
		httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpPost.setRequestHeader("Host", "203.0.113.1:8011");
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		httpPost.setRequestHeader("User-Agent", userAgent);
		if(requestWithToken){
		    httpPost.setRequestHeader("token",token);
		}
		return httpPost;
	}

	private static PutMethod getHttpPut(String url, String userAgent,boolean requestWithToken) {
		// PUT counterpart of the GET and POST builders. It has no short form, so every caller
		// states whether the token header is sent.
		PutMethod httpPut = new PutMethod(serverUrl(url));
		httpPut.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpPut.setRequestHeader("Host", "203.0.113.1:8011");
		httpPut.setRequestHeader("Connection", "Keep-Alive");
		httpPut.setRequestHeader("User-Agent", userAgent);
		if(requestWithToken){
		    httpPut.setRequestHeader("token",token);
		}
		return httpPut;
	}
	
	private interface HttpMethodFactory{
		public GetMethod getHttpGet();
		public PostMethod getHttpPost();
	}
	
	/**
	 * 根据URL和参数生成最终的URL
	 * 
	 * @param p_url
	 * @param params
	 * @return
	 * @throws Exception
	 */
	private static String _MakeURL(String p_url, Map<String, Object> params) throws Exception {
		// Example: a base of a/b with params {x=1} first becomes a/b?&x=1, and the final replace
		// turns it into a/b?x=1. A base that already holds ? just gets &x=1 appended. Params come
		// out in HashMap order, and String.valueOf sends a null value as the text null.
		StringBuilder url = new StringBuilder(p_url);
		if (url.indexOf("?") < 0)
			url.append('?');
		for (String name : params.keySet()) {
			url.append('&');
			url.append(name);
			url.append('=');
			url.append(URLEncoder.encode(String.valueOf(params.get(name)), UTF_8));
		}
		return url.toString().replace("?&", "?");
	}

	/**
	 * get请求URL
	 * 
	 * @param url
	 * @throws AppException
	 */
	private static String http_get(AppContext appContext, String url) throws AppException {
		// No query parameters, token required, auth check on.
		return http_get(appContext, url, null,true,true);
	}

	private static String http_get(AppContext appContext, String url, Map<String, Object> params) throws AppException {
		// Query parameters given, token required, auth check on.
		return http_get(appContext, url, params,true,true);
	}

	/**
	 * 公用get方法
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws AppException
	 */
	private static String http_get(AppContext appContext, String url, Map<String, Object> params,
			boolean requestWithToken, boolean authCheck) throws AppException {
		// The user-agent is read once, before the loop, and shared by all attempts.
		String userAgent = getUserAgent(appContext);
		GetMethod httpGet = null;
		// 生成param
			NameValuePair[] parts = new NameValuePair[params == null ? 0 : params.size()];
		if (params != null) {
			int i = 0;
			for (String name : params.keySet()) {
				parts[i++] = new NameValuePair(name, String.valueOf(params.get(name)));
			}
		}
		String responseBody = "";
		// getToken is called only for its side effect of filling the static token, which
		// getHttpGet reads when it builds the request below.
		if(requestWithToken){
			getToken(appContext);
		}
		int time = 0;
		// Each pass makes a new client and request, and break ends the loop on a 200 reply. An
		// HttpException or IOException counts as a failed attempt. On the RETRY_TIME-th failure
		// the exception is wrapped and thrown instead of sleeping.
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpGet = getHttpGet(url, userAgent, requestWithToken);
				// The query pairs replace any query the URL already carried.
				if (params != null)
					httpGet.setQueryString(parts);
				// Any status other than 200 becomes an AppException carrying that status.
				int statusCode = httpClient.executeMethod(httpGet);
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				responseBody = httpGet.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if(time >= RETRY_TIME){
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					// One-second pause before the next attempt.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (IOException e) {
				time++;
				if(time >= RETRY_TIME){
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				// 释放连接
				httpGet.releaseConnection();
			}
		}while(time<RETRY_TIME);
		// Skipped when authCheck is false, as in drCurrentUser, so an auth error there reaches the
		// caller without a logout.
		if(authCheck){
			// Quick text filter before any parsing: Error, then one to five non-digits, then a
			// lone 2 or 3. A reply starting {"Error":2, matches. {"Error":12 does not, because 1
			// is not allowed, and {"Error":23 does not, because the 2 is followed by a digit. The
			// parse below runs only after this filter has matched.
			Pattern p = Pattern.compile("Error\\D{1,5}[23]\\D", Pattern.CASE_INSENSITIVE); 
			Matcher m = p.matcher(responseBody); 
			// Only a logged-in user, marked by the user.uid property, is logged out; before login
			// such replies pass through untouched.
			if(m.find() && appContext.containsProperty("user.uid")){
				try {
					Gson gson = new Gson();
					// A reply that Gson cannot read as ResultBase throws here. The catch prints
					// the error, and the original body is returned.
					ResultBase res = gson.fromJson(responseBody, ResultBase.class);
					// Codes 2, 3, 4 and 6 end the session. The stored and cached tokens are
					// dropped so the next request fetches a new one, the user is logged out, and
					// message 1 goes to the unlogin handler.
					if(res.getError()==2 || res.getError()==3 || res.getError()==4 || res.getError()==6){
						appContext.removeProperty("device_token");
						token = null;
						appContext.Logout();
						appContext.getUnLoginHandler().sendEmptyMessage(1);
						
						// Callers of http_get then see Error 2 with an empty message, whatever
						// code the server sent. _post and _put, by contrast, return the server's
						// own body.
						responseBody = "{\"Error\":2,\"Message\": \"\"}";
					}
				} catch (Exception e) {
					 e.printStackTrace();
				}
			}
		}
		
		return responseBody;
	}

	/**
	 * post请求URL
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @throws AppException
	 */
	private static String _post(AppContext appContext, String url, Map<String, Object> params,
			Map<String, File> files) throws AppException {
		// Form post: params become multipart string parts, files become file parts, and the token
		// header is sent.
		return _post(appContext, url, params, null, files,null,false,true);
	}
	
	private static String _post(AppContext appContext, String url,String body) throws AppException {
		// JSON post: the body goes out as application/json, with the token header.
		return _post(appContext, url, null, null,  null,body,true,true);
	}
	private static String _post(AppContext appContext, String url,String body,boolean requestWithToken) throws AppException {
		// JSON post with the token header optional; getDeviceToken calls this with false.
		return _post(appContext, url, null, null,  null,body,true,requestWithToken);
	}

	/**
	 * 公用post方法
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @return
	 * @throws AppException
	 */
	private static String _post(AppContext appContext, String url, Map<String, Object> queryParams, Map<String, Object> params,
			Map<String, File> files,String body,boolean requestWithBody,boolean requestWithToken) throws AppException {
		
		// Same attempt loop as http_get, with a body that is either a JSON string or a multipart
		// form.
		String userAgent = getUserAgent(appContext);
		PostMethod httpPost = null;

	
		// 生成post请求参数,multi-part形式
		
		NameValuePair[] qparts = new NameValuePair[queryParams == null ? 0 : queryParams.size()];
		
		// Query pairs are built once for all attempts, as in http_get.
		if(queryParams!=null){
			int j=0;
			for(String name : queryParams.keySet()){
				qparts[j++] = new NameValuePair(name,String.valueOf(queryParams.get(name)));
			}
		}
		
		
		// One slot per param plus one per file, so the array fills exactly: string parts first in
		// HashMap order, then the file parts.
		Part[] parts = new Part[(params == null?0:params.size()) + (files == null?0:files.size())];
		
		
		int i = 0;
		if (params != null) {
			for (String name : params.keySet()) {
				parts[i++] = new StringPart(name, String.valueOf(params.get(name)), UTF_8);
			}
		}
		if (files != null)
			for (String file : files.keySet()) {
				try {
					// The map key becomes the part name. A file that cannot be opened stops the
					// call with a network AppException before any request is sent.
					parts[i++] = new FilePart(file, files.get(file));
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw AppException.network(e);
				}
			}
		String responseBody = "";
		
		if(requestWithToken){
			// Fills the static token before getHttpPost reads it for the header.
			getToken(appContext);
		}
		int time=0;
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpPost = getHttpPost(url, userAgent, requestWithToken);
				//设置query参数
				if(queryParams!=null){
					httpPost.setQueryString(qparts);
				}
				// 设置参数
				if(requestWithBody){
					// With requestWithBody, the JSON string is the whole body, and params and
					// files are not sent.
					StringRequestEntity requestEntity = new StringRequestEntity(body, "application/json", UTF_8);
					httpPost.setRequestEntity(requestEntity);
				}else{
				// Otherwise the body is multipart; when params and files are both null, this is a
				// multipart entity with no parts.
				httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost.getParams()));
				}
				int statusCode = httpClient.executeMethod(httpPost);
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				} 
				responseBody = httpPost.getResponseBodyAsString();
				break;

			} catch (HttpException e) {
				time++;
				if(time >= RETRY_TIME){
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (IOException e) {
				time++;
				// a request that timed out waiting for its answer may have been carried out: it is not sent again
				if(time >= RETRY_TIME || e instanceof SocketTimeoutException){
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				// 释放连接
				httpPost.releaseConnection();
			}
		}while(time<RETRY_TIME);
		// Same filter and logout rule as in http_get, but here the server's body is returned
		// unchanged after a logout.
		Pattern p = Pattern.compile("Error\\D{1,5}[23]\\D", Pattern.CASE_INSENSITIVE); 
		Matcher m = p.matcher(responseBody); 
		if(m.find() && appContext.containsProperty("user.uid")){
			try {
				Gson gson = new Gson();
				ResultBase res = gson.fromJson(responseBody, ResultBase.class);
				if(res.getError()==2 || res.getError()==3 || res.getError()==4 || res.getError()==6){
					appContext.removeProperty("device_token");
					token = null;
					
					appContext.Logout();
					appContext.getUnLoginHandler().sendEmptyMessage(1);
				}
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
		return responseBody;
	}

	private static Result http_post(AppContext ac, String url, Map<String, Object> params, Map<String, File> files)
			throws AppException, IOException {
		// Parses the reply of a form post into a Result with Result.parse.
		return Result.parse(_post(ac, url, params, files));
	}

	private static String _put(AppContext appContext, String url, Map<String, Object> queryParams, Map<String, File> files)
			throws AppException  {
		// The params here go into the query string, not the body. The body is a multipart entity
		// holding only the files, and has no parts when files is null.
		return _put(appContext,url,queryParams,null,files,null,false,true);
	}
	
	private static String _put(AppContext appContext, String url, Map<String, Object> queryParams, Map<String, Object> params,
			Map<String, File> files,String body,boolean requestWithBody,boolean requestWithToken) throws AppException {
		String userAgent = getUserAgent(appContext);
		PutMethod httpPut=null;
		
		// Every endpoint that calls _put sends its data through these query pairs, since none
		// passes body parameters.
		NameValuePair[] qparts = new NameValuePair[queryParams == null ? 0 : queryParams.size()];
		
		if(queryParams!=null){
			int j=0;
			for(String name : queryParams.keySet()){
				qparts[j++] = new NameValuePair(name,String.valueOf(queryParams.get(name)));
			}
		}
		
		
		// Sized the same way as the parts array in _post.
		Part[] parts = new Part[(params == null?0:params.size()) + (files == null?0:files.size())];
		
		int i = 0;
		if (params != null) {
			for (String name : params.keySet()) {
				parts[i++] = new StringPart(name, String.valueOf(params.get(name)), UTF_8);
			}
		}
		if (files != null)
			for (String file : files.keySet()) {
				try {
					parts[i++] = new FilePart(file, files.get(file));
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		String responseBody = "";
		// Fills the static token before getHttpPut reads it for the header.
		if(requestWithToken){
			getToken(appContext);
		}
		int time = 0;
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpPut = getHttpPut(url, userAgent, requestWithToken);
				if(queryParams!=null){
					httpPut.setQueryString(qparts);
				}
				// 设置参数
				if(requestWithBody){
					StringRequestEntity requestEntity = new StringRequestEntity(body, "application/json", UTF_8);
					httpPut.setRequestEntity(requestEntity);
				}else{
				httpPut.setRequestEntity(new MultipartRequestEntity(parts, httpPut.getParams()));
				}
				int statusCode = httpClient.executeMethod(httpPut);
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				responseBody = httpPut.getResponseBodyAsString();
				break;
			} catch (HttpException e) {
				time++;
				if(time >= RETRY_TIME){
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (IOException e) {
				time++;
				if(time >= RETRY_TIME){
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				// 释放连接
				httpPut.releaseConnection();
			}
		}while(time<RETRY_TIME);
		// Same auth check as in _post: a logged-in user is logged out on codes 2, 3, 4 or 6, and
		// the body is returned unchanged.
		Pattern p = Pattern.compile("Error\\D{1,5}[23]\\D", Pattern.CASE_INSENSITIVE); 
		Matcher m = p.matcher(responseBody); 
		if(m.find() && appContext.containsProperty("user.uid")){
			try {
				Gson gson = new Gson();
				ResultBase res = gson.fromJson(responseBody, ResultBase.class);
				if(res.getError()==2 || res.getError()==3 || res.getError()==4 || res.getError()==6){
					appContext.removeProperty("device_token");
					token = null;
					appContext.Logout();
					appContext.getUnLoginHandler().sendEmptyMessage(1);
				}
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
		
		return responseBody;
	}
	

	/**
	 * 根据url下载图片文件
	 * 
	 * @param url
	 */
	public static Bitmap getNetBitmap(String url) throws AppException {
		// Uses the shared attempt loop but never calls getToken, so the token header carries
		// whatever token is cached at that moment; no auth check runs on the reply.
		Bitmap bitmap = null;
		GetMethod httpGet = null;
		int time = 0;
		do {
			try {
				HttpClient httpClient = getHttpClient();
				httpGet = getHttpGet(url, null);
				// 请求httpGet
				int statusCode = httpClient.executeMethod(httpGet);
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				InputStream inStream = httpGet.getResponseBodyAsStream();
				// decodeStream returns null for data it cannot decode, so a 200 reply that is not
				// an image yields a null bitmap.
				bitmap = BitmapFactory.decodeStream(inStream);
				inStream.close();
				break;
			} catch (HttpException e) {
				time++;
				if(time >= RETRY_TIME){
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} catch (IOException e) {
				time++;
				if(time >= RETRY_TIME){
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
			} finally {
				// 释放连接
				if (httpGet != null)
					httpGet.releaseConnection();
			}
		}while(time<RETRY_TIME);
		return bitmap;
	}

	public static Update checkVersion(AppContext appContext) throws AppException {
		// The version file is parsed by Update.parse. An AppException from the request passes
		// through unchanged; anything else, such as a parse failure, is wrapped as a network
		// AppException.
		try {
			String result = http_get(appContext, "http://203.0.113.1:8011/MobileAppVersion.xml");
			return Update.parse(result);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
		 	throw AppException.network(e);
		 }
	}
	
	/**
	 * Reads the same file as checkVersion, but parses it as a WellcomeImage and keeps the start
	 * image in the welcomeback cache folder.
	 */
	public static void checkBackGround(AppContext appContext) throws AppException {
		try {
			String result = http_get(appContext, "http://203.0.113.1:8011/MobileAppVersion.xml");
			
			WellcomeImage image = WellcomeImage.parse(result);
			String file_path = FileUtils.getAppCache(appContext, "welcomeback");
			
			// An empty download URL leaves the cache folder untouched.
			if(!StringUtils.isEmpty(image.getDownloadUrl())){
				if(image.isUpdate()){
					String url = image.getDownloadUrl();
					// The start and end strings have their dashes removed and are joined by one
					// dash, so 01-02 and 03-04 give 0102-0304.
					String fileName = image.getStartDate().replace("-", "")+"-"+image.getEndDate().replace("-", "");
					
					List<File> files = FileUtils.listPathFiles(file_path);
					
					// Downloads only when the folder is empty or the first file it lists has a
					// different name.
					if(files.isEmpty() || !files.get(0).getName().equalsIgnoreCase(fileName)){
						Bitmap bitmap = getNetBitmap(url);
						ImageUtils.saveImageToSD(appContext, file_path+fileName+".png", bitmap, 100);
					}
				}else{
					// When no update is flagged, the whole folder is cleared.
					FileUtils.clearFileWithPath(file_path);
				}
			}
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
		 	throw AppException.network(e);
		 }
	}
	
	public static String getDeviceToken(AppContext appContext) throws AppException {
		
		String url;
		// ApiType picks the pa or dr endpoint, and isHttpsLogin picks the scheme, giving four
		// possible URLs.
		if(ApiType==PA_API){
			url = "http://203.0.113.1:8011/api/pa/account/token";
			if(appContext.isHttpsLogin()){
				url = "https://203.0.113.1:8011/api/pa/account/token";
			}
		}else{
			url = "http://203.0.113.1:8011/api/dr/account/token";
			if(appContext.isHttpsLogin()){
				url = "https://203.0.113.1:8011/api/dr/account/token";
			}
		}
		
		try {					
		 
			// Posted as JSON without a token header, since this call is how the token is obtained;
			// with the header, getToken would call back into this method.
			String resultBody = _post(appContext,url, getDeviceDto(appContext),false);
			
			Gson gson = new Gson();
			// An empty reply makes Gson return null, and the dereference on the next step then
			// fails and is wrapped as a network AppException.
			ResultData<String> result = gson.fromJson(resultBody, new TypeToken<ResultData<String>>() {}.getType());
			
		
			// The data may be null or empty; getToken then treats that as a failed fetch and
			// throws 403.
			return result.getData();
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	/**
	 * 客户登陆
	 * 
	 * @param appContext
	 * @param username
	 * @param pwd
	 * @return
	 * @throws AppException
	 */
	public static ResultData<User> login(AppContext appContext, String username, String pwd) throws AppException {
        // Mobile and password go as multipart form parts. The token header goes with them, so a
        // token is fetched first if none is cached.
        Map<String, Object> params = new HashMap<String, Object>();
	    params.put("mobile", username);
        params.put("password", pwd);
        
        String loginurl = "http://203.0.113.1:8011/api/pa/account/login";
        
        // isHttpsLogin changes only the scheme of the login URL.
        if(appContext.isHttpsLogin()){
        	loginurl = "https://203.0.113.1:8011/api/pa/account/login";
        }
        	        
        try {			
    
			String resultBody = _post(appContext, loginurl, params, null);

			Gson gson = new Gson();
			// The TypeToken keeps the generic User type that Gson needs to build the data field.
			ResultData<User> result = gson.fromJson(resultBody, new TypeToken<ResultData<User>>() {}.getType());
			
			
			return result;
			
		} catch (Exception e) {
			// An AppException passes through with its status kept; any other failure, such as Gson
			// rejecting the body, becomes a network AppException.
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	

	
	public static ResultBase userUpdate(AppContext appContext, String name, int avatarId) throws AppException {
        // Name and avatar id travel in the query string of a PUT made through _put.
        Map<String, Object> params = new HashMap<String, Object>();
	    params.put("name", name);
        params.put("avatarId", avatarId);
        
        String url = "http://203.0.113.1:8011/api/pa/account/ChangeUserInfo";

        try {			
    
			String resultBody = _put(appContext, url, params, null);

			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			
			return result;
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	
	public static ResultBase phoneVerify(AppContext appContext, String phone, int type) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("mobile", phone);
		
		// type is sent only when positive, so 0 or a negative value leaves it out.
		if(type>0){
			params.put("type", type);
		}
		
		String verifyurl = "http://203.0.113.1:8011/api/shared/common/VerifyCode";
		
		try {
			String resultBody =  http_get(appContext, verifyurl, params);
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			return result;
		
		} catch (Exception e) {
			// Every failure, AppException included, is wrapped by AppException.network, so an HTTP
			// status error reaches the caller as a network error.
			throw AppException.network(e);
		}
	}
	
	public static ResultData<List<Position>> positions(AppContext appContext,int parentId,String parentName) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		
		// A positive parentId wins. Otherwise parentName is sent, and a null name goes as the text
		// null.
		if(parentId>0){
			params.put("parentId", parentId);
		}else{
			params.put("parentName", parentName);
		}
		
		String url = "http://203.0.113.1:8011/api/shared/baseData/positions";
		
		try {
			String resultBody =  http_get(appContext, url, params);
			Gson gson = new Gson();
			ResultData<List<Position>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<Position>>>() {}.getType());
			return result;
		
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	
	public static ResultData<CarPoolingList> getCarPoolings(AppContext appContext,int fromPositionId,int toPositionId,int typeId,int pageIndex,int pageSize) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Each position id is sent only when positive; 0 leaves it out of the query.
		if(fromPositionId>0){
			params.put("fromPositionId", fromPositionId);
		}   
		
		if(toPositionId>0){
			params.put("toPositionId", toPositionId);
		}   
		
		
		// The type and paging values are always sent, whatever they hold.
		params.put("carPoolingType", typeId);
		
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		String url = "http://203.0.113.1:8011/api/pa/carpooling/search";
		try {
			
			String resultBody = http_get(appContext, url, params);
			
			Gson gson = new Gson();
			ResultData<CarPoolingList> result = gson.fromJson(resultBody, new TypeToken<ResultData<CarPoolingList>>() {}.getType());
			
			return result;			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}		
	}
	
	
	public static ResultBase passengerBook(AppContext appContext,int poolingId,int sits,String address,String contact,String mobile) throws AppException {
		
		// Booking fields go as multipart form parts of a POST.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("carPoolingId", poolingId);
		params.put("count", sits);
		params.put("boardingLoc", address);
		params.put("contact", contact);
		params.put("contactMobile", mobile);
		
		String url = "http://203.0.113.1:8011/api/pa/carpooling/Book";
		try {
			
			String resultBody = _post(appContext,url,params,null);
				
			Gson gson = new Gson();
			// A TypeToken of a non-generic type reads the body the same way as ResultBase.class.
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultBase poolingCancel(AppContext appContext,int poolingId) throws AppException {
		
		// The pooling id goes in the query string of the PUT.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("carPoolingId", poolingId);
		
		String url = "http://203.0.113.1:8011/api/pa/CarPooling/Cancel";
	try {
			
			String resultBody = _put(appContext,url,params,null);
			
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultBase poolingGrade(AppContext appContext,int poolingId,int stars) throws AppException {
		
		// Pooling id and star count both travel in the PUT query string.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("carPoolingId", poolingId);
		params.put("stars", stars);
		
		String url = "http://203.0.113.1:8011/api/pa/carpooling/grade";
	try {
			
			String resultBody = _put(appContext,url,params,null);
			
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<SeatsAndCarTypes> getSeatsAndCarTypes(AppContext appContext) throws AppException {
		
		String url = "http://203.0.113.1:8011/api/shared/BaseData/CarSeatsAndCarTypes";
	try {
			
			// A null map means no query string is set.
			String resultBody = http_get(appContext,url,null);
			
			Gson gson = new Gson();
			ResultData<SeatsAndCarTypes> result = gson.fromJson(resultBody, new TypeToken<ResultData<SeatsAndCarTypes>>() {}.getType());
			
			return result;			
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	
	
	
	public static ResultBase passengerRequest(AppContext appContext,int fromId,int toId,String getOn,String getOnLong,String getOnLati,String getOff,String getOffLong,String getOffLati,
			String price,int direction,int seatsCount,String departureTime,int carTypeId,double distanceKm,String contact,String contactMobile) throws AppException {
	   
	    // Sixteen fields become multipart form parts. Coordinates, price and time are sent exactly
	    // as the strings received.
	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("fromId", fromId);
	    params.put("toId", toId);
	    params.put("getOn", getOn);
	    params.put("getOnLong", getOnLong);
	    params.put("getOnLati", getOnLati);
	    params.put("getOff", getOff);
	    params.put("getOffLong", getOffLong);
	    params.put("getOffLati", getOffLati);
	    params.put("price", price);
	    params.put("direction", direction);
	    params.put("seatsCount", seatsCount);
	    params.put("departureTime", departureTime);
	    params.put("carTypeId", carTypeId);
	    // String.valueOf on the double gives its Java text, so 12.5 goes as 12.5 and 3 goes as
	    // 3.0.
	    params.put("distanceKm", distanceKm);
	    params.put("contact", contact);
	    params.put("contactMobile", contactMobile);
	    
	
		String url = "http://203.0.113.1:8011/api/pa/CarRequest/SendRequest";
		
		
	    try {
			String resultBody = _post(appContext, url,params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}	
	
	
	public static ResultBase passengerUpdateRequest(AppContext appContext,int id,int fromId,int toId,String getOn,String getOnLong,String getOnLati,String getOff,String getOffLong,String getOffLati,
			String price,int direction,int seatsCount,String departureTime,int carTypeId,double distanceKm,String contact,String contactMobile) throws AppException {
	   
	    Map<String, Object> params = new HashMap<String, Object>();
	    // Same fields as passengerRequest, plus the id of the request being updated.
	    params.put("id", id);
	    params.put("fromId", fromId);
	    params.put("toId", toId);
	    params.put("getOn", getOn);
	    params.put("getOnLong", getOnLong);
	    params.put("getOnLati", getOnLati);
	    params.put("getOff", getOff);
	    params.put("getOffLong", getOffLong);
	    params.put("getOffLati", getOffLati);
	    params.put("price", price);
	    params.put("direction", direction);
	    params.put("seatsCount", seatsCount);
	    params.put("departureTime", departureTime);
	    params.put("carTypeId", carTypeId);
	    params.put("distanceKm", distanceKm);
	    params.put("contact", contact);
	    params.put("contactMobile", contactMobile);
	    
	
		String url = "http://203.0.113.1:8011/api/pa/CarRequest/Update";
	    try {
			String resultBody = _post(appContext, url,params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	
	
	public static ResultData<List<CalculatePrice>> requestCalculatePrice(AppContext appContext,double distanceKm) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Sent in the GET query; a distance of 8 goes as 8.0.
		params.put("distanceKm", distanceKm);
		
        String url = "http://203.0.113.1:8011/api/pa/CarRequest/CalculatePrice";
		
		try {		
				String resultBody = http_get(appContext, url,params);

				Gson gson = new Gson();
				ResultData<List<CalculatePrice>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<CalculatePrice>>>() {}.getType());
				
				return result;			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	public static ResultData<Double> drCarPoolingCalculatePrice(AppContext appContext,double distanceKm) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("distanceKm", distanceKm);
		
        String url = "http://203.0.113.1:8011/api/dr/CarPooling/CalculatePrice";
		
		try {		
				String resultBody = http_get(appContext, url,params);

				Gson gson = new Gson();
				// The data field is read as a Double.
				ResultData<Double> result = gson.fromJson(resultBody, new TypeToken<ResultData<Double>>() {}.getType());
				
				return result;			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	public static ResultBase requestCancel(AppContext appContext,int requestId) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// The request id travels in the PUT query string.
		params.put("carRequestId", requestId);
		
		String url = "http://203.0.113.1:8011/api/pa/CarRequest/Cancel";
		try {
			
			String resultBody = _put(appContext,url,params,null);
			 
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultBase requestGrade(AppContext appContext,int requestId,float stars) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("carRequestId", requestId);
		// The float is sent through String.valueOf, so 4 goes as 4.0.
		params.put("stars", stars);
		
		String url = "http://203.0.113.1:8011/api/pa/CarRequest/Grade";
		try {
			
			String resultBody = _put(appContext,url,params,null);
			 
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<PassengerTripList> getTrips(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		
		// Paging values are sent as given, with no range check.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.1:8011/api/pa/Trip/History";
		try {
			
			String resultBody = http_get(appContext,url,params);
			 
			
			Gson gson = new Gson();
			ResultData<PassengerTripList> result = gson.fromJson(resultBody, new TypeToken<ResultData<PassengerTripList>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<PassengerTripList> getCurrentTrips(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		
		// Same paging query as getTrips, sent to the current-trips endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.1:8011/api/pa/Trip/CurrentTrips";
		try {
			
			String resultBody = http_get(appContext,url,params);
			 
			
			Gson gson = new Gson();
			ResultData<PassengerTripList> result = gson.fromJson(resultBody, new TypeToken<ResultData<PassengerTripList>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<DriverList> getLovingDrivers(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		
		// Paged favourites list, mapped into a DriverList.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.1:8011/api/pa/Favorite/MyDrivers";
		try {
			
			String resultBody = http_get(appContext,url,params);
			 
			
			Gson gson = new Gson();
			ResultData<DriverList> result = gson.fromJson(resultBody, new TypeToken<ResultData<DriverList>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<TripStatistics> getTripsStatistics(AppContext appContext) throws AppException {
		
		// No query is sent; the reply maps to TripStatistics.
		String url = "http://203.0.113.1:8011/api/pa/trip/TripStatistics";
		try {
			
			String resultBody = http_get(appContext,url,null);
			 
			Gson gson = new Gson();
			ResultData<TripStatistics> result = gson.fromJson(resultBody, new TypeToken<ResultData<TripStatistics>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<Payment> getPaymentData(AppContext appContext,int tripId,String channel) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Trip id and channel go in the GET query, and a null channel is sent as the text null.
		params.put("tripId", tripId);
		params.put("channel", channel);
		
		String url = "http://203.0.113.1:8011/api/pa/trip/Charge";
		try {
			
			String resultBody = http_get(appContext,url,params);
			 
			
			Gson gson = new Gson();
			ResultData<Payment> result = gson.fromJson(resultBody, new TypeToken<ResultData<Payment>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<PaymentTrip> getPaymentInfo(AppContext appContext,int tripId) throws AppException {
		
		// Single trip id in the GET query; the reply maps to PaymentTrip.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tripId", tripId);
		
		String url = "http://203.0.113.1:8011/api/pa/trip/TripPaymentInfo";
		try {
			
			String resultBody = http_get(appContext,url,params);
			 
			Gson gson = new Gson();
			ResultData<PaymentTrip> result = gson.fromJson(resultBody, new TypeToken<ResultData<PaymentTrip>>() {}.getType());
 			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	
	public static Result verifyCodeCheck(AppContext appContext,String phone,String verifyCode) throws AppException {
		 
		  Map<String, Object> params = new HashMap<String, Object>();
		  params.put("phone", phone);
		  params.put("code", verifyCode);
		  
		  return null;
		  
	}
	
	
	public static ResultData<User> register(AppContext appContext,String name,String phone,String pwd,String verify) throws AppException {
		
		// Name, mobile, password and code go as multipart parts of a POST that carries the token
		// header.
		Map<String, Object> params = new HashMap<String, Object>();
	    params.put("name", name);
	    params.put("mobile", phone);
	    params.put("password", pwd);
        params.put("verifyCode", verify);
        
        String url = "http://203.0.113.1:8011/api/pa/account/register";
        
        try {			
			String resultBody = _post(appContext, url, params,null);

			Gson gson = new Gson();
			ResultData<User> result = gson.fromJson(resultBody, new TypeToken<ResultData<User>>() {}.getType());
			 
			return result;
			
		} catch (Exception e) {
			// Every failure, AppException included, reaches the caller as a network AppException.
			throw AppException.network(e);
		}
	}
	
	public static ResultBase change(AppContext appContext,String phone,String oldPassword,String newPassword) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
	    params.put("mobile", phone);
	    params.put("oldPassword", oldPassword);
	    params.put("newPassword", newPassword);
        
        String url = "http://203.0.113.1:8011/api/pa/account/changepassword";
        
        // Only the scheme changes under isHttpsLogin; the three fields travel in the PUT query
        // string.
        if(appContext.isHttpsLogin()){
        	url = "https://203.0.113.1:8011/api/pa/account/changepassword";
        }
        
        try {			
			
			String resultBody = _put(appContext, url, params,null);

			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			 
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	public static ResultBase reset(AppContext appContext,String phone,String pwd,String verify) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		params.put("password", pwd);
		params.put("verifyCode", verify);
        
        String url = "http://203.0.113.1:8011/api/pa/account/resetpassword";
        
        // Only the scheme changes under isHttpsLogin; mobile, new password and code travel in the
        // PUT query string.
        if(appContext.isHttpsLogin()){
        	url = "https://203.0.113.1:8011/api/pa/account/resetpassword";
        }
        
        try {			
			
			String resultBody = _put(appContext, url, params,null);

			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	
	public static ResultBase logout(AppContext appContext) throws AppException {
		
		
        
        String url = "http://203.0.113.1:8011/api/pa/account/logout";
        
        try {			
        	// A POST with neither params nor files sends a multipart body with no parts, plus the
        	// token header.
        	String resultBody = _post(appContext, url,null,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			 
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	

	/**
	 * 获取个人信息
	 * 
	 * @param ac
	 * @return
	 * @throws AppException
	 */
	public static MyInformation myInformation(AppContext ac, int uid) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		String p_url = "http://203.0.113.1:8011/action/api/my_information";
		try {
			String response = _post(ac, p_url, params, null);
			// Parsed by MyInformation.parse rather than by Gson.
			return MyInformation.parse(response);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param appContext
	 * @param ufiles
	 * @return
	 * @throws AppException
	 */
	public static ResultData<List<Picture>> uploadImage(AppContext appContext,File[] ufiles) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// A description part is always sent, and it is empty.
		params.put("description", "");
		
		Map<String, File> files = new HashMap<String, File>();
		
		if (ufiles != null){
			int i=0;
			for(File file : ufiles){
				// Files get the part names file0, file1 and so on in array order; a null array
				// uploads only the description.
				files.put("file"+(i++), file);
			}
		}	
			
		
		String p_url = "http://203.0.113.1:8080/api/shared/common/uploadphoto";
		try {
			String resultBody = _post(appContext, p_url, params, files);
			
			Gson gson = new Gson();
			ResultData<List<Picture>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<Picture>>>() {}.getType());
			
			return result;
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	
	/**
	 * 司机登录
	 * 
	 * @param appContext
	 * @param username
	 * @param pwd
	 * @return
	 * @throws AppException
	 */
	public static ResultData<Driver> drLogin(AppContext appContext, String username, String pwd) throws AppException {
        // Same form post as login, sent to the dr login endpoint and mapped into a Driver.
        Map<String, Object> params = new HashMap<String, Object>();
	    params.put("mobile", username);
        params.put("password", pwd);
        
        String loginurl = "http://203.0.113.1:8011/api/dr/account/login";
        
        if(appContext.isHttpsLogin()){
        	loginurl = "https://203.0.113.1:8011/api/dr/account/login";
        }
        	        
        try {			
    
			String resultBody = _post(appContext, loginurl, params, null);

			Gson gson = new Gson();
			ResultData<Driver> result = gson.fromJson(resultBody, new TypeToken<ResultData<Driver>>() {}.getType());
			
			
			return result;
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	
	public static ResultBase drReset(AppContext appContext,String phone,String pwd,String verify) throws AppException {
		
		// Same PUT query as reset, sent to the dr reset endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		params.put("password", pwd);
		params.put("verifyCode", verify);
        
        String url = "http://203.0.113.1:8011/api/dr/Account/ResetPassword";
        
        if(appContext.isHttpsLogin()){
        	url = "https://203.0.113.1:8011/api/dr/Account/ResetPassword";
        }
        
        try {			
			
			String resultBody = _put(appContext, url, params,null);

			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	public static ResultData<Driver> drCurrentUser(AppContext appContext) throws AppException {        
               
        String url = "http://203.0.113.1:8011/api/dr/account/currentUser";
        
        try {			
        	// Token required but auth check off, so an auth error in the reply is returned to the
        	// caller without logging out.
        	String resultBody = http_get(appContext, url,null,true,false);
			
			Gson gson = new Gson();
			ResultData<Driver> result = gson.fromJson(resultBody, new TypeToken<ResultData<Driver>>() {}.getType());
			
			 
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	public static ResultBase drLogout(AppContext appContext) throws AppException {
		
		
        
        // Empty multipart POST with the token header, sent to the dr logout endpoint.
        String url = "http://203.0.113.1:8011/api/dr/account/logout";
        
        try {			
        	String resultBody = _post(appContext, url,null,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			 
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	public static ResultBase drChangeInfo(AppContext appContext,String name,int avatarId) throws AppException {
        // Same query fields as userUpdate, sent to the dr endpoint.
        Map<String, Object> params = new HashMap<String, Object>();
	    params.put("name", name);
        params.put("avatarId", avatarId);
        
        String url = "http://203.0.113.1:8011/api/dr/account/ChangeUserInfo";

        try {			
    
			String resultBody = _put(appContext, url, params, null);

			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			
			return result;
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	
	
	/**
	 * 司机注册
	 * 
	 * @param appContext
	 * @param registerDriver
	 * @return
	 * @throws AppException
	 */
	public static ResultData<User> drRegister(AppContext appContext, RegisterDriver registerDriver) throws AppException {
        Map<String, Object> params = new HashMap<String, Object>();
	    // Only mobile, password and code are read from the RegisterDriver.
	    params.put("mobile", registerDriver.getMobile());
        params.put("password", registerDriver.getPassword());
        params.put("verifyCode", registerDriver.getCode());
        
        
        String url = "http://203.0.113.1:8011/api/dr/account/register";        
        try {			
            
			String resultBody = _post(appContext, url, params, null);

			Gson gson = new Gson();
			ResultData<User> result = gson.fromJson(resultBody, new TypeToken<ResultData<User>>() {}.getType());
			
			
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	public static ResultBase drChange(AppContext appContext,String phone,String oldPassword,String newPassword) throws AppException {
		
		// Same three query fields as change, sent to the dr endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
	    params.put("mobile", phone);
	    params.put("oldPassword", oldPassword);
	    params.put("newPassword", newPassword);
        
        String url = "http://203.0.113.1:8011/api/dr/account/changepassword";
        
        if(appContext.isHttpsLogin()){
        	url = "https://203.0.113.1:8011/api/dr/account/changepassword";
        }
        
        try {			
			
			String resultBody = _put(appContext, url, params,null);

			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			 
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	public static ResultBase drUpdate(AppContext appContext,RegisterDriver registerDriver) throws AppException {
		
	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("mobile", registerDriver.getMobile());
	    params.put("name", registerDriver.getName());
	    params.put("sex", registerDriver.getSex());
	    params.put("idNumber", registerDriver.getIdNo());
	    params.put("licensingDate", registerDriver.getLicenseDate());
	    // Whatever getLisencePhotos returns is sent through String.valueOf.
	    params.put("licensePhotos", registerDriver.getLisencePhotos());
       
	    
	    String url = "http://203.0.113.1:8011/api/dr/account/update";
        
        try {			
        	
			String resultBody = _put(appContext, url, params, null);

			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			
			return result;
			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	
	public static ResultData<List<Car>> drCars(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		
		// No query is sent; the reply maps to a list of Car.
		String url = "http://203.0.113.1:8011/api/dr/car/myCars";
		try {
			
			String resultBody = http_get(appContext,url,null);
			
			Gson gson = new Gson();
			ResultData<List<Car>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<Car>>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
		
	public static ResultBase drAddCar(AppContext appContext,int modelId,int seatsCount,String carNumber,String driveNo,String regDate,String licensePhotos) throws AppException {
		
		// Model, car number, registration time, photos and seat count go as form parts of a POST.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("modelId", modelId);
		params.put("carNumber", carNumber);
		params.put("regTime", regDate);
		
		
		
		params.put("licensePhotos", licensePhotos);
		params.put("seatsCount", seatsCount);
        
		String url = "http://203.0.113.1:8011/api/dr/Car/Add";
		
		try {
			
			String resultBody = _post(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	
	public static ResultBase drUpdateCar(AppContext appContext,int carId,int modelId,int seatsCount,String carNumber,String driveNo,String regDate,String licensePhotos) throws AppException {
		
		// Same fields plus carId, carried in the PUT query string.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("carId", carId);
		params.put("modelId", modelId);
		params.put("carNumber", carNumber);
		params.put("regTime", regDate);
		
		
		
		params.put("licensePhotos", licensePhotos);
		params.put("seatsCount", seatsCount);
        
		String url = "http://203.0.113.1:8011/api/dr/Car/Update";
		
		try {
			
			String resultBody = _put(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}
	
	
	public static ResultData<List<Car>> getDrUnusedCars(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		
		// Paging values go in the GET query; the reply maps to a list of Car.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.1:8011/api/dr/car/unusedCars";
		try {
			
			String resultBody = http_get(appContext,url,params);
			
			Gson gson = new Gson();
			ResultData<List<Car>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<Car>>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultBase drOnline(AppContext appContext,int type,int carId,boolean forward) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("carId", carId);
		// The boolean is sent as the text true or false.
		params.put("forward", forward);
		
		String url = "http://203.0.113.1:8011/api/dr/account/online";
		try {
			
			String resultBody = _post(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultBase drOffline(AppContext appContext) throws AppException {
		
		// POST with a multipart body that has no parts.
		String url = "http://203.0.113.1:8011/api/dr/account/offline";
		try {
			
			String resultBody = _post(appContext, url, null, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultBase drPublishCarPooling(AppContext appContext,int fromPositionId,int toPositionId,String getOnLong,String getOnLati,String getOnAddress,
			String getOffLong,String getOffLati,String getOffAddress,String seatsCount,String price,String departureTime,int type,float distanceKm) throws AppException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fromPositionId", fromPositionId);
		params.put("toPositionId", toPositionId);
		params.put("getOnLong", getOnLong);
		params.put("getOnLati", getOnLati);
		params.put("getOnAddress", getOnAddress);		
		params.put("getOffLong", getOffLong);
		params.put("getOffLati", getOffLati);
		params.put("getOffAddress", getOffAddress);
		
		params.put("seatsCount", seatsCount);
		params.put("price", price);
		params.put("departureTime", departureTime);
		params.put("type", type);
		
		// A float of 12.5 goes as 12.5; the seats count and price are already strings.
		params.put("distanceKm", distanceKm);
		
		String url = "http://203.0.113.1:8011/api/dr/CarPooling/Publish";
		try {
			
			String resultBody = _post(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<RequestWorkbench> drRequestWorkbench(AppContext appContext) throws AppException {
            	
        // No query is sent; the reply maps to a RequestWorkbench.
        String url = "http://203.0.113.1:8011/api/dr/carRequest/workbench";
        
        try {			
        	String resultBody = http_get(appContext, url,null);
			
			Gson gson = new Gson();
			ResultData<RequestWorkbench> result = gson.fromJson(resultBody, new TypeToken<ResultData<RequestWorkbench>>() {}.getType());
			
			 
			return result;
			
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	
	
	public static ResultData<CarRequestList> drRequestList(AppContext appContext,int positionId,boolean my,int pageIndex,int pageSize) throws AppException {
     
		Map<String, Object> params = new HashMap<String, Object>();
		
		// positionId is sent only for the general list, and only when positive.
		if(!my){
			if(positionId>0)
				params.put("positionId", positionId);
		}
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.1:8011/api/dr/CarRequest/List";
		
		// my switches to the own-list URL, and the paging values still go in the query.
		if(my){
			url = "http://203.0.113.1:8011/api/dr/CarRequest/MyList";
		}
		
		try {
			
			String resultBody = http_get(appContext,url,params);
			
			Gson gson = new Gson();
			ResultData<CarRequestList> result = gson.fromJson(resultBody, new TypeToken<ResultData<CarRequestList>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<List<CarPooling>> drPoolingList(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		     
			// Paging values go in the GET query; the reply maps to a list of CarPooling.
			Map<String, Object> params = new HashMap<String, Object>();
		
		    params.put("pageIndex", pageIndex);
		    params.put("pageSize", pageSize);
		 	
			String url = "http://203.0.113.1:8011/api/dr/CarPooling/list";
			
			
			try {
				
				String resultBody = http_get(appContext,url,params);
				 
				
				Gson gson = new Gson();
				ResultData<List<CarPooling>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<CarPooling>>>() {}.getType());
				
				return result;			
			
			} catch (Exception e) {
				if (e instanceof AppException)
					throw (AppException) e;
				throw AppException.network(e);
			}	
		}
	
	
	public static ResultBase drRequestAccept(AppContext appContext,int requestId) throws AppException {
		
		// The request id goes as a form part of a POST.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("requestId", requestId);
		
		String url = "http://203.0.113.1:8011/api/dr/CarRequest/Accept";
		try {
			
			String resultBody = _post(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	public static ResultBase drRequestStart(AppContext appContext,int requestId) throws AppException {
		
		// Same form post of the request id as drRequestAccept, sent to the start endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("requestId", requestId);
		
		String url = "http://203.0.113.1:8011/api/dr/CarRequest/Start";
		try {
			
			String resultBody = _post(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	public static ResultBase drRequestFinish(AppContext appContext,int requestId) throws AppException {
		
		// Same form post of the request id, sent to the finish endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("requestId", requestId);
		
		String url = "http://203.0.113.1:8011/api/dr/CarRequest/Finish";
		try {
			
			String resultBody = _post(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultBase drRequestCancel(AppContext appContext,int requestId) throws AppException {
		
		// Unlike accept, start and finish, cancel goes through _put, so the id travels in the
		// query string.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("requestId", requestId);
		
		String url = "http://203.0.113.1:8011/api/dr/CarRequest/Cancel";
		try {
			
			String resultBody = _put(appContext, url, params, null);

			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	public static ResultBase drLoveDriver(AppContext appContext,int driverId) throws AppException {
		
		// The URL sits under the pa favourite path; the driver id goes as a form part.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("driverId", driverId);
		
		String url = "http://203.0.113.1:8011/api/pa/Favorite/Focus";
		try {
			
			String resultBody = _post(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}
	}
	
	
	public static ResultBase drUnloveDriver(AppContext appContext,int driverId) throws AppException {
		
		// Counterpart of drLoveDriver on the same favourite path.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("driverId", driverId);
		
		String url = "http://203.0.113.1:8011/api/pa/Favorite/UnFocus";
		
		try {
			
			String resultBody = _post(appContext, url, params, null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, new TypeToken<ResultBase>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	/*driver pooling*/
	
	public static ResultData<PoolingWorkbench> drPoolingWorkbench(AppContext appContext) throws AppException {
		
		// No query is sent; the reply maps to a PoolingWorkbench.
		String url = "http://203.0.113.1:8011/api/dr/carpooling/workbench";
		
		try {
			
			String resultBody = http_get(appContext, url,null);
			
			Gson gson = new Gson();
			ResultData<PoolingWorkbench> result = gson.fromJson(resultBody, new TypeToken<ResultData<PoolingWorkbench>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
    public static ResultData<CarPooling> drPoolingDrivingCP(AppContext appContext) throws AppException {
		
		// No query is sent; the reply maps to a single CarPooling.
		String url = "http://203.0.113.1:8011/api/dr/carpooling/currentDriving";
		
		try {
			
			String resultBody = http_get(appContext, url,null);
			
			Gson gson = new Gson();
			ResultData<CarPooling> result = gson.fromJson(resultBody, new TypeToken<ResultData<CarPooling>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    
    
    public static ResultData<CarPooling> drPoolingNotDrivingCP(AppContext appContext) throws AppException {
		
		// Same mapping as drPoolingDrivingCP, sent to the not-driving endpoint.
		String url = "http://203.0.113.1:8011/api/dr/carpooling/currentNotDriving";
		
		try {
			
			String resultBody = http_get(appContext, url,null);
			
			Gson gson = new Gson();
			ResultData<CarPooling> result = gson.fromJson(resultBody, new TypeToken<ResultData<CarPooling>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    
    public static ResultBase drPoolingAddPassenger(AppContext appContext) throws AppException {
		
		// POST with no parameters; the reply is read with ResultBase.class.
		String url = "http://203.0.113.1:8011/api/dr/carpooling/addPassenger";
		
		try {
			
			String resultBody = _post(appContext, url, null,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    

    
    public static ResultBase paPoolingPayOffline(AppContext appContext,int poolingId) throws AppException {
		
		// The pooling id is sent under the name id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", poolingId);
		
		String url = "http://203.0.113.1:8011/api/pa/CarPooling/OfflinePay";
		
		try {
			
			String resultBody = _post(appContext, url, params,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    
    public static ResultBase paRequestPayOffline(AppContext appContext,int requestId) throws AppException {
		
		// The request id is also sent under the name id, to the request endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", requestId);
		
		String url = "http://203.0.113.1:8011/api/pa/CarRequest/OfflinePay";
		
		try {
			
			String resultBody = _post(appContext, url, params,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
    public static ResultBase drPoolingPayOffline(AppContext appContext,int passengerId) throws AppException {
		
		// The passenger id is sent under the name itemId.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("itemId", passengerId);
		
		String url = "http://203.0.113.1:8011/api/dr/CarPooling/OfflinePay";
		
		try {
			
			String resultBody = _post(appContext, url, params,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    
    
    public static ResultBase drPoolingRemovePassenger(AppContext appContext,int passengerId) throws AppException {
		
		// The passenger id is sent as carPoolingItemId in the PUT query string.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("carPoolingItemId", passengerId);
		
		String url = "http://203.0.113.1:8011/api/dr/CarPooling/RemovePassenger";
		
		try {
			
			String resultBody = _put(appContext, url, params,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    
    public static ResultBase drPoolingSetPrice(AppContext appContext,int passengerId,String price) throws AppException {
		
		// Item id and price string both travel in the PUT query string.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("carPoolingItemId", passengerId);
		params.put("price", price);
		
		String url = "http://203.0.113.1:8011/api/dr/CarPooling/SetPrice";
		
		try {
			
			String resultBody = _put(appContext, url, params,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    
	
    public static ResultBase drPoolingStart(AppContext appContext) throws AppException {
		
		// POST with no parameters, sent to the start endpoint.
		String url = "http://203.0.113.1:8011/api/dr/carpooling/start";
		
		try {
			
			String resultBody = _post(appContext, url, null,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    
    
    public static ResultBase drPoolingFinish(AppContext appContext) throws AppException {
		
		// POST with no parameters, sent to the finish endpoint.
		String url = "http://203.0.113.1:8011/api/dr/carpooling/finish";
		
		try {
			
			String resultBody = _post(appContext, url, null,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
    
    
    
    public static ResultBase drPoolingAbort(AppContext appContext,int carPoolingId) throws AppException {
		
		// The pooling id travels in the PUT query string.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("carPoolingId", carPoolingId);
		
		String url = "http://203.0.113.1:8011/api/dr/CarPooling/Abort";
		
		try {
			
			String resultBody = _put(appContext, url, params,null);
			
			Gson gson = new Gson();
			ResultBase result = gson.fromJson(resultBody, ResultBase.class);
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<List<Company>> drCompanys(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		
		// GET with no query, mapped into a list of Company.
		String url = "http://203.0.113.1:8011/api/dr/company";
		try {
			
			String resultBody = http_get(appContext,url,null);
			
			Gson gson = new Gson();
			ResultData<List<Company>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<Company>>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<BillList> drBills(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		
		// Paging values go in the GET query; the reply maps to a BillList.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.1:8011/api/dr/Balance/History";
		try {
			
			String resultBody = http_get(appContext,url,params);
			
			Gson gson = new Gson();
			ResultData<BillList> result = gson.fromJson(resultBody, new TypeToken<ResultData<BillList>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<PassengerTripList> drTrips(AppContext appContext,int pageIndex,int pageSize) throws AppException {
		
		// The history reply is mapped into the same PassengerTripList type as getTrips.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		
		String url = "http://203.0.113.1:8011/api/dr/Trip/History";
		
		try {
			
			String resultBody = http_get(appContext,url,params);
			
			Gson gson = new Gson();
			ResultData<PassengerTripList> result = gson.fromJson(resultBody, new TypeToken<ResultData<PassengerTripList>>() {}.getType());
			
			return result;			
				
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	
	public static ResultData<List<CarBrand>> drCarBrands(AppContext appContext) throws AppException {
		
		// GET with no query, mapped into a list of CarBrand.
		String url = "http://203.0.113.1:8011/api/shared/baseData/carBrands";
		try {
			
			String resultBody = http_get(appContext,url,null);
			
			Gson gson = new Gson();
			ResultData<List<CarBrand>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<CarBrand>>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	
	public static ResultData<List<CarModel>> drCarModels(AppContext appContext,int brandId) throws AppException {
		
		// The brand id goes in the GET query; the reply maps to a list of CarModel.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("brandId", brandId);
		
		String url = "http://203.0.113.1:8011/api/shared/baseData/carModels";
		
		try {
			
			String resultBody = http_get(appContext,url,params);
			
			Gson gson = new Gson();
			ResultData<List<CarModel>> result = gson.fromJson(resultBody, new TypeToken<ResultData<List<CarModel>>>() {}.getType());
			
			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
	}
	
	public static ResultData<TripStatistics> drStatistics(AppContext appContext) throws AppException {
		
		// GET with no query, mapped into TripStatistics like getTripsStatistics.
		String url = "http://203.0.113.1:8011/api/dr/Trip/TripStatistics";
		
		try {
			
			String resultBody = http_get(appContext,url,null);
			
			Gson gson = new Gson();
			ResultData<TripStatistics> result = gson.fromJson(resultBody, new TypeToken<ResultData<TripStatistics>>() {}.getType());
 			return result;			
		
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			throw AppException.network(e);
		}	
		
	}
}
