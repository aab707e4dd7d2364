/*
 * Stores exercise categories in the Category table and reads them back in alphabetical or manual
 * order, with the mode taken from AppSettings through CategorySortMode. Creating the table also
 * seeds eight fixed categories inside one transaction. Reordering and cascading deletion are
 * static helpers that take an open SQLiteDatabase, open no transaction of their own, and return
 * the names of the tables they wrote; the matching instance methods run their work through
 * runInTransaction. Single-row inserts and updates go through the BaseDao helpers, with the
 * converter below mapping a Category to its name, colour and sort_order columns.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.mapping.RowMapper;
import app.query.ContentValuesBuilder;

import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.model.DefaultCategory;
import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.AppSettings;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.List;
import java.util.Set;

public class CategoryDao extends BaseDao<Category> {
    /**
     * _id is AUTOINCREMENT, so SQLite never reuses an id after a deletion; colour and sort_order
     * fall back to 0 when an insert leaves them out.
     */
    public static String createTableSql = "CREATE TABLE Category("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT NOT NULL, "
            + "colour INTEGER NOT NULL DEFAULT 0, "
            + "sort_order INTEGER NOT NULL DEFAULT 0" + ")";

    /**
     * insertDefaultCategories still reads this array: its first eight entries, in order, become
     * the colours of the seeded categories.
     */
    @Deprecated
    public static int[] legacyColours = new int[]{
            -7453523,
            -14176672,
            -812014,
            -4179669,
            -14057287,
            -11226442,
            -13877680,
            -8418163,
            -13710223,
            -932849,
            -1618884,
            -13330213,
            -6969946,
            -1671646
    };

    /**
     * The array reference is final, but its entries can still be reassigned because Java arrays
     * stay mutable.
     */
    public static final int[] colours = new int[]{
            -11226442,
            -13710223,
            -13330213,
            -6596170,
            -10453621,
            -15294331,
            -14176672,
            -14057287,
            -7453523,
            -13877680,
            -932849,
            -1671646,
            -1618884,
            -7508381,
            -4342339,
            -812014,
            -2927616,
            -4179669,
            -10665929,
            -9079435
    };

    /**
     * _id is left out of the values, so an update never rewrites the key and an insert lets SQLite
     * assign it.
     */
    private static RowMapper<Category> converter = new RowMapper<Category>() {

        @Override
        public ContentValues toValues(Category model) {
            ContentValues values = new ContentValues();
            values.put("name", model.getName());
            values.put("colour", Integer.valueOf(model.getColour()));
            values.put("sort_order", Integer.valueOf(model.getSortOrder()));
            return values;
        }
    };

    public CategoryDao(Context context) {
        super(context);
    }

    /**
     * Static entry point to updateSortOrder; it uses the caller's database handle as given.
     */
    public static Set reorderCategories(final List categories, SQLiteDatabase db) {
        return updateSortOrder(categories, db);
    }

    public static Set deleteCategory(final Category category, SQLiteDatabase db) {
        return deleteCategoryCascade(category, db);
    }

    public static void assignId(Category instance, long id) {
        setId(instance, id);
    }

    /**
     * getSortMode falls back to this mode whenever the stored setting matches no mode.
     */
    public static CategorySortMode defaultSortMode() {
        return CategorySortMode.ALPHABETICAL;
    }

    /**
     * A stored 0 gives MANUAL and 1 gives ALPHABETICAL. Any other value makes fromValue find
     * nothing, so the default ALPHABETICAL is used.
     */
    public static CategorySortMode getSortMode() {
        CategorySortMode mode = CategorySortMode.fromValue(AppSettings.getCategorySortOrder());

        return mode == null ? defaultSortMode() : mode;
    }

    /**
     * Removes a category, every exercise in it, and the rows in six tables that point at those
     * exercises. The six dependent deletes come first because their subquery finds exercise ids
     * through the exercise table; deleting the exercises earlier would leave those rows behind.
     * The category row goes last. The id is concatenated into the SQL as a long.
     */
    private static Set deleteCategoryCascade(Category category, SQLiteDatabase db) {
        // ids of all exercises in this category
        String subQuery = "" +
                "(" +
                "  SELECT _id" +
                "  FROM exercise" +
                "  WHERE category_id=" + category.getId() +
                ")";

        int deletedHits = db.delete(
                "training_log",
                "exercise_id IN " + subQuery,
                null
        );
        AppLog.logDebug("training logs deleted: " + deletedHits);

        deletedHits = db.delete(
                "RoutineSectionExercise",
                "exercise_id IN " + subQuery,
                null
        );
        AppLog.logDebug("routine section exercises deleted: " + deletedHits);

        deletedHits = db.delete(
                "LannoZaExercise",
                "exercise_id IN " + subQuery,
                null
        );
        AppLog.logDebug("workout group exercises deleted: " + deletedHits);

        deletedHits = db.delete(
                "Goal",
                "exercise_id IN " + subQuery,
                null
        );
        AppLog.logDebug("goals deleted: " + deletedHits);

        deletedHits = db.delete(
                "ExerciseGraphFavourite",
                "exercise_id IN " + subQuery,
                null
        );
        AppLog.logDebug("exercise graph favourites deleted: " + deletedHits);

        deletedHits = db.delete(
                "Barbell",
                "exercise_id IN " + subQuery,
                null
        );
        AppLog.logDebug("barbells deleted: " + deletedHits);

        deletedHits = db.delete(
                "exercise",
                "category_id=" + category.getId(),
                null
        );
        AppLog.logDebug("exercises deleted: " + deletedHits);

        deletedHits = db.delete(
                "Category",
                "_id=" + category.getId(),
                null
        );
        AppLog.logDebug("categories deleted: " + deletedHits);

        // Names all eight tables touched, whether or not any delete actually removed rows.
        return SetUtils.setOf(
                "RoutineSectionExercise",
                "training_log",
                "LannoZaExercise",
                "Goal",
                "ExerciseGraphFavourite",
                "Barbell",
                "exercise",
                "Category"
        );
    }

    private static void setId(Category category, long id) {
        category.setId(id);
    }

    /**
     * Example: a list [Legs, Chest, Abs] writes sort_order 0, 1 and 2 to those rows, matched by
     * _id. Categories not in the list keep their old values. The raw List is cast element by
     * element, so an element that is not a Category throws ClassCastException.
     */
    private static Set updateSortOrder(final List categories, SQLiteDatabase db) {
        for (int i = 0; i < categories.size(); i++) {
            Category category = (Category)categories.get(i);

            ContentValues values = new ContentValuesBuilder()
                    .putInteger("sort_order", i)
                    .getValues();

            db.update(
                    "Category",
                    values,
                    "_id=" + category.getId(),
                    null
            );
        }

        return SetUtils.setOf("Category");
    }

    /**
     * Seeding right after CREATE TABLE means a fresh table starts with the eight default
     * categories.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(createTableSql);

        insertDefaultCategories(db);
    }

    private static void insertDefaultCategories(SQLiteDatabase db) {
        // Ids 1 to 8 are written explicitly instead of left to AUTOINCREMENT, so the seeded rows
        // get known ids.
        DefaultCategory[] defaultCategories = new DefaultCategory[]{
                new DefaultCategory(1L, "Shoulders", CategoryDao.legacyColours[0]),
                new DefaultCategory(2L, "Triceps", CategoryDao.legacyColours[1]),
                new DefaultCategory(3L, "Biceps", CategoryDao.legacyColours[2]),
                new DefaultCategory(4L, "Chest", CategoryDao.legacyColours[3]),
                new DefaultCategory(5L, "Back", CategoryDao.legacyColours[4]),
                new DefaultCategory(6L, "Legs", CategoryDao.legacyColours[5]),
                new DefaultCategory(7L, "Abs", CategoryDao.legacyColours[6]),
                new DefaultCategory(8L, "Cardio", CategoryDao.legacyColours[7])
        };

        // The eight inserts share one transaction. If anything throws, endTransaction runs without
        // setTransactionSuccessful and all of the seeded rows are rolled back.
        try {
            db.beginTransaction();

            for (int i = 0; i < defaultCategories.length; i++) {
                DefaultCategory defaultCategory = defaultCategories[i];

                ContentValues values = new ContentValues();
                values.put("_id", Long.valueOf(defaultCategory.getId()));
                values.put("name", defaultCategory.getName());
                values.put("colour", Integer.valueOf(defaultCategory.getColour()));
                // Every seed gets sort_order 0, so in manual mode they tie and fall back to _id
                // order: Shoulders (1) comes first and Cardio (8) last.
                values.put("sort_order", Integer.valueOf(0));

                db.insert(
                        "Category",
                        null,
                        values
                );
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    protected String getTableName() {
        return "Category";
    }

    /**
     * Runs the delete action inside runInTransaction and passes on that call's boolean result.
     */
    public boolean deleteCategoryWhere(Category category) {
        return runInTransaction(new CategoryDeleteAction(category));
    }

    /**
     * Loads every category and compares names with equals, so the check is case-sensitive. Rows
     * with a null name are skipped, and a null argument matches nothing.
     */
    public boolean nameExists(String name) {
        List<Category> categories = getAll();

        for (Category category : categories) {
            if (category.getName() != null && category.getName().equals(name)) {
                return true;
            }
        }

        return false;
    }

    public Category findById(long id) {
        String query = "SELECT * FROM Category"
                + " WHERE _id = " + id;

        return querySingleEntity(query);
    }

    public List<Category> getAll() {
        return getAllSorted(getSortMode());
    }

    /**
     * ALPHABETICAL sorts by name. MANUAL, or a null mode, sorts by sort_order with _id breaking
     * ties.
     */
    public List<Category> getAllSorted(CategorySortMode sortMode) {
        StringBuilder sortOrder = new StringBuilder();

        if (sortMode == CategorySortMode.ALPHABETICAL) {
            sortOrder.append("name")
                    .append(" ASC");
        } else {
            sortOrder.append("sort_order")
                    .append(" ASC, ")
                    .append("_id")
                    .append(" ASC");
        }

        String query = "SELECT * FROM Category"
                + " ORDER BY " + sortOrder.toString();

        return queryEntities(query);
    }

    /**
     * Returns one more than the largest stored sort_order; for example, it returns 4 when the
     * highest value is 3.
     */
    public int nextSortOrder() {
        String query = "SELECT MAX(sort_order)"
                + " FROM Category";

        return queryInt(query) + 1;
    }

    /**
     * Inserts through the converter and hands a CategoryInsertCallback to receive the new row id.
     */
    public OperationResult<Category> insertCategory(Category category) {
        return insertWithCallback(category, new CategoryInsertCallback());
    }

    /**
     * Updates the row matching the category's _id with its name, colour and sort_order; the key
     * itself is never changed.
     */
    public OperationResult<Category> updateCategory(Category category) {
        return updateEntityResult(category, "_id=" + category.getId());
    }

    /**
     * Saves the list's order as sort_order values inside runInTransaction.
     */
    public boolean saveCategoryOrder(List<Category> categories) {
        return runInTransaction(new CategoryReorderAction(categories));
    }

    @Override
    public RowMapper<Category> getValuesMapper() {
        return CategoryDao.converter;
    }

    @Override
    protected Class<Category> getEntityClass() {
        return Category.class;
    }

    /**
     * Sort modes keyed by the integer stored in AppSettings: MANUAL is 0 and ALPHABETICAL is 1.
     */
    public enum CategorySortMode {
        MANUAL(0),
        ALPHABETICAL(1);

        /**
         * Takes the stored value first and the mode second, the order in which SortModeMatcher
         * calls it.
         */
        public static boolean matchesValue(int sortOrder, CategorySortMode mode) {
            return mode.hasValue(sortOrder);
        }

        /**
         * Scans values() in declaration order with a SortModeMatcher and returns the first mode
         * whose id equals sortOrder. getSortMode treats a null result as no match.
         */
        public static CategorySortMode fromValue(final int sortOrder) {
            return CollectionUtils.findFirst(CollectionUtils.listOf(values()), new SortModeMatcher(sortOrder));
        }

        private final int value;

        CategorySortMode(final int val) {
            this.value = val;
        }

        public int getId() {
            return value;
        }

        private boolean hasValue(final int sortOrder) {
            return getId() == sortOrder;
        }
    }
}
