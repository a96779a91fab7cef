/*
 * Checks the SQLite repositories reached through DatabaseHelper's singleton, and the Firestore
 * community repository reached through App. Each check builds models with small helpers, writes
 * them through a repository and compares what reading back returns. The areas covered are the seed
 * rows, name-unique creation, the item round trip, list filters on wardrobe items and outfits,
 * category rename, merge and delete, the observer key, query rendering, serialization and per-user
 * paging. Most reads go through page(new PageInput()), so the checks also pin each repository's
 * default order.
 */
package com.app.pureple.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.CommunityModel;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.data.models.StyleRequestModel;
import com.app.pureple.data.models.SuggestionModel;
import com.app.pureple.data.models.UserModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.firebase.firebase_repo.CommunityRepository;
import com.app.pureple.utils.App;
import com.google.firebase.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/**
 * The local repositories on the real SQLite, reached as the app reaches them once App has run, and
 * the community repository on the Firestore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * JUnit creates a new instance for each check, so the singleton is fetched again each time,
     * after Robolectric has started App.
     */
    private final DatabaseHelper db = DatabaseHelper.getInstance();

    static FilterModel named(String name) {
        FilterModel model = new FilterModel();
        model.setName(name);
        return model;
    }

    static List<FilterModel> names(String... names) {
        List<FilterModel> list = new ArrayList<>();
        for (String name : names) {
            list.add(named(name));
        }
        return list;
    }

    /**
     * Reads the first page with default input. Categories come back as WardrobeModel and every
     * other facet as FilterModel, so any other model type fails the cast.
     */
    static List<String> names(BaseRepository<?, ? extends com.app.pureple.data.common.IModel> repository) {
        List<String> result = new ArrayList<>();
        for (Object model : repository.page(new PageInput()).items) {
            result.add(model instanceof WardrobeModel ? ((WardrobeModel) model).getName() : ((FilterModel) model).getName());
        }
        return result;
    }

    /**
     * Returns the created model, whose id the checks then use; a null list is passed through as
     * is, and the round trip shows it reads back as null.
     */
    private EntityModel item(List<FilterModel> categories, List<FilterModel> colors, List<FilterModel> seasons) {
        EntityModel model = new EntityModel();
        model.setImgUrl("/nowhere/item.jpg");
        model.setCategories(categories);
        model.setColors(colors);
        model.setSeasons(seasons);
        return db.getWardrobeRepository().create(model);
    }

    /**
     * Keeps the ids in the order page returns them, so the assertions also pin that order, which
     * in these checks is creation order.
     */
    private List<Long> wardrobe(PageQuery query) {
        List<Long> ids = new ArrayList<>();
        for (EntityModel model : db.getWardrobeRepository().page(new PageInput(query)).items) {
            ids.add(model.getId());
        }
        return ids;
    }

    @Test
    public void newDatabaseIsSeeded() {
        for (BaseRepository<?, ?> repository : Arrays.<BaseRepository<?, ?>>asList(db.getCategoryRepository(),
                db.getOccasionRepository(), db.getColorRepository(), db.getBrandRepository(), db.getSizeRepository(),
                db.getLocationRepository(), db.getMaterialRepository(), db.getStatusRepository(), db.getPatternRepository())) {
            // Each of these nine facets starts with only the "Not Categorized" row; seasons alone
            // start with four named seasons ahead of it.
            assertEquals(Arrays.asList("Not Categorized"), names(repository));
        }
        assertEquals(Arrays.asList("Winter", "Fall", "Spring", "Summer", "Not Categorized"),
                names(db.getSeasonRepository()));
    }

    @Test
    public void eachFacetValueIsCreatedOnceByName() {
        List<Consumer<FilterModel>> creates = Arrays.asList(db.getOccasionRepository()::createOccasion,
                db.getSeasonRepository()::createSeason, db.getColorRepository()::createColor,
                db.getBrandRepository()::createBrand, db.getSizeRepository()::createSize,
                db.getLocationRepository()::createLocation, db.getMaterialRepository()::createMaterial,
                db.getStatusRepository()::createStatus, db.getPatternRepository()::createPattern);
        for (Consumer<FilterModel> create : creates) {
            create.accept(named("Work"));
            // The same name is created a second time so the check below can count that only one
            // row exists.
            create.accept(named("Work"));
        }
        WardrobeModel category = new WardrobeModel();
        category.setName("Work");
        db.getCategoryRepository().createCategory(category);
        db.getCategoryRepository().createCategory(category);
        for (BaseRepository<?, ?> repository : Arrays.<BaseRepository<?, ?>>asList(db.getCategoryRepository(),
                db.getOccasionRepository(), db.getSeasonRepository(), db.getColorRepository(), db.getBrandRepository(),
                db.getSizeRepository(), db.getLocationRepository(), db.getMaterialRepository(), db.getStatusRepository(),
                db.getPatternRepository())) {
            List<String> found = names(repository);
            // The new name has to come first on the first page, ahead of the seed rows.
            assertEquals("Work", found.get(0));
            assertEquals(1, found.stream().filter("Work"::equals).count());
        }
    }

    @Test
    public void itemIsCreatedUpdatedAndDeleted() {
        // The ampersand and angle brackets check that names are stored and read back character for
        // character.
        EntityModel created = item(names("Shirts"), names("Red & <Blue>"), null);
        created.setNotes("silk");
        created.setPrice(12.5f);
        created.setExtraImages(new ArrayList<>(Arrays.asList("/nowhere/back.jpg")));
        // update takes the id separately from the model; the notes, price and extra image set
        // after creation must all read back.
        db.getWardrobeRepository().update(created.getId(), created);

        EntityModel read = db.getWardrobeRepository().get(created.getId());
        assertEquals("silk", read.getNotes());
        assertEquals(12.5f, read.getPrice(), 0f);
        assertEquals(Arrays.asList("/nowhere/back.jpg"), read.getExtraImages());
        assertEquals("Red & <Blue>", read.getColors().get(0).getName());
        // Seasons passed as null read back as null, not as an empty list.
        assertNull(read.getSeasons());

        db.getWardrobeRepository().delete(created.getId());
        assertNull(db.getWardrobeRepository().get(created.getId()));
    }

    @Test
    public void wardrobeIsFilteredByNameAndByNameLists() {
        Long redShirt = item(names("Shirts"), names("Red"), names("Summer")).getId();
        item(names("Shirts"), names("Blue"), names("Winter")).getId();
        Long redBlueTrousers = item(names("Trousers"), names("Red", "Blue"), names("Summer")).getId();

        // A single colorName matches an item holding Red among any of its colors: the red shirt
        // and the red-and-blue trousers, but not the blue shirt.
        assertEquals(Arrays.asList(redShirt, redBlueTrousers), wardrobe(new PageQuery("colorName", "Red")));

        PageQuery query = new PageQuery();
        query.addList("categoryNameList", Arrays.asList("Shirts", "Trousers"));
        query.addList("seasonNameList", Arrays.asList("Summer"));
        // Shirts or Trousers keeps all three items, then Summer drops the blue shirt, which is in
        // Winter.
        assertEquals(Arrays.asList(redShirt, redBlueTrousers), wardrobe(query));

        // The first list is ORed, a later one is ANDed value by value.
        query.reset();
        query.addList("categoryNameList", Arrays.asList("Shirts", "Trousers"));
        query.addList("colorNameList", Arrays.asList("Red", "Blue"));
        // Both Red and Blue are required, so the red shirt, which lacks Blue, drops out and only
        // the trousers remain.
        assertEquals(Arrays.asList(redBlueTrousers), wardrobe(query));

        // "Not Categorized" matches any value.
        query.reset();
        query.addList("seasonNameList", Arrays.asList("Not Categorized"));
        query.addList("colorNameList", Arrays.asList("Red"));
        // The "Not Categorized" season drops nothing, and Red then keeps the red shirt and the
        // trousers.
        assertEquals(Arrays.asList(redShirt, redBlueTrousers), wardrobe(query));

        // A list left empty places no constraint.
        query.reset();
        query.addList("categoryNameList", new ArrayList<>());
        assertEquals(3, wardrobe(query).size());
    }

    @Test
    public void categoryIsRenamedMergedAndDeleted() {
        for (String name : Arrays.asList("Shirts", "Tops", "Coats")) {
            WardrobeModel category = new WardrobeModel();
            category.setName(name);
            db.getCategoryRepository().createCategory(category);
        }
        Long shirt = item(names("Shirts"), null, null).getId();
        Long top = item(names("Tops"), null, null).getId();
        Long coat = item(names("Coats"), null, null).getId();
        // A PageQuery on categoryName fetches the single category with that name.
        WardrobeModel shirts = db.getCategoryRepository().get(new PageQuery("categoryName", "Shirts"));

        // Renamed to its own name: kept.
        db.getCategoryRepository().updateCategory(shirts.getId(), shirts, "Shirts", "Shirts");
        assertNotNull(db.getCategoryRepository().get(shirts.getId()));

        shirts.setName("Blouses");
        // updateCategory takes the old and new names alongside the model; items that held the old
        // name show the new one, as the next two checks confirm.
        db.getCategoryRepository().updateCategory(shirts.getId(), shirts, "Shirts", "Blouses");
        assertEquals("Blouses", db.getCategoryRepository().get(shirts.getId()).getName());
        assertEquals("Blouses", db.getWardrobeRepository().get(shirt).getCategories().get(0).getName());

        // Renamed to a name taken by another: merged into it.
        WardrobeModel tops = db.getCategoryRepository().get(new PageQuery("categoryName", "Tops"));
        tops.setName("Blouses");
        db.getCategoryRepository().updateCategory(tops.getId(), tops, "Tops", "Blouses");
        // The renamed row is removed rather than kept as a duplicate.
        assertNull(db.getCategoryRepository().get(tops.getId()));
        FilterModel merged = db.getWardrobeRepository().get(top).getCategories().get(0);
        assertEquals("Blouses", merged.getName());
        // The item now points at the surviving Blouses row, id for id.
        assertEquals(shirts.getId(), merged.getId());

        WardrobeModel coats = db.getCategoryRepository().get(new PageQuery("categoryName", "Coats"));
        // The images argument is an empty list; the coat item falls back to "Not Categorized".
        db.getCategoryRepository().deleteCategoryWithImages(coats, new ArrayList<>());
        assertNull(db.getCategoryRepository().get(coats.getId()));
        assertEquals("Not Categorized", db.getWardrobeRepository().get(coat).getCategories().get(0).getName());
        // Only Blouses and the seed row are left, with Blouses first.
        assertEquals(Arrays.asList("Blouses", "Not Categorized"), names(db.getCategoryRepository()));
    }

    @Test
    public void outfitsAreFilteredByOccasionAndSeasonLists() {
        List<Long> ids = new ArrayList<>();
        // Three outfits, each with one occasion and one season: (Work, Summer), (Party, Summer)
        // and (Work, Winter).
        String[][] outfits = {{"Work", "Summer"}, {"Party", "Summer"}, {"Work", "Winter"}};
        for (String[] outfit : outfits) {
            OutfitModel model = new OutfitModel();
            model.setImgUrl("/nowhere/outfit.png");
            model.setOccasions(names(outfit[0]));
            model.setSeasons(names(outfit[1]));
            ids.add(db.getOutfitRepository().create(model).getId());
        }
        PageQuery query = new PageQuery();
        query.addList("occasionNameList", Arrays.asList("Work", "Party"));
        query.addList("seasonNameList", Arrays.asList("Summer"));
        List<Long> found = new ArrayList<>();
        db.getOutfitRepository().page(new PageInput(query)).items.forEach(m -> found.add(m.getId()));
        // Work or Party keeps all three, then Summer drops the third, which leaves the first two
        // ids in creation order.
        assertEquals(ids.subList(0, 2), found);

        query.reset();
        query.addList("seasonNameList", Arrays.asList("Winter", "Summer"));
        // Two values in the only list are ORed, so every outfit matches.
        assertEquals(3, db.getOutfitRepository().page(new PageInput(query)).items.size());

        query.reset();
        query.addList("occasionNameList", new ArrayList<>());
        assertEquals(3, db.getOutfitRepository().page(new PageInput(query)).items.size());
    }

    @Test
    public void createInsertsUnderAGivenIdAndNotifiesWithItsRepositorysKey() {
        List<Object> keys = new ArrayList<>();
        // Records the second argument of each notify. The main looper is idled before the check,
        // so any notification posted there has been delivered by then.
        db.getOutfitRepository().addObserver((observable, key) -> keys.add(key));
        OutfitModel model = new OutfitModel();
        // The preset id 500 is kept on insert, so get(500L) finds the row.
        model.setId(500L);
        model.setImgUrl("/nowhere/outfit.png");
        db.getOutfitRepository().create(model);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/nowhere/outfit.png", db.getOutfitRepository().get(500L).getImgUrl());
        // Exactly one notification for one create, keyed by the repository's simple class name.
        assertEquals(Arrays.asList("OutfitRepository"), keys);
    }

    @Test
    public void pageInputWithOnlyEmptyValuesRendersAnEmptyQuery() {
        // A PageInput whose only value is empty renders as an empty string, with the key dropped
        // as well.
        assertEquals("", new PageInput("colorName", "").toString());
    }

    @Test
    public void shareEntryWithItsInsertTimeIsSerialized() throws Exception {
        CommunityModel model = new CommunityModel();
        model.setId("share1");
        model.setInserttime(new Timestamp(new Date()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ObjectOutputStream throws NotSerializableException if any non-transient field holds a
        // value that is not Serializable, so a set insert time must not stop the model from being
        // written.
        new ObjectOutputStream(bytes).writeObject(model);
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("share1", ((CommunityModel) read).getId());
    }

    @Test
    public void laterPageOfOneUsersSharesKeepsTheUserFilter() {
        for (String sharer : Arrays.asList("ann", "bob")) {
            CommunityModel model = new CommunityModel();
            model.setSharerUserId(sharer);
            model.setInserttime(new Timestamp(new Date()));
            // Two shares are written straight to the communityshare collection, one per sharer,
            // with each document keyed by the sharer's name.
            App.getInstance().getFirebaseDatabase().collection("communityshare").document(sharer).set(model.toMap());
        }
        List<String> sharers = new ArrayList<>();
        // Asks for a later page, "next", of ann's shares with a null third argument; only
        // onSuccessCommunities records anything.
        new CommunityRepository().getCommunitiesByUserId("next", "ann", null, new CommunityRepository.OnCompleteListener() {
            @Override
            public void onSuccessCommunities(List<CommunityModel> communityModelList) {
                communityModelList.forEach(m -> sharers.add(m.getSharerUserId()));
            }

            @Override
            public void onSuccessCommunity(CommunityModel communityModel, int pos) {
            }

            @Override
            public void onSuccessStyleRequest(StyleRequestModel styleRequestModel, UserModel userModel) {
            }

            @Override
            public void onSuccessCreateCommunity() {
            }

            @Override
            public void onSuccessGetStyleRequests(List<UserModel> userModelList) {
            }

            @Override
            public void onFailed(String error) {
            }
        });
        // Runs the work posted to the main thread so the listener has been called before sharers
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only ann's share comes back, so the user filter still holds on a page after the first.
        assertEquals(Arrays.asList("ann"), sharers);
    }

    @Test
    public void suggestionIsStoredAndReadBack() {
        SuggestionModel model = new SuggestionModel();
        model.setEntityIds(Arrays.asList("3", "7"));
        model.setIsLiked(false);
        Long id = db.getSuggestionRepository().create(model).getId();

        SuggestionModel read = db.getSuggestionRepository().get(id);
        assertEquals(Arrays.asList("3", "7"), read.getEntityIds());
        // equals against Boolean.FALSE fails on null as well as on true, so the stored false must
        // come back as false.
        assertTrue(Boolean.FALSE.equals(read.getIsLiked()));
    }
}
