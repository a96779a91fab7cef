/*
 * The constructor opens one DaoHelper and builds fourteen repositories from it, pairing each with
 * a new mapper and its DAO. It then runs seed() if the category table is empty. init() builds a
 * new helper every time it is called and replaces the static instance. getInstance() returns null
 * until init() has run, so init must be called before any repository is used. After construction,
 * every repository is a final field that the getters return unchanged.
 */
package com.app.pureple.data.helpers;

import android.content.Context;

import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.mapper.BrandMapper;
import com.app.pureple.data.mapper.CategoryMapper;
import com.app.pureple.data.mapper.ColorMapper;
import com.app.pureple.data.mapper.LocationMapper;
import com.app.pureple.data.mapper.MaterialMapper;
import com.app.pureple.data.mapper.OccasionMapper;
import com.app.pureple.data.mapper.OutfitMapper;
import com.app.pureple.data.mapper.PatternMapper;
import com.app.pureple.data.mapper.RatingMapper;
import com.app.pureple.data.mapper.SeasonMapper;
import com.app.pureple.data.mapper.SizeMapper;
import com.app.pureple.data.mapper.StatusMapper;
import com.app.pureple.data.mapper.SuggestionMapper;
import com.app.pureple.data.mapper.WardrobeMapper;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.data.repositories.BrandRepository;
import com.app.pureple.data.repositories.CategoryRepository;
import com.app.pureple.data.repositories.ColorRepository;
import com.app.pureple.data.repositories.LocationRepository;
import com.app.pureple.data.repositories.MaterialRepository;
import com.app.pureple.data.repositories.OccasionRepository;
import com.app.pureple.data.repositories.OutfitRepository;
import com.app.pureple.data.repositories.PatternRepository;
import com.app.pureple.data.repositories.RatingRepository;
import com.app.pureple.data.repositories.SeasonRepository;
import com.app.pureple.data.repositories.SizeRepository;
import com.app.pureple.data.repositories.StatusRepository;
import com.app.pureple.data.repositories.SuggestionRepository;
import com.app.pureple.data.repositories.WardrobeRepository;

/**
 * Holds the one local database and a repository per table. A new database gets "Not Categorized"
 * as the first row of every facet table, and the four seasons after it.
 */
public class DatabaseHelper {

    /**
     * The name of the default row in each seeded table. Other code looks that row up by this name;
     * CreateCollageActivity, for example, fetches the default occasion with it.
     */
    private static final String NOT_CATEGORIZED = "Not Categorized";
    /**
     * Inserted in this array order, after the Season table's own default row.
     */
    private static final String[] SEASONS = {"Summer", "Spring", "Fall", "Winter"};

    /**
     * Set only by init(); it stays null until init() is called.
     */
    private static DatabaseHelper instance;

    private final CategoryRepository categoryRepository;
    private final WardrobeRepository wardrobeRepository;
    private final OccasionRepository occasionRepository;
    private final SeasonRepository seasonRepository;
    private final ColorRepository colorRepository;
    private final BrandRepository brandRepository;
    private final SizeRepository sizeRepository;
    private final LocationRepository locationRepository;
    private final MaterialRepository materialRepository;
    private final StatusRepository statusRepository;
    private final PatternRepository patternRepository;
    private final RatingRepository ratingRepository;
    private final OutfitRepository outfitRepository;
    private final SuggestionRepository suggestionRepository;

