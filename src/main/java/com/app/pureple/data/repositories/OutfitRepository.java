/*
 * Persists outfits, storing their occasion and season lists as text produced by
 * Utility.convertToJson, and filters that text with SQL LIKE substring matches. query(PageQuery)
 * combines single-name filters and name-list filters into where clauses that greenDAO joins with
 * AND. Unlike the filter repositories, results are ordered by ascending id and there is no
 * create-if-missing helper.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IOutfitRepository;
import com.app.pureple.data.entities.Outfit;
import com.app.pureple.data.entities.OutfitDao;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.utils.Utility;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * Represents the outfit repository.
 */
public class OutfitRepository
        extends BaseRepository<Outfit, OutfitModel> implements IOutfitRepository {
    private AbstractDao<Outfit, Long> dao;

    public OutfitRepository(IModelMapper<Outfit, OutfitModel> modelMapper, AbstractDao<Outfit, Long> dao) {
        super(modelMapper, dao, OutfitRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Outfit> query(Long id) {
        return this.dao.queryBuilder().where(OutfitDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Outfit> query(PageQuery pageQuery) {
        final QueryBuilder<Outfit> queryBuilder = this.dao.queryBuilder();

        // Each single-name filter is its own where call, so when both are given an outfit must
        // match both.
        if (pageQuery.contains("occasionName")) {
            String occasion = pageQuery.getString("occasionName");
            // Wrapping the name in % matches it anywhere in the stored text, so "Work" also
            // matches an entry that merely contains "Work".
            queryBuilder.where(OutfitDao.Properties.Occasions.like("%" + occasion + "%"));
        }

        if (pageQuery.contains("seasonName")) {
            String season = pageQuery.getString("seasonName");
            queryBuilder.where(OutfitDao.Properties.Seasons.like("%" + season + "%"));
        }

        final List<String> occasionNames = pageQuery.containsList("occasionNameList") ?
                pageQuery.getList("occasionNameList") : null;

        final List<String> seasonNames = pageQuery.containsList("seasonNameList") ?
                pageQuery.getList("seasonNameList") : null;
        // The list filters are built into one combined condition and added with a single where
        // call.
        if (occasionNames != null || seasonNames != null) {
            WhereCondition whereCondition = null;
            if (occasionNames != null) {
                // Occasion names are joined with OR: ["Work", "Party"] gives Occasions LIKE
                // '%Work%' OR Occasions LIKE '%Party%'.
                for (final String occasionName : occasionNames) {
                    if (whereCondition != null) {
                        whereCondition = queryBuilder.or(whereCondition,
                                OutfitDao.Properties.Occasions.like("%" + occasionName + "%"));
                    } else {
                        whereCondition = OutfitDao.Properties.Occasions.like(
                                "%" + occasionName + "%");
                    }
                }
            }
            // With no occasion names, the season names are likewise joined with OR among
            // themselves.
            if ((occasionNames == null || occasionNames.isEmpty()) && seasonNames != null) {
                for (String seasonName : seasonNames) {
                    // "Not Categorized" becomes an empty string, and LIKE '%%' matches any
                    // non-null value.
                    if (seasonName.equals("Not Categorized")) {
                        seasonName = "";
                    }
                    if (whereCondition != null) {
                        whereCondition = queryBuilder.or(whereCondition,
                                OutfitDao.Properties.Seasons.like("%" + seasonName + "%"));
                    } else {
                        whereCondition = OutfitDao.Properties.Seasons.like("%" + seasonName + "%");
                    }
                }
            } else if (seasonNames != null) {
                for (String seasonName : seasonNames) {
                    if (seasonName.equals("Not Categorized")) {
                        seasonName = "";
                    }
                    whereCondition = queryBuilder.and(whereCondition,
                            OutfitDao.Properties.Seasons.like("%" + seasonName + "%"));
                }
            }

            // Empty lists build no condition and place no constraint.
            if (whereCondition != null) {
                queryBuilder.where(whereCondition);
            }
        }

        // Ascending id, the reverse of the order the filter repositories use.
        queryBuilder.orderAsc(OutfitDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Outfit outfit, OutfitModel outfitModel) {
        outfit.setId(outfitModel.getId());
        outfit.setImgUrl(outfitModel.getImgUrl());
        outfit.setNotes(outfitModel.getNotes());
        // The lists are stored as text so the LIKE conditions above can search them.
        outfit.setOccasions(Utility.convertToJson(outfitModel.getOccasions()));
        outfit.setSeasons(Utility.convertToJson(outfitModel.getSeasons()));
    }

    @Override
    protected void map(OutfitModel outfitModel) {
        return;
    }

    @Override
    protected Outfit newEntity() {
        return new Outfit();
    }
}
