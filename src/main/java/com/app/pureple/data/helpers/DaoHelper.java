/*
 * Opens the app's SQLite database through greenDAO and hands out the generated DAO objects for
 * each entity table. The constructor builds a chain in a fixed order: a writable database from
 * OwnDevOpenHelper, a DaoMaster over it, then one DaoSession. Each provides* method creates its
 * object on the first call and later returns the cached field, so every provide*Dao getter draws
 * from that one session.
 */
package com.app.pureple.data.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.app.pureple.data.entities.BrandDao;
import com.app.pureple.data.entities.CategoryDao;
import com.app.pureple.data.entities.ColorDao;
import com.app.pureple.data.entities.DaoMaster;
import com.app.pureple.data.entities.DaoSession;
import com.app.pureple.data.entities.LocationDao;
import com.app.pureple.data.entities.MaterialDao;
import com.app.pureple.data.entities.OccasionDao;
import com.app.pureple.data.entities.OutfitDao;
import com.app.pureple.data.entities.PatternDao;
import com.app.pureple.data.entities.RatingDao;
import com.app.pureple.data.entities.SeasonDao;
import com.app.pureple.data.entities.SizeDao;
import com.app.pureple.data.entities.StatusDao;
import com.app.pureple.data.entities.SuggestionDao;
import com.app.pureple.data.entities.WardrobeDao;

public class DaoHelper {

    private SQLiteDatabase _database;
    private DaoMaster _daoMaster;
    private DaoSession _daoSession;

    /**
     * Order matters: providesDaoMaster reads _database and providesDaoSession reads _daoMaster, so
     * reordering would pass null into the next step and leave the DAO getters without a session.
     */
    public DaoHelper(Context context) {
        providesSQLiteDatabase(context);
        providesDaoMaster(_database);
        providesDaoSession(_daoMaster);
    }

    /**
     * Opens pureple-db only while the field is null; later calls return the cached database
     * whatever context is passed.
     */
    public SQLiteDatabase providesSQLiteDatabase(Context context) {
        if (_database == null) {
            OwnDevOpenHelper helper = new OwnDevOpenHelper(context, "pureple-db", null);
            _database = helper.getWritableDatabase();
        }
        return _database;
    }

    /**
     * The argument is used only on the first call; afterwards it is ignored and the cached master
     * is returned.
     */
    public DaoMaster providesDaoMaster(SQLiteDatabase database) {
        if (_daoMaster == null)
            _daoMaster = new DaoMaster(database);

        return _daoMaster;
    }

    /**
     * newSession runs once, so repeated calls and every DAO getter share one session.
     */
    public DaoSession providesDaoSession(DaoMaster daoMaster) {
        if (_daoSession == null)
            _daoSession = daoMaster.newSession();

        return _daoSession;
    }

    public CategoryDao provideCategoryDao() {
        return _daoSession.getCategoryDao();
    }

    public WardrobeDao provideWardrobeDao() {
        return _daoSession.getWardrobeDao();
    }

    public OccasionDao provideOccasionDao() {
        return _daoSession.getOccasionDao();
    }

    public SeasonDao provideSeasonDao() {
        return _daoSession.getSeasonDao();
    }

    public ColorDao provideColorDao() {
        return _daoSession.getColorDao();
    }

    public BrandDao provideBrandDao() {
        return _daoSession.getBrandDao();
    }

    public SizeDao provideSizeDao() {
        return _daoSession.getSizeDao();
    }

    public LocationDao provideLocationDao() {
        return _daoSession.getLocationDao();
    }

    public MaterialDao provideMaterialdao() {
        return _daoSession.getMaterialDao();
    }

    public StatusDao provideStatusDao() {
        return _daoSession.getStatusDao();
    }

    public PatternDao providePatternDao() {
        return _daoSession.getPatternDao();
    }

    public RatingDao provideRatingDao() {
        return _daoSession.getRatingDao();
    }

    public OutfitDao provideOutfitDao() {
        return _daoSession.getOutfitDao();
    }

    public SuggestionDao provideSuggestionDao() {
        return _daoSession.getSuggestionDao();
    }

    /**
     * Open helper for pureple-db that supplies the schema upgrade step to the greenDAO base class.
     */
    public static class OwnDevOpenHelper extends DaoMaster.OpenHelper {
        public OwnDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs the version change; no tables are altered or dropped here, so existing
            // rows stay in place.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);

        }
    }
}