    /**
     * Private, so only init() can build an instance; every call opens a new DaoHelper over the
     * given context.
     */
    private DatabaseHelper(Context context) {
        DaoHelper daoHelper = new DaoHelper(context);
        // All repositories share the one DaoHelper made above, and each gets a mapper of its own.
        categoryRepository = new CategoryRepository(new CategoryMapper(), daoHelper.provideCategoryDao());
        // WardrobeMapper is given categoryRepository, so that repository must be built on the line
        // before; swapping the two lines would pass null.
        wardrobeRepository = new WardrobeRepository(new WardrobeMapper(categoryRepository), daoHelper.provideWardrobeDao());
        occasionRepository = new OccasionRepository(new OccasionMapper(), daoHelper.provideOccasionDao());
        seasonRepository = new SeasonRepository(new SeasonMapper(), daoHelper.provideSeasonDao());
        colorRepository = new ColorRepository(new ColorMapper(), daoHelper.provideColorDao());
        brandRepository = new BrandRepository(new BrandMapper(), daoHelper.provideBrandDao());
        sizeRepository = new SizeRepository(new SizeMapper(), daoHelper.provideSizeDao());
        locationRepository = new LocationRepository(new LocationMapper(), daoHelper.provideLocationDao());
        materialRepository = new MaterialRepository(new MaterialMapper(), daoHelper.provideMaterialdao());
        statusRepository = new StatusRepository(new StatusMapper(), daoHelper.provideStatusDao());
        patternRepository = new PatternRepository(new PatternMapper(), daoHelper.providePatternDao());
        ratingRepository = new RatingRepository(new RatingMapper(), daoHelper.provideRatingDao());
        outfitRepository = new OutfitRepository(new OutfitMapper(), daoHelper.provideOutfitDao());
        suggestionRepository = new SuggestionRepository(new SuggestionMapper(), daoHelper.provideSuggestionDao());
        // Only the category table is checked. Seeding runs whenever it is empty, whatever the
        // other tables already hold, and is skipped whenever it has rows.
        if (categoryRepository.page(new PageInput()).items.isEmpty()) {
            seed();
        }
    }

    public static void init(Context context) {
        instance = new DatabaseHelper(context);
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Fills a new database; the seasons follow "Not Categorized" so that it stays the oldest row.
     */
    private void seed() {
        // Category rows are WardrobeModels, so the default category is built directly and not
        // through named(). The rating, outfit and suggestion tables get no rows here.
        WardrobeModel category = new WardrobeModel();
        category.setName(NOT_CATEGORIZED);
        categoryRepository.create(category);
        // named() makes a fresh FilterModel on each call, so no model instance is passed to two
        // repositories.
        occasionRepository.create(named(NOT_CATEGORIZED));
        colorRepository.create(named(NOT_CATEGORIZED));
        brandRepository.create(named(NOT_CATEGORIZED));
        sizeRepository.create(named(NOT_CATEGORIZED));
        locationRepository.create(named(NOT_CATEGORIZED));
        materialRepository.create(named(NOT_CATEGORIZED));
        statusRepository.create(named(NOT_CATEGORIZED));
        patternRepository.create(named(NOT_CATEGORIZED));
        seasonRepository.create(named(NOT_CATEGORIZED));
        for (String season : SEASONS) {
            seasonRepository.create(named(season));
        }
    }

    /**
     * Returns a FilterModel with only its name set, ready to pass to a repository's create.
     */
    private static FilterModel named(String name) {
        FilterModel model = new FilterModel();
        model.setName(name);
        return model;
    }

    public CategoryRepository getCategoryRepository() {
        return categoryRepository;
    }

    public WardrobeRepository getWardrobeRepository() {
        return wardrobeRepository;
    }

    public OccasionRepository getOccasionRepository() {
        return occasionRepository;
    }

    public SeasonRepository getSeasonRepository() {
        return seasonRepository;
    }

    public ColorRepository getColorRepository() {
        return colorRepository;
    }

    public BrandRepository getBrandRepository() {
        return brandRepository;
    }

    public SizeRepository getSizeRepository() {
        return sizeRepository;
    }

    public LocationRepository getLocationRepository() {
        return locationRepository;
    }

    public MaterialRepository getMaterialRepository() {
        return materialRepository;
    }

    public StatusRepository getStatusRepository() {
        return statusRepository;
    }

    public PatternRepository getPatternRepository() {
        return patternRepository;
    }

    public RatingRepository getRatingRepository() {
        return ratingRepository;
    }

    public OutfitRepository getOutfitRepository() {
        return outfitRepository;
    }

    public SuggestionRepository getSuggestionRepository() {
        return suggestionRepository;
    }
}
