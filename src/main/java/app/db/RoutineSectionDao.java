/*
 * Stores the sections of a routine in the RoutineSection table, each with a name and a sort_order
 * that fixes its position in the routine. Reads, single inserts and updates use the BaseDao
 * helpers. Deleting and reordering run as transaction bodies whose static helpers here do the SQL
 * and return the tables changed. nextSortOrder gives the position after the routine's current
 * maximum.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.mapping.RowMapper;
import app.query.ContentValuesBuilder;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.util.AppLog;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.List;
import java.util.Set;

public class RoutineSectionDao extends BaseDao<RoutineSection> {

    public static String CREATE_SQL = "CREATE TABLE RoutineSection(_id INTEGER PRIMARY KEY AUTOINCREMENT, routine_id INTEGER NOT NULL, name TEXT NOT NULL, sort_order INTEGER NOT NULL DEFAULT '0')";

    public RoutineSectionDao(Context context) {
        super(context);
    }

    // Static entry points used by the insert callback and transaction action classes.
    public static void assignSectionId(RoutineSection section, long id) {
        applySectionId(section, id);
    }

    public static Set applySortOrders(List list, SQLiteDatabase database) {
        return writeSortOrders(list, database);
    }

    public static Set deleteSectionCascade(long id, SQLiteDatabase database) {
        return deleteSectionWithChildren(id, database);
    }

    /**
     * MAX over this routine's sections, read as the first column by queryInt.
     */
    private int maxSortOrder(long routineId) {
        String query = "SELECT MAX(sort_order) FROM RoutineSection WHERE routine_id = "
                + routineId;
        return queryInt(query);
    }

    /**
     * Deletes bottom-up: set rows are found through a subquery on RoutineSectionExercise, so they
     * must go before those exercise rows. The group exercises and groups tied to the section
     * follow, and the section row is deleted last. Counts are only logged, and all five table
     * names are returned for notification.
     */
    private static Set deleteSectionWithChildren(long id, SQLiteDatabase database) {
        AppLog.logDebug("routine section exercise sets deleted: "
                + database.delete("RoutineSectionExerciseSet",
                "routine_section_exercise_id IN (  SELECT _id   FROM RoutineSectionExercise   WHERE routine_section_id="
                + id + " )", null));
        AppLog.logDebug("routine section exercises deleted: "
                + database.delete("RoutineSectionExercise", "routine_section_id = " + id, null));
        AppLog.logDebug("group exercises deleted: " + database.delete("LannoZaExercise",
                "routine_section_id = ?", new String[]{String.valueOf(id)}));
        AppLog.logDebug("groups deleted: " + database.delete("LannoZa",
                "routine_section_id = ?", new String[]{String.valueOf(id)}));
        AppLog.logDebug("routine sections deleted: "
                + database.delete("RoutineSection", "_id=" + id, null));
        return SetUtils.asSet(new String[]{"RoutineSectionExerciseSet",
                "RoutineSectionExercise", "LannoZaExercise", "LannoZa", "RoutineSection"});
    }

    private static void applySectionId(RoutineSection section, long id) {
        section.setId(id);
    }

    // Sort order follows each section's position in the list.
    private static Set writeSortOrders(List list, SQLiteDatabase database) {
        for (int i = 0; i < list.size(); i++) {
            RoutineSection section = (RoutineSection) list.get(i);
            database.update("RoutineSection", new ContentValuesBuilder().putInteger("sort_order", i).getValues(),
                    "_id=" + section.getId(), null);
        }
        return SetUtils.asSet(new String[]{"RoutineSection"});
    }

    /**
     * E.g. if the routine's largest sort_order is 3, the next section gets 4.
     */
    public int nextSortOrder(long routineId) {
        return maxSortOrder(routineId) + 1;
    }

    public RoutineSection getById(long id) {
        String query = "SELECT * FROM RoutineSection WHERE _id = "
                + id;
        return querySingleEntity(query);
    }

    /**
     * Ties on sort_order fall back to _id, so sections with equal values keep a fixed order.
     */
    public List<RoutineSection> getByRoutine(long routineId) {
        String query = "SELECT * FROM RoutineSection WHERE routine_id="
                + routineId
                + " ORDER BY sort_order ASC, _id ASC";
        return queryEntities(query);
    }

    /**
     * On success the callback sets the generated row id on item.
     */
    public OperationResult<RoutineSection> insert(RoutineSection item) {
        return insertWithCallback(item, new RoutineSectionInsertCallback());
    }

    /**
     * Matches on the item's own id, so it must already hold the row id; every mapped column is
     * overwritten.
     */
    public OperationResult<RoutineSection> update(RoutineSection item) {
        return updateEntityResult(item, "_id=" + item.getId());
    }

    /**
     * The cascade runs as one transaction, so any failure leaves all five tables unchanged and
     * returns false.
     */
    public boolean deleteById(long id) {
        return runInTransaction(new RoutineSectionDeleteAction(id));
    }

    /**
     * Rewrites sort_order from list position inside one transaction.
     */
    public boolean reorderSections(List<RoutineSection> sections) {
        return runInTransaction(new RoutineSectionReorderAction(sections));
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    protected String getTableName() {
        return "RoutineSection";
    }

    /**
     * _id is left out, so inserts get an autoincrement id and updates keep the row's id.
     */
    @Override
    public RowMapper<RoutineSection> getValuesMapper() {
        return new RowMapper<RoutineSection>() {
            @Override
            public ContentValues toValues(RoutineSection source) {
                ContentValues values = new ContentValues();
                values.put("routine_id", source.getRoutineId());
                values.put("name", source.getName());
                values.put("sort_order", source.getSortOrder());
                return values;
            }
        };
    }

    @Override
    protected Class<RoutineSection> getEntityClass() {
        return RoutineSection.class;
    }
}
