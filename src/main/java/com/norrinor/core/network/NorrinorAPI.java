/*
 * Declares the REST endpoints that Retrofit turns into a proxy, covering login and registration,
 * teams, tables, schedules, matches with their reports, reactions, documents and photo uploads.
 * Paths are relative to the base URL built in NetworkModule, and each request also gets the
 * interceptor's headers, including Authorization when a token is stored. JSON bodies and responses
 * go through the shared Gson, so snake_case naming and the @Expose filter apply. Observable and
 * Single calls emit one parsed response and Completable ones just finish; a non-2xx status arrives
 * as an HttpException error.
 */
package com.norrinor.core.network;

import com.norrinor.core.models.Document;
import com.norrinor.core.models.EnjResponse;
import com.norrinor.core.models.EventType;
import com.norrinor.core.models.Gallery;
import com.norrinor.core.models.IdName;
import com.norrinor.core.models.IdTitle;
import com.norrinor.core.models.Match;
import com.norrinor.core.models.MatchEvent;
import com.norrinor.core.models.News;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.SocialLinkList;
import com.norrinor.core.models.SuccessResult;
import com.norrinor.core.models.Team;
import com.norrinor.core.models.Token;
import com.norrinor.core.models.Tournament;
import com.norrinor.core.models.Url;
import com.norrinor.core.models.User;
import com.norrinor.core.models.Video;
import com.norrinor.core.models.ranking.BaseRanking;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Completable;
import rx.Observable;
import rx.Single;

//TODO egyes endpointok Observablet küldenek pedig Single lenne szebb
public interface NorrinorAPI {

	/**
	 * Credentials go as form fields named email and password, not as JSON.
	 */
	@FormUrlEncoded
	@POST("login")
	Observable<Token> login(@Field("email") String email, @Field("password") String password);

	/**
	 * Each map entry becomes one form field, so the caller chooses the field names.
	 */
	@FormUrlEncoded
	@POST("fblogin")
	Single<Token> fbLogin(@FieldMap Map<String, String> fields);

	/**
	 * Takes no parameters; the user returned depends on the Authorization header added when
	 * AppState holds a token.
	 */
	@GET("user")
	Single<User> getLoggedUser();

	@GET("site")
	Single<Url> getSite();

	/**
	 * With Object elements Gson yields maps, lists, strings, booleans and doubles, so a JSON id of
	 * 7 arrives as 7.0; the same holds for the other List<Object> results.
	 */
	@GET("season")
	Single<List<Object>> getSeasons();//TODO type

	@GET("team")
	Single<List<Team>> getTeamList();

	/**
	 * Both ids fill path segments and type is appended as the query parameter type; each row goes
	 * through the BaseRanking deserializer.
	 */
	@GET("team/{teamId}/group/{groupId}/table")
	Single<List<BaseRanking>> getTeamTable(@Path("teamId") int teamId, @Path("groupId") int groupId, @Query("type") String type);

	@GET("team/{teamId}/group/{groupId}/table/legend")
	Single<List<Object>> getTeamTableLegend(@Path("teamId") int teamId, @Path("groupId") int groupId);

	@GET("team/{teamId}/group/{groupId}/table/share")
	Single<Url> getTeamTableShare(@Path("teamId") int teamId, @Path("groupId") int groupId);

	/**
	 * seasonId is sent under the query name season.
	 */
	@GET("team/{teamId}/table/scorer")
	Single<List<BaseRanking>> getTeamScorerTable(@Path("teamId") int teamId, @Query("season") int seasonId);

	@GET("team/{teamId}/table/scorer/legend")
	Single<List<Object>> getTeamScorerLegend(@Path("teamId") int teamId);

	@GET("team/{teamId}/table/scorer/share")
	Single<Url> getTeamScorerShare(@Path("teamId") int teamId);

	@GET("page")
	Single<List<IdTitle>> getPageList();

	@GET("page/{pageId}")
	Single<News> getPage(@Path("pageId") int id);

	@GET("news/{newsId}")
	Single<News> getNews(@Path("newsId") int id);

	/**
	 * The Java parameter id fills the teamId segment, because the annotation value, not the Java
	 * name, decides the binding.
	 */
	@GET("team/{teamId}/group")
	Observable<List<IdName>> getTeamGroupList(@Path("teamId") int id, @Query("season") int season);

	@GET("team/{teamId}/video")
	Single<List<Video>> getTeamVideoList(@Path("teamId") int teamId);

	@GET("team/{teamId}/schedule")
	Observable<List<Match>> getTeamSchedule(@Path("teamId") int id, @Query("season") int seasonId);

	@GET("team/{teamId}/schedule/share")
	Observable<Url> getTeamScheduleShareUrl(@Path("teamId") int teamId);

	@GET("organization/{orgId}/tournament")
	Single<List<Tournament>> getOrganizationTournaments(@Path("orgId") int orgId);

	/**
	 * A null pid makes Retrofit throw IllegalArgumentException while building the request, because
	 * path values cannot be null.
	 */
	@GET("player/{pid}")
	Observable<Player> getPlayer(@Path("pid") Integer pid);

	@GET("team/{teamid}/player/{pid}/stat")
	Observable<List<Object>> getPlayerStats(@Path("teamid") Integer teamId, @Path("pid") Integer pid);//todo type

	@GET("team/{tid}/player")
	Observable<List<Player>> getTeamPlayers(@Path("tid") int id, @Query("season") int season);

