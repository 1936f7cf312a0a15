/*
 * Song record built from JSON that accepts either camelCase or snake_case keys. Every string field
 * starts as "", so a failed or empty parse still yields usable fields, and an item's identity is
 * its songId alone.
 */
package com.tencent.falco.base.libapi.music;

import org.json.JSONObject;

/** One song of the accompaniment list. */
public class MusicItem {
    public String songId = "";
    public String songName = "";
    public String singerName = "";
    public String songLyric = "";
    public String accompanyUrl = "";
    public String originalUrl = "";
    public String coverUrl = "";
    public long duration;

    /** The song from its JSON text; text that is not JSON gives an empty item. */
    public static MusicItem parse(String json) {
        // Any parse failure caught here returns a fresh empty item, so this overload never returns
        // null.
        try {
            return parse(new JSONObject(json));
        } catch (org.json.JSONException | NullPointerException e) {
            return new MusicItem();
        }
    }

    public static MusicItem parse(JSONObject json) {
        MusicItem item = new MusicItem();
        if (json == null) {
            return item;
        }
        // optString tries the camelCase key, then the snake_case one, then ""; for example
        // {"song_id":"7"} gives songId "7". The lyric's snake_case key is "lyric", not
        // "song_lyric".
        item.songId = json.optString("songId", json.optString("song_id"));
        item.songName = json.optString("songName", json.optString("song_name"));
        item.singerName = json.optString("singerName", json.optString("singer_name"));
        item.songLyric = json.optString("songLyric", json.optString("lyric"));
        item.accompanyUrl = json.optString("accompanyUrl", json.optString("accompany_url"));
        item.originalUrl = json.optString("originalUrl", json.optString("original_url"));
        item.coverUrl = json.optString("coverUrl", json.optString("cover_url"));
        // optLong yields 0 when duration is absent or cannot be read as a number.
        item.duration = json.optLong("duration");
        return item;
    }

    /**
     * An item without a songId counts as empty, whatever its other fields hold.
     */
    public boolean isEmpty() {
        return songId == null || songId.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        // Items are equal when their songIds match, so two items whose songId is "" are equal,
        // while a null songId makes an item equal to nothing, itself included.
        return o instanceof MusicItem && songId != null && songId.equals(((MusicItem) o).songId);
    }

    @Override
    public int hashCode() {
        // Hashes the same songId that equals compares, keeping hash-based sets and maps
        // consistent.
        return songId == null ? 0 : songId.hashCode();
    }
}
