/*
 * Gson deserializer for the post stream that reads each post's "type" field, upper-cases it into a
 * PostType and hands the same JSON back to Gson under the concrete post class for that type. Any
 * failure from the enum lookup or the nested deserialization ends in a RuntimeException naming the
 * unreadable type.
 */
package com.norrinor.core.network.gson

import com.norrinor.core.models.AdvPost
import com.norrinor.core.models.AlbumPost
import com.norrinor.core.models.BasePost
import com.norrinor.core.models.MatchPost
import com.norrinor.core.models.NewsPost
import com.norrinor.core.models.PostType
import com.norrinor.core.models.SuggestionPost
import com.norrinor.core.models.VideoPost
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Gson deserializer that picks the [BasePost] subclass from the post's "type" field.
 */
class StreamPostDeserializer : JsonDeserializer<BasePost> {

    /**
     * Deserializes a [BasePost] subclass according to the post's "type" field.
     *
     * @throws RuntimeException Post type isn't supported.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): BasePost {
        return deserializePost(json, typeOfT, context)
    }

    private fun deserializePost(json: JsonElement, type: Type?, context: JsonDeserializationContext): BasePost {
        // This read sits outside the try, so its exceptions are not turned into the
        // unsupported-type message.
        val postTypeString = json.asJsonObject.get("type").asString
        try {
            // For example "video" becomes VIDEO, which maps to VideoPost; an unknown name makes
            // valueOf throw IllegalArgumentException, which the catch below also handles.
            return context.deserialize<BasePost>(json, getPostClass(PostType.valueOf(postTypeString.toUpperCase())))
        } catch (e: Exception) {
            throwUnsupportedType(postTypeString)
            // throwUnsupportedType always throws, so this line never runs; it exists because that
            // function is declared to return Unit.
            return BasePost()
        }
    }

    /**
     * A when expression with no else, so adding a PostType constant requires a new branch here
     * before the code compiles.
     */
    private fun getPostClass(type: PostType): Type = when (type) {
        PostType.ALBUM -> AlbumPost::class.java
        PostType.MATCH -> MatchPost::class.java
        PostType.NEWS -> NewsPost::class.java
        PostType.SUGGESTION -> SuggestionPost::class.java
        PostType.VIDEO -> VideoPost::class.java
        PostType.ADV -> AdvPost::class.java
    }

    private fun throwUnsupportedType(typeName: String) {
        throw RuntimeException("Post Type $typeName not supported. Can't deserialize.")
    }

}
