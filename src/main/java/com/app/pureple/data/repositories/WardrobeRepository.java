/*
 * Builds greenDAO queries over wardrobe items and copies item models onto Wardrobe entities for
 * BaseRepository, which calls the query, map and newEntity hooks. Each attribute group
 * (categories, occasions, seasons, colours and so on) is saved as serialised text in its own
 * column, and filtering works by SQL LIKE substring matches on that text. A PageQuery may carry
 * single names, each adding its own condition, and name lists, which are merged into one combined
 * condition. Results always come back in ascending id order.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IWardrobeRepository;
import com.app.pureple.data.entities.Wardrobe;
import com.app.pureple.data.entities.WardrobeDao;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.utils.Utility;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class WardrobeRepository extends BaseRepository<Wardrobe, EntityModel> implements IWardrobeRepository {
    /**
     * The same DAO is handed to the base class; this copy starts each QueryBuilder in the query
     * hooks.
     */
    private AbstractDao<Wardrobe, Long> dao;

    public WardrobeRepository(IModelMapper<Wardrobe, EntityModel> mapper, AbstractDao<Wardrobe, Long> dao) {
        super(mapper, dao, WardrobeRepository.class.getSimpleName());
        this.dao = dao;
    }


    @Override
    protected QueryBuilder<Wardrobe> query(Long id) {
        // Exact lookup by primary key.
        return this.dao.queryBuilder().where(WardrobeDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Wardrobe> query(PageQuery params) {
        QueryBuilder<Wardrobe> qb = this.dao.queryBuilder();

        // Each single-name key adds one where clause, and greenDAO ANDs separate where calls, so
        // an item must contain every name given. The value is wrapped in % wildcards, so "Red"
        // also matches stored text such as "DarkRed", and SQLite's LIKE ignores ASCII case.
        if (params.contains("categoryName")) {
            String categoryName = params.getString("categoryName");
            qb.where(WardrobeDao.Properties.Categories.like("%" + categoryName + "%"));
        }
        if (params.contains("occasionName")) {
            String occasionName = params.getString("occasionName");
            qb.where(WardrobeDao.Properties.Occasions.like("%" + occasionName + "%"));
        }
        if (params.contains("seasonName")) {
            String seasonName = params.getString("seasonName");
            qb.where(WardrobeDao.Properties.Seasons.like("%" + seasonName + "%"));
        }
        if (params.contains("colorName")) {
            String colorName = params.getString("colorName");
            qb.where(WardrobeDao.Properties.Colors.like("%" + colorName + "%"));
        }
        if (params.contains("brandName")) {
            String brandName = params.getString("brandName");
            qb.where(WardrobeDao.Properties.Brands.like("%" + brandName + "%"));
        }
        if (params.contains("sizeName")) {
            String sizeName = params.getString("sizeName");
            qb.where(WardrobeDao.Properties.Sizes.like("%" + sizeName + "%"));
        }
        if (params.contains("locationName")) {
            String locationName = params.getString("locationName");
            qb.where(WardrobeDao.Properties.Locations.like("%" + locationName + "%"));
        }
        if (params.contains("materialName")) {
            String materialName = params.getString("materialName");
            qb.where(WardrobeDao.Properties.Materials.like("%" + materialName + "%"));
        }
        if (params.contains("statusName")) {
            String statusName = params.getString("statusName");
            qb.where(WardrobeDao.Properties.Statuses.like("%" + statusName + "%"));
        }
        if (params.contains("patternName")) {
            String patternName = params.getString("patternName");
            qb.where(WardrobeDao.Properties.Patterns.like("%" + patternName + "%"));
        }

        // Gather each list filter first; a null list means its key was absent and that group is
        // skipped below.
        List<String> categoryList = null;
        if (params.containsList("categoryNameList")) {
            categoryList = params.getList("categoryNameList");
        }
        List<String> occasionList = null;
        if (params.containsList("occasionNameList")) {
            occasionList = params.getList("occasionNameList");
        }
        List<String> seasonList = null;
        if (params.containsList("seasonNameList")) {
            seasonList = params.getList("seasonNameList");
        }
        List<String> colorList = null;
        if (params.containsList("colorNameList")) {
            colorList = params.getList("colorNameList");
        }
        List<String> brandList = null;
        if (params.containsList("brandNameList")) {
            brandList = params.getList("brandNameList");
        }
        List<String> sizeList = null;
        if (params.containsList("sizeNameList")) {
            sizeList = params.getList("sizeNameList");
        }
        List<String> locationList = null;
        if (params.containsList("locationNameList")) {
            locationList = params.getList("locationNameList");
        }
        List<String> materialList = null;
        if (params.containsList("materialNameList")) {
            materialList = params.getList("materialNameList");
        }
        List<String> statusList = null;
        if (params.containsList("statusNameList")) {
            statusList = params.getList("statusNameList");
        }
        List<String> patternList = null;
        if (params.containsList("patternNameList")) {
            patternList = params.getList("patternNameList");
        }

        // Built up across all groups below and applied as a single where clause; it stays null
        // until the first group that yields at least one value.
        WhereCondition whereCondition = null;

        // The whole combined-condition step is skipped when no list key is present, leaving only
        // the single-name filters.
        if (categoryList != null || occasionList != null || seasonList != null || colorList != null || brandList != null || sizeList != null ||
                locationList != null || materialList != null || statusList != null || patternList != null) {
            // Category values are ORed, so an item that matches any one category passes; unlike
            // the other groups, "Not Categorized" is used here as given.
            if (categoryList != null) {
                for (String c : categoryList) {
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Categories.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Categories.like("%" + c + "%");
                    }
                }
            }
            // The first non-empty list, whichever group it belongs to, is ORed; for example, with
            // no categories, occasions [Work, Party] give Occasions LIKE %Work% OR Occasions LIKE
            // %Party%.
            if (occasionList != null && whereCondition == null) {
                for (String c : occasionList) {
                    // "Not Categorized" becomes an empty string, giving LIKE "%%", which matches
                    // any non-null column value; inside an OR it therefore lets every item that
                    // has occasion text through.
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Occasions.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Occasions.like("%" + c + "%");
                    }
                }
            } else if (occasionList != null) {
                // Once an earlier group has set a condition, each value here is ANDed in, so the
                // item must contain all listed occasions, not just one.
                for (String c : occasionList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Occasions.like("%" + c + "%"));
                }
            }
            // Seasons follow the same rule: ORed if no earlier group set a condition, otherwise
            // every season must be present.
            if (seasonList != null && whereCondition == null) {
                for (String c : seasonList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Seasons.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Seasons.like("%" + c + "%");
                    }
                }
            } else if (seasonList != null) {
                for (String c : seasonList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Seasons.like("%" + c + "%"));
                }
            }
            // Colours: ORed when this is the first group with values, otherwise each colour is
            // ANDed onto the earlier condition.
            if (colorList != null && whereCondition == null) {
                for (String c : colorList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Colors.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Colors.like("%" + c + "%");
                    }
                }
            } else if (colorList != null) {
                for (String c : colorList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Colors.like("%" + c + "%"));
                }
            }
            // Brands follow the same first-group OR, later-group AND rule.
            if (brandList != null && whereCondition == null) {
                for (String c : brandList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Brands.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Brands.like("%" + c + "%");
                    }
                }
            } else if (brandList != null) {
                for (String c : brandList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Brands.like("%" + c + "%"));
                }
            }
            // Sizes follow the same first-group OR, later-group AND rule.
            if (sizeList != null && whereCondition == null) {
                for (String c : sizeList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Sizes.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Sizes.like("%" + c + "%");
                    }
                }
            } else if (sizeList != null) {
                for (String c : sizeList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Sizes.like("%" + c + "%"));
                }
            }
            // Locations follow the same first-group OR, later-group AND rule.
            if (locationList != null && whereCondition == null) {
                for (String c : locationList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Locations.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Locations.like("%" + c + "%");
                    }
                }
            } else if (locationList != null) {
                for (String c : locationList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Locations.like("%" + c + "%"));
                }
            }
            // Materials follow the same first-group OR, later-group AND rule.
            if (materialList != null && whereCondition == null) {
                for (String c : materialList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Materials.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Materials.like("%" + c + "%");
                    }
                }
            } else if (materialList != null) {
                for (String c : materialList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Materials.like("%" + c + "%"));
                }
            }
            // Statuses follow the same first-group OR, later-group AND rule.
            if (statusList != null && whereCondition == null) {
                for (String c : statusList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Statuses.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Statuses.like("%" + c + "%");
                    }
                }
            } else if (statusList != null) {
                for (String c : statusList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Statuses.like("%" + c + "%"));
                }
            }
            // Patterns are the last group; with only pattern values given they are ORed, otherwise
            // each one is ANDed on.
            if (patternList != null && whereCondition == null) {
                for (String c : patternList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    if (whereCondition != null) {
                        whereCondition = qb.or(whereCondition, WardrobeDao.Properties.Patterns.like("%" + c + "%"));
                    } else {
                        whereCondition = WardrobeDao.Properties.Patterns.like("%" + c + "%");
                    }
                }
            } else if (patternList != null) {
                for (String c : patternList) {
                    if (c.equals("Not Categorized"))
                        c = "";
                    whereCondition = qb.and(whereCondition, WardrobeDao.Properties.Patterns.like("%" + c + "%"));
                }
            }

            // Example: categories [Top, Shirt] and colours [Red, Blue] give (cat LIKE %Top% OR cat
            // LIKE %Shirt%) AND color LIKE %Red% AND color LIKE %Blue%. Empty lists build no
            // condition and place no constraint.
            if (whereCondition != null) {
                // This combined condition is ANDed with any single-name clauses added earlier.
                qb.where(whereCondition);
            }
        }

        // Ascending id order applies whether or not any filter matched a key.
        qb.orderAsc(WardrobeDao.Properties.Id);

        return qb;
    }

    @Override
    protected void map(Wardrobe entity, EntityModel model) {
        entity.setId(model.getId());
        entity.setImgUrl(model.getImgUrl());
        entity.setNotes(model.getNotes());
        entity.setPrice(model.getPrice());
        entity.setIsPrivate(model.getIsPrivate());
        // Extra images go through convertToJsonString, while the attribute groups below use
        // convertToJson.
        entity.setExtraImages(Utility.convertToJsonString(model.getExtraImages()));
        // Each group is stored as one serialised text column, which is why filtering is done by
        // substring match instead of by joins.
        entity.setCategories(Utility.convertToJson(model.getCategories()));
        entity.setOccasions(Utility.convertToJson(model.getOccasions()));
        entity.setSeasons(Utility.convertToJson(model.getSeasons()));
        entity.setColors(Utility.convertToJson(model.getColors()));
        entity.setBrands(Utility.convertToJson(model.getBrands()));
        entity.setSizes(Utility.convertToJson(model.getSizes()));
        entity.setLocations(Utility.convertToJson(model.getLocations()));
        entity.setMaterials(Utility.convertToJson(model.getMaterials()));
        entity.setStatuses(Utility.convertToJson(model.getStatuses()));
        entity.setPatterns(Utility.convertToJson(model.getPatterns()));
        // Upload details are copied as they stand, with no conversion.
        entity.setUploadedByUser(model.getUploadedByUser());
        entity.setUploadedImageName(model.getUploadedImageName());
    }

    @Override
    protected Wardrobe newEntity() {
        return new Wardrobe();
    }

    @Override
    protected void map(EntityModel model) {

    }
}
