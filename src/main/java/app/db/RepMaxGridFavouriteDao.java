/*
 * Keeps saved rep-max grid layouts. Each row holds a text list of exercise ids, a text list of rep
 * counts, a default flag and a sort position. setDefault clears the flag on every row and sets it
 * on one row within a single transaction, and clearDefault removes it everywhere. Multi-row writes
 * run as TransactionBody objects that call the static helpers through the call* entry points. The
 * split and join helpers convert comma-joined text into ordered sets and back.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.query.ContentValuesBuilder;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.RepMaxGridFavourite;
import com.github.talderia.galtavo.util.IntParser;
import com.github.talderia.galtavo.util.Mapper;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RepMaxGridFavouriteDao extends BaseDao<RepMaxGridFavourite> {

    public RepMaxGridFavouriteDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "RepMaxGridFavourite";
    }

    // 查询(Get)

    public Optional<RepMaxGridFavourite> getDefault() {
        // LIMIT 1 returns a single row even when several rows carry the flag.
        return querySingleOptionalEntity("SELECT * FROM " + getTableName() + " WHERE is_default = 1 LIMIT 1");
    }

    public List<RepMaxGridFavourite> getAll() {
        // Ties in sort_order, such as rows never reordered and left at 0, fall back to insertion
        // order by _id.
        return queryEntities("SELECT * FROM " + getTableName() + " ORDER BY sort_order ASC, _id ASC");
    }

    // 新增(Insert)

    public OperationResult<RepMaxGridFavourite> save(RepMaxGridFavourite favourite) {
        // Inserts every mapped column as given, is_default included, and the callback writes the
        // new _id back into favourite.
        return insertWithCallback(favourite, new RepMaxFavouriteIdSetter());
    }

    public boolean setDefault(final long id) {
        return runInTransaction(new SetDefaultOperation(id));
    }

    public boolean saveSortOrders(final List<RepMaxGridFavourite> favouriteList) {
        // Each element's list index becomes its stored sort_order, and all updates happen in one
        // transaction.
        return runInTransaction(new ListOperation(favouriteList));
    }

    public boolean clearDefault() {
        // A single update outside any transaction, after which getDefault finds no row.
        return updateRowsSafe(
                new ContentValuesBuilder().putInteger("is_default", 0).getValues(),
                "is_default = 1");
    }

    public boolean deleteById(long id) {
        return deleteRowsSafe("_id=" + id);
    }

    private static Set updateSortOrders(List<RepMaxGridFavourite> favouriteList, SQLiteDatabase db) {
        for (int i = 0; i < favouriteList.size(); i++) {
            RepMaxGridFavourite favourite = favouriteList.get(i);
            // Example: a list holding id 7 then id 3 stores sort_order 0 for row 7 and 1 for row
            // 3. Rows missing from the list keep their old value.
            db.update(
                    "RepMaxGridFavourite",
                    new ContentValuesBuilder().putInteger("sort_order", i).getValues(),
                    "_id=" + favourite.getId(),
                    null);
        }
        return SetUtils.setOf("RepMaxGridFavourite");
    }

    private static Set setDefaultById(long id, SQLiteDatabase db) {
        // Clearing must come first, because in the reverse order this update would also clear the
        // row just flagged. If id matches no row, no default is left.
        db.update(
                "RepMaxGridFavourite",
                new ContentValuesBuilder().putInteger("is_default", 0).getValues(),
                "is_default = 1",
                null);
        db.update(
                "RepMaxGridFavourite",
                new ContentValuesBuilder().putInteger("is_default", 1).getValues(),
                "_id = " + id,
                null);
        return SetUtils.setOf("RepMaxGridFavourite");
    }

    public static void createTable(SQLiteDatabase db) {
        // is_default and sort_order default to 0, so a row inserted without them is not the
        // default and sorts with the unordered rows.
        db.execSQL("CREATE TABLE RepMaxGridFavourite (_id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_ids TEXT NOT NULL, rep_counts TEXT NOT NULL, is_default INTEGER NOT NULL DEFAULT 0, sort_order INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    protected Class<RepMaxGridFavourite> getEntityClass() {
        return RepMaxGridFavourite.class;
    }

    @Override
    public RowMapper<RepMaxGridFavourite> getValuesMapper() {
        // Builds a new mapper on each call. _id is left out, so inserts autoincrement and updates
        // keep the existing id.
        return new RowMapper<RepMaxGridFavourite>() {
            @Override
            public ContentValues toValues(RepMaxGridFavourite data) {
                ContentValues values = new ContentValues();
                values.put("exercise_ids", data.getExerciseIds());
                values.put("rep_counts", data.getRepCounts());
                values.put("is_default", data.getIsDefault());
                values.put("sort_order", data.getSortOrder());
                return values;
            }
        };
    }

    // Static entry points used by the transaction and insert callbacks of this package.
    public static Set callUpdateSortOrders(List list, SQLiteDatabase db) {
        return updateSortOrders(list, db);
    }

    public static Set callSetDefaultById(long id, SQLiteDatabase db) {
        return setDefaultById(id, db);
    }

    public static void setFavouriteId(RepMaxGridFavourite data, long id) {
        applyId(data, id);
    }

    public static Long parseLongId(String str) {
        return parseLongValue(str);
    }
    public static String joinLongSet(Set<Long> data) {
        return joinSet(data, ",");
    }
    public static Integer parseIntId(String str) {
        return parseIntValue(str);
    }
    public static LinkedHashSet<Long> parseLongSet(String str) {
        return splitToSet(str, ",", new StringFunction());
    }

    public static String joinIntSet(Set<Integer> data) {
        return joinSet(data, ",");
    }
    public static LinkedHashSet<Integer> parseIntSet(String str) {
        return splitToSet(str, ",", new StringToIntegerMapper());
    }
    private static <T> LinkedHashSet<T> splitToSet(String str,
                                                   String delimiter,
                                                   Mapper<String, T> mapper) {
        LinkedHashSet<T> result = new LinkedHashSet<>();
        // TextUtils.isEmpty treats null and "" alike, so both return an empty set without calling
        // the mapper.
        if (TextUtils.isEmpty(str)) return result;
        // String.split takes a regular expression and drops trailing empty pieces, so "3,5," gives
        // two parts. The LinkedHashSet drops repeats and keeps first-seen order, so with an
        // integer mapper "3,5,3" gives {3, 5}.
        String[] parts = str.split(delimiter);
        for (String part : parts) {
            result.add(mapper.map(part));
        }

        return result;
    }
    private static Long parseLongValue(String val) {
        return IntParser.toLong(val);
    }
    private static Integer parseIntValue(String val) {
        return IntParser.toInteger(val);
    }
    private static void applyId(RepMaxGridFavourite data, long id) {
        data.setId(id);
    }

    private static String joinSet(Set<?> data, String delimiter) {
        // A null set gives null rather than an empty string. Otherwise elements are joined in the
        // set's iteration order, so {1, 2} gives "1,2".
        return data != null ? TextUtils.join(delimiter, data) : null;
    }
}
