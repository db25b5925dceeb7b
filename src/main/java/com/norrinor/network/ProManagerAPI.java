/*
 * Declares the REST endpoints as a Retrofit service interface. Retrofit builds the implementation,
 * resolves each relative path against its base URL, fills {placeholders} from @Path arguments,
 * appends @Query arguments, and serialises @Body values with its configured converter. Results are
 * RxJava 1 types: Single for one value or an error, Completable when only success or failure
 * matters, and Observable elsewhere, which yields one response per call. A request is only made
 * when the returned stream is subscribed, and each new subscription repeats it.
 */
package com.norrinor.network;

import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.CityList;
import com.norrinor.core.models.Committee;
import com.norrinor.core.models.Country;
import com.norrinor.core.models.IdName;
import com.norrinor.core.models.IdTitle;
import com.norrinor.core.models.Organization;
import com.norrinor.core.models.OrganizationInfo;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.SuccessResult;
import com.norrinor.core.models.Team;
import com.norrinor.core.models.Tournament;
import com.norrinor.core.models.User;
import com.norrinor.network.resultModels.AdvKeyPath;
import com.norrinor.network.resultModels.ExternalDocument;
import com.norrinor.network.resultModels.Media;
import com.norrinor.network.resultModels.Membership;
import com.norrinor.network.resultModels.MembershipType;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.network.resultModels.Season;
import com.norrinor.network.resultModels.VersionCheckResponse;
import com.norrinor.network.resultModels.career.player.PlayerCareerTeam;
import com.norrinor.network.resultModels.lists.PlayerList;
import com.norrinor.network.resultModels.playerForm.PlayerFormField;
import com.norrinor.network.resultModels.search.PlayerSearch;
import com.norrinor.network.resultModels.search.TeamSearch;
import com.norrinor.network.resultModels.search.TournamentSearch;
import com.norrinor.ui.tournament.list.TournamentListType;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface ProManagerAPI {

    /**
     * No path begins with a slash, so each is appended under the base URL's own path rather than
     * replacing it.
     */
    @GET("sport")
    Single<List<IdName>> getSportList();

    @GET("organization/{id}/info")
    Single<OrganizationInfo> getOrganizationInfo(@Path("id") int id);

    /**
     * The int is written into the path as decimal text, so checkAppVersion(42) requests
     * version/42.
     */
    @GET("version/{versionCode}")
    Single<VersionCheckResponse> checkAppVersion(@Path("versionCode") int versionCode);

    @GET("organization/{id}")
    Single<Organization> getOrganization(@Path("id") int id);

    @GET("user/organization")
    Single<List<Organization>> getFavouriteOrganizations();

    @GET("organization/{id}/committee")
    Single<List<Committee>> getCommittees(@Path("id") int id);

    /**
     * name and page are boxed, and Retrofit drops a query parameter whose value is null. For
     * example, searchTournament(7, null, 2) requests organization/7/tournament?page=2.
     */
    @GET("organization/{orgId}/tournament")
    Observable<List<TournamentSearch>> searchTournament(@Path("orgId") int orgId,
                                                        @Query("name") String name,
                                                        @Query("page") Integer page);

    /**
     * Same query rules as searchTournament, applied to the organisation's player path and parsed
     * as PlayerSearch.
     */
    @GET("organization/{orgId}/player")
    Observable<List<PlayerSearch>> searchPlayer(@Path("orgId") int orgId,
                                                @Query("name") String name,
                                                @Query("page") Integer page);

    @GET("organization/{orgId}/team")
    Observable<List<TeamSearch>> searchTeam(@Path("orgId") int orgId,
                                            @Query("name") String name,
                                            @Query("page") Integer page);

    @GET("organization/{organizationId}/page")
    Single<List<IdTitle>> getPageList(@Path("organizationId") int organizationId);




    @GET("adv")
    Observable<AdvKeyPath> getAdv();

    @GET("admin/team/{tid}/player")
    Observable<List<Player>> getAdminTeamPlayerList(@Path("tid") Integer tid);

    /**
     * The whole field list is serialised as the request body, and the reply is parsed as a Player.
     */
    @POST("organization/{orgId}/user/player")
    Observable<Player> editUserPlayer(@Path("orgId") int orgId,
                                      @Body List<PlayerFormField> fields);

    /**
     * Shares its path with editUserPlayer: GET reads a list of PlayerFormField, and POST submits
     * that same type.
     */
    @GET("organization/{orgId}/user/player")
    Observable<List<PlayerFormField>> getUserPlayerFormFields(@Path("orgId") int orgId);

    /**
     * The admin player form uses two paths. The one with pid edits an existing player, the one
     * without creates a new player, and each path has a GET for its fields and a POST to save
     * them.
     */
    @POST("admin/team/{tid}/player/{pid}/form")
    Observable<Player> editExistingAdminTeamPlayer(@Path("tid") Integer tid,
                                                   @Path("pid") Integer pid,
                                                   @Body List<PlayerFormField> fields);

    @GET("admin/team/{tid}/player/{pid}/form")
    Observable<List<PlayerFormField>> getAdminTeamEditPlayerFormFields(@Path("tid") Integer tid,
                                                                       @Path("pid") Integer pid);

    @POST("admin/team/{tid}/player/form")
    Observable<Player> saveNewAdminTeamPlayer(@Path("tid") Integer tid, @Body List<PlayerFormField> fields);

    @GET("admin/team/{tid}/player/form")
    Observable<List<PlayerFormField>> getAdminTeamNewPlayerFormFields(@Path("tid") Integer tid);

    /**
     * tid, tmid and pid fill the tournament, team and player segments in that order. For example,
     * getTPlayer(3, 8, 21) requests tournament/3/team/8/player/21.
     */
    @GET("tournament/{tid}/team/{tmid}/player/{pid}")
    Observable<Player> getTPlayer(@Path("tid") Integer tid,
                                     @Path("tmid") Integer tmid,
                                     @Path("pid") Integer pid);

    @GET("tournament/{tid}/team/{tmid}/player/{pid}/stat")
    Observable<List<NameValue>> getTPlayerStats(@Path("tid") Integer tid,
                                                      @Path("tmid") Integer tmid,
                                                      @Path("pid") Integer pid);

    /**
     * page is a boxed query value, so null leaves it out of the URL. The two path values must
     * still be non-null.
     */
    @GET("tournament/{tid}/team/{tmid}/media")
    Observable<List<Media>> getTTeamMedia(@Path("tid") Integer tid,
    @Path("tmid") Integer tmid,
    @Query("page") Integer page);

    @GET("tournament/{tid}/team/{tmid}/player")
    Observable<List<PlayerList>> getTTeamPlayers(@Path("tid") Integer tid,
                                                    @Path("tmid") Integer tmid);

    @GET("tournament/{tid}/team/{tmid}/stat")
    Observable<List<NameValue>> getTTeamStat(@Path("tid") Integer tid,
                                              @Path("tmid") Integer tmid);

    /**
     * These team/{tid} paths carry only the team id, whereas the tournament/{tid}/team/{tmid}
     * variants above also carry a tournament id.
     */
    @GET("team/{tid}")
    Observable<Team> getTeam(@Path("tid") Integer tid);

    @GET("team/{tid}/media")
    Observable<List<Media>> getTeamMedias(@Path("tid") Integer tid, @Query("page") Integer page);

    @GET("team/{tid}/player")
    Observable<List<PlayerList>> getTeamPlayers(@Path("tid") Integer tid);

    @GET("team/{tid}/season")
    Observable<List<Season>> getTeamSeasons(@Path("tid") Integer tid);

    @GET("team/{tid}/stat")
    Observable<List<NameValue>> getTeamStats(@Path("tid") Integer tid);

    /**
     * Primitive int parameters cannot be null, so calls declared this way never hit Retrofit's
     * null path-value check.
     */
    @GET("tournament/{tid}/form")
    Single<List<ExternalDocument>> getTournamentFormList(@Path("tid") int tid);

    /**
     * Uses the same path as searchTournament but sends page and type instead of name, and parses
     * the reply as Tournament. Retrofit turns type into text through its string conversion, and a
     * null page or type drops that parameter.
     */
    @GET("organization/{orgId}/tournament")
    Single<List<Tournament>> getTournamentList(
            @Path("orgId") int orgId,
            @Query("page") Integer page,
            @Query("type") TournamentListType type);

    @GET("tournament/{tournamentId}/statement")
    Single<List<ExternalDocument>> getTournamentStatement(@Path("tournamentId") int tournamentId);

    @GET("tournament/{tid}/team/{tmid}")
    Single<Team> getTournamentTeam(@Path("tid") int tid, @Path("tmid") int tmid);

    /**
     * The player id sits directly under the tournament with no team segment, and the reply is
     * parsed as a Team.
     */
    @GET("tournament/{tournamentId}/player/{playerId}")
    Single<Team> getTournamentTeamIsPlayer(
            @Path("tournamentId") int tournamentId,
            @Path("playerId") int playerId
    );

    @GET("tournament/{tournamentId}/player/{playerId}/stat")
    Observable<List<NameValue>> getTournamentTeamIsPlayerStats(
            @Path("tournamentId") int tournamentId,
            @Path("playerId") int playerId
    );

    /**
     * Here page is a primitive int, so it is always sent, unlike the boxed page parameters
     * elsewhere in this interface.
     */
    @GET("tournament/{tournamentId}/player/{playerId}/media")
    Observable<List<Media>> getTournamentTeamIsPlayerMedia(
            @Path("tournamentId") int tournamentId,
            @Path("playerId") int playerId,
            @Query("page") int page);

    @GET("round/teamlist/{gid}")
    Observable<List<Team>> getTournamentTeamList(@Path("gid") Integer gid);

    @GET("user/{uid}")
    Observable<User> getUser(@Path("uid") Integer uid);

    /**
     * Completable reports only success or an error, such as a non-2xx status or a network failure.
     * The chosen MembershipType is serialised as the body.
     */
    @POST("admin/season/{sid}/team/{tmid}/player/{pid}/membership/type")
    Completable sendMembershipRequest(@Path("sid") int sid, @Path("tmid") int tmid, @Path("pid") int pid, @Body MembershipType membershipType);

    /**
     * Same path as sendMembershipRequest: GET returns a list of MembershipType, and the POST there
     * takes one as its body.
     */
    @GET("admin/season/{sid}/team/{tmid}/player/{pid}/membership/type")
    Single<List<MembershipType>> getAvailablePlayerMembershipTypes(@Path("sid") int sid, @Path("tmid") int tmid, @Path("pid") int pid);

    /**
     * A null filter leaves the query parameter out, and getFilteredCities below follows the same
     * rule.
     */
    @GET("admin/team/{tid}/player/import")
    Observable<List<Player>> getFilteredPlayersToImportTeam(@Path("tid") Integer tid, @Query("filter") String filter);

    @GET("admin/team/{tmid}/player/{pid}/membership")
    Single<List<Membership>> getCurrentMemberships(@Path("tmid") int tmid, @Path("pid") int pid);

    @GET("city")
    Observable<CityList> getFilteredCities(@Query("filter") String filter);

    @GET("organization/{orgId}/admin/team")
    Observable<List<Team>> getAdminTeamList(@Path("orgId") int orgId);

    @POST("admin/team/{tid}/player/{pid}/import")
    Observable<SuccessResult> importPlayerIntoTeam(@Path("tid") Integer tid, @Path("pid") Integer pid);

    @GET("player/{pid}/stat")
    Observable<List<NameValue>> getPlayerStats(@Path("pid") Integer playerId);

    @GET("player/{pid}/career")
    Observable<List<PlayerCareerTeam>> getPlayerCareerList(@Path("pid") Integer playerId);

    @Multipart
    @POST("admin/team/{tid}/photo")
    Observable<Team> uploadTeamImage(@Path("tid") Integer tid,
                                     @Part MultipartBody.Part file,
                                     @Part MultipartBody.Part preview);

    @Multipart
    @POST("admin/team/{tid}/player/{pid}/photo")
    Observable<Player> uploadTeamPlayerImage(@Path("tid") Integer tid,
                                             @Path("pid") Integer pid,
                                             @Part MultipartBody.Part file,
                                             @Part MultipartBody.Part preview);

    @GET("admin/player/{pid}/certificate")
    Observable<Certificate> getPlayerCertificate(@Path("pid") Integer pid);

    /**
     * date is a named part: the name comes from the annotation and the content is the RequestBody
     * exactly as the caller built it.
     */
    @Multipart
    @POST("admin/player/{pid}/certificate")
    Observable<Certificate> uploadPlayerCertificate(@Path("pid") Integer pid,
                                                    @Part MultipartBody.Part file,
                                                    @Part("date") RequestBody date);

    /**
     * There is no path id here, so the target is identified only by the type and id parts sent
     * alongside the two image parts.
     */
    @Multipart
    @POST("image")
    Observable<User> uploadUserImage(@Part MultipartBody.Part file,
                                     @Part MultipartBody.Part preview,
                                     @Part("type") RequestBody type,
                                     @Part("id") RequestBody id);

    @GET("country/{countryCode}")
    Observable<Country> getCountryDetails(@Path("countryCode") String countryCode);

    @POST("organization/{orgId}/admin/team")
    Observable<SuccessResult> saveNewTeam(@Path("orgId") int orgId,
                                          @Body Team team);

    /**
     * teamId is a String here, and Retrofit URL-encodes it before inserting it into the path.
     */
    @POST("organization/{orgId}/admin/team/{tid}")
    Observable<SuccessResult> editTeam(@Path("orgId") int orgId,
                                       @Path("tid") String teamId,
                                       @Body Team team);

    /**
     * Retrofit's default string conversion calls FollowEntityType.toString, so
     * followEntity(TOURNAMENT, 5) posts to follow/tournament/5. unfollowEntity sends DELETE to the
     * same URL.
     */
    @POST("follow/{type}/{id}")
    Observable<SuccessResult> followEntity(@Path("type") FollowEntityType type,
                                           @Path("id") Integer id);

    @DELETE("follow/{type}/{id}")
    Observable<SuccessResult> unfollowEntity(@Path("type") FollowEntityType type,
                                             @Path("id") Integer id);

    /**
     * The Void type means the response body is not parsed into any model, so subscribers act only
     * on completion or error.
     */
    @POST("team/{tid}/follow")
    Observable<Void> followTeam(@Path("tid") Integer tid);

    @DELETE("team/{tid}/follow")
    Observable<Void> unfollowTeam(@Path("tid") Integer tid);

    /**
     * Only success or failure is reported, and userId and committeeId fill the two path segments
     * in that order.
     */
    @POST("user/{userId}/committee/{committeeId}")
    Completable setChoosenCommittee(@Path("userId") int userId,
                                    @Path("committeeId") int committeeId);

    /**
     * There is only one constant, so followEntity and unfollowEntity can address only the
     * tournament path segment through this type.
     */
    enum FollowEntityType {
        TOURNAMENT;

        @Override
        public String toString() {
            // Lower-cases the constant name for use in the URL, so TOURNAMENT becomes tournament.
            // toLowerCase without an argument uses the default locale.
            return super.toString().toLowerCase();
        }
    }
}
