/*
 * Builds a greenDAO schema, version 1, in memory and generates Java sources from it. main adds the
 * name-only tables through named(), adds extra columns to Category and Occasion, declares Outfit,
 * Suggestion and Wardrobe column by column, and then hands the whole schema to DaoGenerator in one
 * call.
 */
package com.app.pureple.daogen;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

import java.io.File;

/**
 * The local database's schema: writes the entities, their DAOs, DaoMaster and DaoSession of
 * com.app.pureple.data.entities into the folder given as the first argument.
 */
public class AppDaoGenerator {

    /**
     * The facet tables that hold only a name.
     */
    private static final String[] NAMED = {"Brand", "Color", "Location", "Material", "Pattern",
            "Rating", "Season", "Size", "Status"};

    /**
     * The wardrobe's facet columns, each a JSON list of FilterModels.
     */
    private static final String[] FACETS = {"categories", "occasions", "seasons", "colors", "brands",
            "sizes", "locations", "materials", "statuses", "patterns"};

    /**
     * Needs the output folder as args[0]; with no argument, reading args[0] throws
     * ArrayIndexOutOfBoundsException after the schema has been built.
     */
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "com.app.pureple.data.entities");

        for (String name : NAMED) {
            named(schema, name);
        }
        // Category and Occasion start from the same id and name columns as the NAMED tables and
        // then get the columns added after them.
        Entity category = named(schema, "Category");
        category.addBooleanProperty("isOpened").notNull();
        category.addIntProperty("heigth").notNull();
        named(schema, "Occasion").addBooleanProperty("isOpened").notNull();

        Entity outfit = schema.addEntity("Outfit");
        outfit.addIdProperty();
        outfit.addStringProperty("imgUrl");
        outfit.addStringProperty("notes");
        outfit.addStringProperty("occasions");
        outfit.addStringProperty("seasons");

        Entity suggestion = schema.addEntity("Suggestion");
        suggestion.addIdProperty();
        suggestion.addStringProperty("entityIds");
        suggestion.addBooleanProperty("isLiked");

        Entity wardrobe = schema.addEntity("Wardrobe");
        wardrobe.addIdProperty();
        wardrobe.addStringProperty("imgUrl");
        wardrobe.addStringProperty("notes");
        wardrobe.addFloatProperty("price");
        wardrobe.addBooleanProperty("isPrivate");
        wardrobe.addStringProperty("extraImages");
        // Each facet becomes a plain string column, added in FACETS order between extraImages and
        // uploadedByUser.
        for (String facet : FACETS) {
            wardrobe.addStringProperty(facet);
        }
        wardrobe.addStringProperty("uploadedByUser");
        wardrobe.addStringProperty("uploadedImageName");

        File out = new File(args[0]);
        // The folder is made first because generateAll writes into an existing directory; the
        // result of mkdirs is ignored, so a folder that already exists is fine.
        out.mkdirs();
        new DaoGenerator().generateAll(schema, out.getPath());
    }

    /**
     * Adds a table with an id column and a name column and returns it, so callers can append more
     * columns.
     */
    private static Entity named(Schema schema, String name) {
        Entity entity = schema.addEntity(name);
        entity.addIdProperty();
        entity.addStringProperty("name");
        return entity;
    }
}
