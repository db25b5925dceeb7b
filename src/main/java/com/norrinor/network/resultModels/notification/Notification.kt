/*
 * Models one notification, filled either by Gson from the annotated fields or from a push payload
 * map by parseFromPush. parseFromPush needs numeric push, action and entity ids. It resolves title
 * and body from literal text or from translation keys, and treats image, badge and organization
 * values as optional. The nested Action enum maps numeric action ids to kinds, and each kind to
 * the Android notification channel it is shown on. The companion also keeps the app badge count in
 * Hawk and on the launcher icon.
 */
package com.norrinor.network.resultModels.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.norrinor.extensions.getStringByName
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orhanobut.hawk.Hawk
import me.leolin.shortcutbadger.ShortcutBadger

class Notification {
    /**
     * Carries no Gson annotations; parseFromPush sets it from action_id, and it stays NONE
     * otherwise.
     */
    var action = Action.NONE

    @Expose
    @SerializedName("id")
    var notificationId: Int = 0

    @Expose
    @SerializedName("entity_id")
    var entityId: Int = 0

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("body")
    var body: String? = null

    @Expose
    @SerializedName("image_url")
    var imageUrl: String? = null

    @Expose
    @SerializedName("badge_url")
    var badgeUrl: String? = null

    @Expose
    @SerializedName("open")
    var open: Boolean = false

    // The stored value is multiplied by 1000 when read.
    @Expose
    @SerializedName("date")
    var date: Long = 0
        get() = field * 1000

    @SerializedName("organization_id")
    var organizationId: Int = 0

    companion object {
        val parcelKey = "NOTIFICATION_PARCEL"

        val badgeCountKey = "notif_badge_count"

        /**
         * Persists the count under badgeCountKey first, then applies the same number to the
         * launcher icon badge.
         */
        fun updateBadgeCount(ctx: Context, count: Int){
            Hawk.put(badgeCountKey, count)
            ShortcutBadger.applyCount(ctx, count)
        }

        fun parseFromPush(map: Map<String, String>, context: Context): Notification? {
            val notif = Notification()

            // push_id, action_id and entity_id are mandatory: a missing key returns null, while a
            // present but non-numeric value makes toInt throw NumberFormatException.
            map["push_id"]?.let {
                notif.notificationId = it.toInt()
            } ?: return null

            map["action_id"]?.let {
                // An unrecognised action id, for example 9, becomes NONE through fromId rather
                // than failing.
                notif.action = Action.fromId(it.toInt())
            } ?: return null

            map["entity_id"]?.let {
                notif.entityId = it.toInt()
            } ?: return null

            // A literal title wins. Otherwise title_trad_key is looked up by name, with arguments
            // split on "||" ("a||b" gives [a, b]). If neither key exists, the title is an empty
            // string.
            notif.title =
                    map["title"] ?: (
                    map["title_trad_key"]?.let {
                        context.getStringByName(it, map["title_trad_args"]?.split("||")?.toTypedArray())
                    })
                    ?: ""

            // Same fallback chain as the title, using the body keys.
            notif.body =
                    map["body"] ?: (
                    map["body_trad_key"]?.let {
                        context.getStringByName(it, map["body_trad_args"]?.split("||")?.toTypedArray())
                    })
                    ?: ""

            notif.imageUrl = map["image_url"]
            notif.badgeUrl = map["badge_url"]

            // Optional, so an absent key gives 0, but a present non-numeric value still throws.
            notif.organizationId = map["organization_id"]?.toInt() ?: 0

            return notif
        }

        enum class Action(val id: Int) {
            NONE(0), NEWS(1), ALBUM(2), VIDEO(3), MATCH(4), STATEMENT(5);

            /**
             * Builds a new channel object on every call; ALBUM and VIDEO share the media channel,
             * and every kind uses high importance.
             */
            fun getChannel(): NotificationChannel {
                return when(this){
                    NONE -> NotificationChannel("beachsoccerostia_misc", "Misc", NotificationManager.IMPORTANCE_HIGH)
                    NEWS -> NotificationChannel("beachsoccerostia_news", "News", NotificationManager.IMPORTANCE_HIGH)
                    ALBUM, VIDEO -> NotificationChannel("beachsoccerostia_media", "Media", NotificationManager.IMPORTANCE_HIGH)
                    MATCH -> NotificationChannel("beachsoccerostia_match", "Match", NotificationManager.IMPORTANCE_HIGH)
                    STATEMENT -> NotificationChannel("beachsoccerostia_statement", "Statement", NotificationManager.IMPORTANCE_HIGH)
                }
            }

            companion object {
                /**
                 * Linear search over the constants; any id with no match falls back to NONE.
                 */
                fun fromId(id: Int): Action = values().firstOrNull { it.id == id } ?: NONE
            }
        }
    }
}
