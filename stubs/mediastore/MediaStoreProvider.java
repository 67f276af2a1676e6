/*
 * Stands in for the phone's media store (the system provider behind MediaStore, authority
 * "media"), which is not there under Robolectric or the start runner. It indexes the audio files
 * of the public Music folder (and its sub-folders) into an in-memory SQLite database each time it
 * is asked, and keeps its own playlist and playlist member tables. It answers the audio media,
 * album, artist, genre, playlist and playlist member queries, inserts and deletes the app makes.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final String UNKNOWN = "<unknown>";

    private static final int MEDIA = 1, ALBUMS = 2, ARTISTS = 3, GENRES = 4, GENRE_MEMBERS = 5, PLAYLISTS = 6,
            PLAYLIST_MEMBERS = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "*/audio/media", MEDIA);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
    }

    private static final String AUDIO_COLUMNS = "_data, _display_name, title, artist, album, genre, "
            + "artist_id, album_id, genre_id, duration, _size, mime_type, date_added, date_modified, is_music";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Playlists live only in this in-memory database and are lost when the process ends, while
        // the real store keeps them across restarts.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, "
                + "_display_name TEXT, title TEXT, artist TEXT, album TEXT, genre TEXT, artist_id INTEGER, "
                + "album_id INTEGER, genre_id INTEGER, duration INTEGER, _size INTEGER, mime_type TEXT, "
                + "date_added INTEGER, date_modified INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, "
                + "date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, "
                + "audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album_id, album, MAX(artist) AS artist, "
                + "MAX(artist_id) AS artist_id, COUNT(*) AS numsongs, COUNT(*) AS number_of_songs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS "
                + "number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genre_info AS SELECT _id, name FROM genres WHERE _id IN (SELECT genre_id FROM audio)");
        db.execSQL("CREATE VIEW genre_members AS SELECT _id, _id AS audio_id, " + AUDIO_COLUMNS + " FROM audio");
        db.execSQL("CREATE VIEW playlist_member_info AS SELECT playlist_members._id AS _id, audio_id, playlist_id, "
                + "play_order, " + AUDIO_COLUMNS + " FROM playlist_members JOIN audio ON audio._id = audio_id");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        int match = MATCHER.match(uri);
        String table;
        String parentColumn = null;
        switch (match) {
            case MEDIA: table = "audio"; break;
            case ALBUMS: table = "album_info"; break;
            case ARTISTS: table = "artist_info"; break;
            case GENRES: table = "genre_info"; break;
            case GENRE_MEMBERS: table = "genre_members"; parentColumn = "genre_id"; break;
            case PLAYLISTS: table = "playlists"; break;
            case PLAYLIST_MEMBERS: table = "playlist_member_info"; parentColumn = "playlist_id"; break;
            default: return null;
        }
        scanMusicFolder();
        String[] where = restrict(uri, parentColumn, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        Cursor cursor = builder.query(db, projection, where[0], tail(where), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        long now = System.currentTimeMillis() / 1000;
        ContentValues row = new ContentValues(values);
        long id;
        if (match == PLAYLISTS) {
            row.put("date_added", now);
            row.put("date_modified", now);
            id = db.insert("playlists", null, row);
        } else if (match == PLAYLIST_MEMBERS) {
            row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
            id = db.insert("playlist_members", null, row);
        } else {
            // Only playlists and their members can be inserted here; the real store also accepts
            // new audio rows.
            throw new UnsupportedOperationException("Insert not supported: " + uri);
        }
        Uri result = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Removes playlist members (the app deletes nothing else).
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting a playlist or an audio row throws here, though the real store allows both.
        if (MATCHER.match(uri) != PLAYLIST_MEMBERS) {
            throw new UnsupportedOperationException("Delete not supported: " + uri);
        }
        String[] where = restrict(uri, "playlist_id", selection, selectionArgs);
        int count = db.delete("playlist_members", where[0], tail(where));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates always throw here, unlike the real store, which lets callers edit rows such as a
        // playlist's name or a track's tags.
        throw new UnsupportedOperationException("Update not supported: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any uri, while the real store returns directory and item types
        // such as vnd.android.cursor.dir/audio.
        return null;
    }

    /**
     * Adds the playlist or genre the uri names to the caller's selection. Returns the selection
     * followed by its arguments.
     */
    private static String[] restrict(Uri uri, String parentColumn, String selection, String[] selectionArgs) {
        String[] extra = new String[0];
        String clause = null;
        if (parentColumn != null) {
            clause = parentColumn + "=?";
            extra = new String[]{uri.getPathSegments().get(3)};
        }
        String where = DatabaseUtils.concatenateWhere(clause, selection);
        String[] args = selectionArgs == null ? extra : DatabaseUtils.appendSelectionArgs(extra, selectionArgs);
        String[] result = new String[args.length + 1];
        result[0] = (where == null || where.isEmpty()) ? null : where;
        System.arraycopy(args, 0, result, 1, args.length);
        return result;
    }

    private static String[] tail(String[] where) {
        String[] args = new String[where.length - 1];
        System.arraycopy(where, 1, args, 0, args.length);
        return args.length == 0 ? null : args;
    }

    /**
     * Brings the audio table in line with the audio files now in the public Music folder.
     */
    private void scanMusicFolder() {
        Set<String> found = new HashSet<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), found);
        Cursor known = db.query("audio", new String[]{"_id", "_data"}, null, null, null, null, null);
        Set<String> indexed = new HashSet<>();
        while (known.moveToNext()) {
            if (found.contains(known.getString(1))) {
                indexed.add(known.getString(1));
            } else {
                db.delete("playlist_members", "audio_id=?", new String[]{known.getString(0)});
                db.delete("audio", "_id=?", new String[]{known.getString(0)});
            }
        }
        known.close();
        for (String path : found) {
            if (!indexed.contains(path)) {
                index(new File(path));
            }
        }
    }

    private static void collect(File dir, Set<String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, found);
            } else if (mimeType(file.getName()) != null) {
                found.add(file.getAbsolutePath());
            }
        }
    }

    private void index(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String title = null, artist = null, album = null, genre = null, duration = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException ignored) {
            // Unreadable tags: the file name and folder stand in, as on a phone.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (title == null || title.isEmpty()) {
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        if (artist == null || artist.isEmpty()) {
            artist = UNKNOWN;
        }
        if (album == null || album.isEmpty()) {
            album = file.getParentFile().getName();
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", title);
        row.put("artist", artist);
        row.put("album", album);
        row.put("artist_id", idOf("artists", "artist", artist));
        row.put("album_id", idOf("albums", "album", album));
        if (genre != null && !genre.isEmpty()) {
            row.put("genre", genre);
            row.put("genre_id", idOf("genres", "name", genre));
        }
        row.put("duration", duration == null ? 0 : Long.parseLong(duration));
        row.put("_size", file.length());
        row.put("mime_type", mimeType(name));
        row.put("date_added", System.currentTimeMillis() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("is_music", 1);
        db.insert("audio", null, row);
    }

    /**
     * Artists, albums and genres are matched by exact text, so names that differ only in case get
     * separate ids, while the real store groups them by a case-insensitive key.
     */
    private long idOf(String table, String column, String value) {
        Cursor cursor = db.query(table, new String[]{"_id"}, column + "=?", new String[]{value}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues row = new ContentValues();
        row.put(column, value);
        return db.insert(table, null, row);
    }

    private static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "ogg": case "oga": case "opus": return "audio/ogg";
            case "m4a": case "mp4": return "audio/mp4";
            case "aac": return "audio/aac";
            case "flac": return "audio/flac";
            case "amr": return "audio/amr";
            case "3gp": return "audio/3gpp";
            case "mid": case "midi": return "audio/midi";
            // Extensions not listed, such as xmf or rtttl, are never indexed here, though the real
            // scanner treats them as audio.
            default: return null;
        }
    }
}