	/**
	 * Form field names differ from the Java names: mail carries the address and pass carries the
	 * password.
	 */
	@FormUrlEncoded
	@POST("registration")
	Observable<Token> registration(@Field("mail") String mail, @Field("name") String name, @Field("surname") String surname, @Field("pass") String password);

	@GET("match/{matchId}")
	Single<Match> getMatch(@Path("matchId") int matchId);

	@GET("match/{matchId}/event")
	Single<List<MatchEvent>> getMatchEvents(@Path("matchId") int matchId);

	@GET("match/{matchId}/timer")
	Single<Object> getMatchTimer(@Path("matchId") int matchId);

	@GET("match/{matchId}/share")
	Single<Url> getMatchShareUrl(@Path("matchId") int matchId);

	@GET("match/{matchId}/lineup")
	Single<Match> getMatchLineup(@Path("matchId") int matchId);

	@GET("match/{matchId}/lineup/event")
	Single<List<MatchEvent>> getMatchLineupEvents(@Path("matchId") int matchId);

	@GET("match/{matchId}/video")
	Single<List<Video>> getMatchVideos(@Path("matchId") int matchId);

	@GET("match/{matchId}/gallery")
	Single<Gallery> getMatchGallery(@Path("matchId") int matchId);

	@GET("social")
	Observable<SocialLinkList> getSocialLinkList();

	@GET("match/{matchId}/report/event")
	Single<List<Object>> getMatchReportEventCategories(@Path("matchId") int matchId);//TODO type

	@GET("match/{matchId}/report/time")
	Single<List<EventType>> getMatchTimes(@Path("matchId") int matchId);

	@POST("match/{matchId}/report/time")
	Single<MatchEvent> setMatchTime(@Path("matchId") int matchId, @Query("update_status") int updateStatus, @Body MatchEvent eventType);

	@POST("match/{matchId}/report/event")
	Single<MatchEvent> saveMatchEvent(@Path("matchId") int matchId, @Query("update_score") int updateScore, @Body MatchEvent eventType);

	/**
	 * Void makes Retrofit discard the response body, so only success or failure is reported.
	 */
	@DELETE("match/{matchId}/report/event/{eventId}")
	Single<Void> deleteMatchEvent(@Path("matchId") int matchId, @Path("eventId") int eventId);

	/**
	 * postType and reactionName are inserted as path segments and URL-encoded by Retrofit.
	 */
	@POST("{postType}/{postId}/reaction/{reactionName}")
	Completable setReactionOnPost(@Path("postType") String postType, @Path("postId") int postId, @Path("reactionName") String reactionName);

	@DELETE("{postType}/{postId}/reaction")
	Completable deleteReaction(@Path("postType") String postType, @Path("postId") int postId);

	@FormUrlEncoded
	@POST("push/token")
	Single<Void> saveDeviceToken(@Field("token") String token);

	@GET("document/{documentName}")
	Single<ResponseBody> getDocumentContent(@Path("documentName") String documentName);

	@POST("match/{matchId}/lineup")
	Completable saveMatchLineup(@Path("matchId") int matchId, @Body Match match);

	/**
	 * The token travels in the query string and so becomes part of the URL.
	 */
	@GET("document")
	Single<EnjResponse<List<Document>>> getPendingDocumentList(@Query("token") String token);

	/**
	 * accepted is sent as the text true or false.
	 */
	@FormUrlEncoded
	@POST("document/{documentName}")
	Completable setDocumentAcceptStatus(@Path("documentName") String documentName, @Field("accepted") boolean accepted, @Field("token") String token);

	@POST("match/{matchId}/report/event/{eventId}/push")
	Single<ResponseBody> sendMatchEventPush(@Path("matchId") int matchId, @Path("eventId") int eventId);

	@DELETE("photo/{photoId}")
	Completable deletePhoto(@Path("photoId") int photoId);

	@POST("match/{matchId}/report/event/{eventId}/photo")
	@Multipart
	Single<MatchEvent> uploadEventPhoto(@Path("matchId") int matchId, @Path("eventId") int eventId, @Part MultipartBody.Part file);

	@POST("gallery/{galleryId}/photo")
	@Multipart
	Single<SuccessResult> uploadGalleryPhoto(@Path("galleryId") int galleryId, @Part MultipartBody.Part file);

	/**
	 * Each flag is an int query parameter; the Java parameter ins maps to the query name inst.
	 */
	@POST("match/{matchId}/report/event/{eventId}/share")
	Completable shareEventOnSocial(@Path("matchId") int matchId, @Path("eventId") int eventId, @Query("fb") int fb, @Query("tw") int tw, @Query("inst") int ins);

	@POST("match/{matchId}/lineup/team/{teamId}/player")
	Single<Player> addPlayerToLineup(@Path("matchId") int matchId, @Path("teamId") int teamId, @Body Player player);

	@POST("match/{matchId}/photo")
	@Multipart
	Single<SuccessResult> uploadMatchGalleryPhoto(@Path("matchId") int matchId, @Part MultipartBody.Part file);

	/**
	 * The file part names itself, while gid, type and id are named by their annotations and sent
	 * as separate parts.
	 */
	@Multipart
	@POST("photo")
	Observable<SuccessResult> uploadPhoto(@Part MultipartBody.Part file, @Part("gid") RequestBody gid, @Part("type") RequestBody type, @Part("id") RequestBody id);


}
