package com.bralerix.app.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import appcontext.AppContextHolder;

/**
 * The app's local database: one SQLite file, opened on first use through androidx.sqlite, whose
 * tables are reached through their DAOs. Callers use the shared instance as
 * {@code AppDbHelper.database}, {@code getDatabase()} or {@code getInstance()}; it opens the file
 * for the application Context that {@link AppContextHolder} holds at that moment.
 */
public final class AppDbHelper {

    static final String NAME = "app.db";
    private static final int VERSION = 1;

    public static final AppDbHelper database = new AppDbHelper(null);

    /** Null for the shared instance, which follows AppContextHolder. */
    private final Context context;
    private Context openedFor;
    private SupportSQLiteOpenHelper helper;

    private final LimitLockedDao limitLockedDao = new LimitLockedDao(this);
    private final HashTagDao hashTagDao = new HashTagDao(this);
    private final AppCommonDao appCommonDao = new AppCommonDao(this);
    private final AddedCoolFontDao addedCoolFontDao = new AddedCoolFontDao(this);
    private final DiyCoolFontDao diyCoolFontDao = new DiyCoolFontDao(this);
    private final HandwritingFontDao handwritingFontDao = new HandwritingFontDao(this);

    /** A helper over the same file for the given Context. */
    public AppDbHelper(Context context) {
        this.context = context;
    }

    public static AppDbHelper getInstance() {
        return database;
    }

    public static AppDbHelper getDatabase() {
        return database;
    }

    public LimitLockedDao getLimitLockedDao() {
        return limitLockedDao;
    }

    public HashTagDao getHashTagDao() {
        return hashTagDao;
    }

    public AppCommonDao getAppCommonDao() {
        return appCommonDao;
    }

    public AddedCoolFontDao getAddedCoolFontDao() {
        return addedCoolFontDao;
    }

    public DiyCoolFontDao getDiyCoolFontDao() {
        return diyCoolFontDao;
    }

    public HandwritingFontDao getHandwritingFontDao() {
        return handwritingFontDao;
    }

    /** Opens the file on first use, and again if the application Context has changed. */
    synchronized SupportSQLiteDatabase writable() {
        Context current = context != null ? context : AppContextHolder.getContext();
        if (current == null) {
            throw new IllegalStateException("AppDbHelper: no Context yet");
        }
        if (helper == null || current != openedFor) {
            if (helper != null) {
                helper.close();
            }
            helper = new FrameworkSQLiteOpenHelperFactory().create(
                    SupportSQLiteOpenHelper.Configuration.builder(current)
                            .name(NAME)
                            .callback(new Schema())
                            .build());
            openedFor = current;
        }
        return helper.getWritableDatabase();
    }

    private static final class Schema extends SupportSQLiteOpenHelper.Callback {
        Schema() {
            super(VERSION);
        }

        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(LimitLockedDao.CREATE);
            db.execSQL(HashTagDao.CREATE);
            db.execSQL(AppCommonDao.CREATE);
            db.execSQL(AddedCoolFontDao.CREATE);
            db.execSQL(DiyCoolFontDao.CREATE);
            db.execSQL(HandwritingFontDao.CREATE);
        }

        @Override
        public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
