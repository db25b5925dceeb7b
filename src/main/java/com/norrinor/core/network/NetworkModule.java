/*
 * Assembles the app's HTTP stack from three pieces: a Gson set up for snake_case JSON with custom
 * deserializers, an OkHttp client whose network interceptor adds client, version, label, language
 * and optional auth headers, and a Retrofit instance that joins both to a base URL built from the
 * config. The provide methods are package-private and are called by the generated factories, which
 * chain them: Gson and the client feed Retrofit, and Retrofit yields the NorrinorAPI proxy.
 * Headers are rebuilt for each request, so a token stored in AppState later is picked up without
 * building a new client.
 */
package com.norrinor.core.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norrinor.core.CommonConfig;
import com.norrinor.core.models.BasePost;
import com.norrinor.core.models.ranking.BaseRanking;
import com.norrinor.core.network.gson.StreamPostDeserializer;
import com.norrinor.core.network.gson.TableRankingDeserializer;
import com.norrinor.core.utils.AppState;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

	Cache provideCache(Context context) {
		// 10 * 1024 * 1024 = 10,485,760 bytes, kept under the app's cache directory.
		int cacheSize = 10 * 1024 * 1024;//10 mb
		return new Cache(context.getCacheDir(), cacheSize);
	}

	Gson provideGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Java field latestVersion maps to JSON key latest_version, for both reading and writing.
		gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		// Fields lacking @Expose are skipped in both directions, so such a model field is never
		// filled from JSON.
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		gsonBuilder.registerTypeAdapter(BasePost.class, new StreamPostDeserializer());
		// BaseRanking is abstract and cannot be built reflectively, so List<BaseRanking> responses
		// rely on this adapter.
		gsonBuilder.registerTypeAdapter(BaseRanking.class, new TableRankingDeserializer());
		return gsonBuilder.create();
	}

	OkHttpClient provideOkHttpClient(Cache cache, AppState appState, CommonConfig config, Context context) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Added before Stetho, so the inspector sees the request with the extra headers; appState
		// and config are read anew on each call.
		builder.addNetworkInterceptor(chain -> this.intercept(appState, config, context, chain));
		builder.addNetworkInterceptor(new StethoInterceptor());
		builder.connectTimeout(20, TimeUnit.SECONDS);
		builder.readTimeout(20, TimeUnit.SECONDS);
		builder.writeTimeout(20, TimeUnit.SECONDS);
		return builder.build();
	}

	/**
	 * addHeader appends rather than replaces, so a header the request already carries ends up with
	 * a second value.
	 */
	private Response intercept(AppState appState, CommonConfig config, Context context, Interceptor.Chain chain) throws IOException {
		Request.Builder reqBuilder = chain.request().newBuilder();
		for (Map.Entry<String, String> entry : buildHeaders(appState, config, context).entrySet()) {
			reqBuilder.addHeader(entry.getKey(), entry.getValue());
		}
		Request request = reqBuilder.build();
		return chain.proceed(request);
	}

	private Map<String, String> buildHeaders(AppState appState, CommonConfig config, Context context) {
		Map<String, String> headers = new HashMap<>();
		headers.put("APP", "Android");
		headers.put("VERSION", String.valueOf(config.getLatestVersionCode()));
		headers.put("WHITELABEL", config.getWhiteLabelName());
		headers.put("Accept-Language", Locale.getDefault().getLanguage());
		headers.put("fbApp", String.valueOf(isFacebookInstalled(context)));
		// The token is sent verbatim with no scheme prefix; without a token the header is left
		// out.
		if (appState.hasToken()) {
			headers.put("Authorization", appState.getToken());
		}
		return headers;
	}

	/**
	 * Returns 1 when the package lookup succeeds and 0 when it throws NameNotFoundException; it
	 * runs once per request.
	 */
	private int isFacebookInstalled(Context context) {
		int facebookState = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			packageManager.getPackageInfo("com.facebook.katana", 0);
			facebookState = 1;
		} catch (PackageManager.NameNotFoundException ne) {
			//TODO handle with analytics
		}
		return facebookState;
	}

	Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient, CommonConfig config) {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
		builder.addConverterFactory(GsonConverterFactory.create(gson));
		builder.baseUrl(buildBaseUrl(config));
		builder.client(okHttpClient);
		return builder.build();
	}

	/**
	 * For a root ending in '/api', label 'club' and API version 2, the steps give '/api/', then
	 * '/api/v2', then '/api/v2/'; label 'local' stops at '/api/'. The last slash matters because
	 * Retrofit rejects a base URL that does not end in '/'.
	 */
	private String buildBaseUrl(CommonConfig config) {
		String baseUrl = config.getEndpointRoot();
		if (!baseUrl.endsWith("/")) {
			baseUrl += "/";
		}
		if (!config.getWhiteLabelName().equals("local")) {
			baseUrl += "v" + config.getApiVersion();
		}
		if (!baseUrl.endsWith("/")) {
			baseUrl += "/";
		}
		return baseUrl;
	}

	NorrinorAPI provideNorrinorApi(Retrofit retrofit) {
		return retrofit.create(NorrinorAPI.class);
	}
}
