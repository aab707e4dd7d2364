/*
 * Stores plates in the Plate table, one row per plate, with the unit column holding 0 for
 * kilograms and 1 for pounds. createPlateTable builds the table and seeds both unit lists inside
 * one transaction. Later, resetDefaultPlates swaps one unit's rows for that unit's defaults
 * through runInTransaction. Reads filter on the unit id and sort heaviest first, and the shared
 * plateValues mapper turns a Plate into column values for the inserts written here. The public
 * static methods forward to private helpers and need no DAO instance.
 */
package app.db;

import app.mapping.RowMapper;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.talderia.galtavo.model.OperationResult;
import com.github.talderia.galtavo.model.Plate;
import com.github.talderia.galtavo.model.WeightUnit;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.SetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class PlateDao extends BaseDao<Plate> {

    /**
     * Values stored in the unit column; unitIdOf and unitOfId convert between these and
     * WeightUnit.
     */
    private static final int KG_ID = 0;
    private static final int LBS_ID = 1;

    /**
     * Shared mapper with no state. It omits _id, so inserts get an AUTOINCREMENT id and updates
     * never rewrite the key.
     */
    private static final RowMapper<Plate> plateValues = new RowMapper<Plate>() {
        @Override
        public ContentValues toValues(Plate plate) {
            ContentValues values = new ContentValues();
            values.put("weight", plate.getWeight());
            values.put("unit", plate.getUnit());
            values.put("count", plate.getCount());
            values.put("enabled", plate.getEnabled());
            values.put("colour", plate.getColour());
            values.put("width_ratio", plate.getWidthRatio());
            values.put("height_ratio", plate.getHeightRatio());
            return values;
        }
    };

    /**
     * Colours available for plates.
     */
    public static final int[] colours = new int[] {
            -11226442, -13710223, -13330213, -6596170, -10453621,
            -15294331, -14176672, -14057287, -7453523, -13877680,
            -932849, -1671646, -1618884, -10395295, -4342339,
            -812014, -2927616, -4179669, -14606047, -8418163
    };

	/**
	 * Creates a new instance of the DAO.
	 *
	 * @param context
	 */
	public PlateDao(Context context) {
		super(context);
	}

    /**
     * Static entry points that forward to the private helpers below.
     */
    public static boolean isEnabled(Plate plate) {
        return readEnabled(plate);
    }

    public static void assignPlateId(Plate plate, long id) {
        writePlateId(plate, id);
    }

    public static Set replaceUnitPlates(WeightUnit weightUnit, List defaultPlates, SQLiteDatabase sqLiteDatabase) {
        return replacePlates(weightUnit, defaultPlates, sqLiteDatabase);
    }

    /**
     * Each call builds a new fixed-size list of twelve pound plates, heaviest first; the kg list
     * below holds eleven.
     */
    private static List<Plate> lbsDefaultPlates() {
    	return Arrays.asList(
    			new Plate(100, LBS_ID, 20, 0, -13877680, 1.5, 1.0),
    			new Plate(55, LBS_ID, 20, 0, -4179669, 1.2, 1.0),
    			new Plate(45, LBS_ID, 20, 1, -14057287, 1.0, 1.0),
    			new Plate(35, LBS_ID, 20, 1, -812014, 0.75, 1.0),
    			new Plate(25, LBS_ID, 20, 1, -14176672, 0.75, 1.0),
    			new Plate(10, LBS_ID, 20, 1, -1618884, 0.5, 0.5),
    			new Plate(5, LBS_ID, 20, 1, -8418163, 0.35, 0.35),
    			new Plate(2.5, LBS_ID, 20, 1, -8418163, 0.25, 0.25),
    			new Plate(1.25, LBS_ID, 20, 1, -8418163, 0.2, 0.2),
    			new Plate(1, LBS_ID, 20, 0, -8418163, 0.2, 0.2),
    			new Plate(0.5, LBS_ID, 20, 0, -8418163, 0.15, 0.15),
    			new Plate(0.25, LBS_ID, 20, 0, -8418163, 0.1, 0.1)
    			);
    }

    private static List<Plate> kgDefaultPlates() {
    	return Arrays.asList(
    			new Plate(50, KG_ID, 20, 0, -13877680, 1.5, 1.0),
    			new Plate(25, KG_ID, 20, 0, -4179669, 1.2, 1.0),
    			new Plate(20, KG_ID, 20, 1, -14057287, 1.0, 1.0),
    			new Plate(15, KG_ID, 20, 1, -812014, 0.75, 1.0),
    			new Plate(10, KG_ID, 20, 1, -14176672, 0.75, 1.0),
    			new Plate(5, KG_ID, 20, 1, -1618884, 0.5, 0.5),
    			new Plate(2.5, KG_ID, 20, 1, -8418163, 0.35, 0.35),
    			new Plate(1.25, KG_ID, 20, 1, -8418163, 0.25, 0.25),
    			new Plate(1, KG_ID, 20, 0, -8418163, 0.25, 0.25),
    			new Plate(0.5, KG_ID, 20, 0, -8418163, 0.15, 0.2),
    			new Plate(0.25, KG_ID, 20, 0, -8418163, 0.15, 0.15)
    			);
    }

	/**
	 * Picks the seed list for a unit; any enum value other than Kg or Lbs throws
	 * IllegalStateException.
	 */
	private List<Plate> defaultPlatesFor(WeightUnit weightUnit) {
        switch (weightUnit) {
            case Kg:
                return kgDefaultPlates();
            case Lbs:
                return lbsDefaultPlates();
            default:
                throw new IllegalStateException("Unexpected weightUnit: " + weightUnit);
        }
	}

    /**
     * Maps a unit to the integer kept in the unit column, e.g. Lbs gives 1; a null unit fails in
     * the switch with NullPointerException.
     */
    public static int unitIdOf(WeightUnit unit) {
        switch (unit) {
            case Kg:
                return KG_ID;
            case Lbs:
                return LBS_ID;
            default:
                throw new IllegalStateException("Unexpected weightUnit: " + unit);
        }
    }

    /**
     * Inverse of unitIdOf: 0 gives Kg, 1 gives Lbs, and any other stored value throws
     * IllegalStateException.
     */
    public static WeightUnit unitOfId(int unitId) {
        switch (unitId) {
            case KG_ID:
                return WeightUnit.Kg;
            case LBS_ID:
                return WeightUnit.Lbs;
            default:
                throw new IllegalStateException("Unexpected unitId: " + unitId);
        }
    }

    private static boolean readEnabled(Plate plate) {
        return plate.isEnabled();
    }

    private static void writePlateId(Plate plate, long id) {
        plate.setId(id);
    }

    /**
     * Removes every row of the given unit, then inserts the given plates. It opens no transaction
     * itself, so a caller that needs all-or-nothing must supply one. Returns the name of the
     * touched table.
     */
    private static Set replacePlates(WeightUnit weightUnit, List<Plate> plates, SQLiteDatabase db) {
        db.delete("Plate", "unit=" + unitIdOf(weightUnit), null);
        for (Plate plate : plates) {
            db.insert("Plate", null, plateValues.toValues(plate));
        }

        return SetUtils.setOf("Plate");
    }

    /**
     * Must run on a database without a Plate table, since CREATE TABLE fails if it already exists;
     * the table is seeded straight after creation.
     */
    public static void createPlateTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE Plate (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "weight REAL NOT NULL, " +
                "unit INTEGER NOT NULL DEFAULT 0, " +
                "count INTEGER NOT NULL DEFAULT 0, " +
                "enabled INTEGER NOT NULL DEFAULT 0, " +
                "colour INTEGER NOT NULL DEFAULT 0, " +
                "width_ratio REAL NOT NULL DEFAULT 1, " +
                "height_ratio REAL NOT NULL DEFAULT 1)");

        insertDefaultPlates(database);
    }

    /**
     * Inserts both default lists, twenty-three rows, in one transaction; endTransaction in finally
     * rolls every insert back if an exception escapes before setTransactionSuccessful.
     */
    private static void insertDefaultPlates(SQLiteDatabase database) {
        final List<Plate> lbs = kgDefaultPlates();
        final List<Plate> kg = lbsDefaultPlates();

        final List<Plate> all = new ArrayList<>();
        all.addAll(lbs);
        all.addAll(kg);

        try {
            database.beginTransaction();

            for (Plate plate : all) {
                database.insert("Plate", null, plateValues.toValues(plate));
            }

            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
        }
    }

	@Override
	protected String getTableName() {
		return "Plate";
	}

	/**
	 * Deletes the plate with the given id from the database.
	 *
	 * @param id
	 * @return
	 */
	public boolean existsWithId(long id) {
		// Removes rows through deleteRowsSafe with the numeric id inlined, e.g. id 7 gives _id=7;
		// the boolean is that call's result.
		return deleteRowsSafe("_id=" + Long.toString(id));
	}

	/**
     * Returns a list of enabled plates sorted by weight descending.
     *
     * @return
     */
    public List<Plate> getSortedPlates(WeightUnit weightUnit) {
    	// Takes the unit's plates, heaviest first, and keeps those that PlateMatcher accepts.
    	List<Plate> plates = querySortedPlates(weightUnit);
    	return CollectionUtils.filter(plates, new PlateMatcher());
    }

    /**
     * Returns a list of plates sorted by weight descending regardless of enable status.
     *
     * @param weightUnit
     * @return
     */
    public List<Plate> querySortedPlates(WeightUnit weightUnit) {
        // The unit id comes from unitIdOf, so only 0 or 1 reaches the SQL text; plates of equal
        // weight come back in no set order.
        String sql = "SELECT p.* " +
                     "FROM Plate p " +
                     "WHERE p.unit = " + unitIdOf(weightUnit) + " " +
                     "ORDER BY p.weight DESC";
        return queryEntities(sql);
    }

    /**
	 * Inserts a plate into the database.
	 *
	 * @param plate the plate to insert
	 * @return
	 */
	public OperationResult<Plate> savePlate(Plate plate) {
		// Inserts via insertWithCallback, passing PlateIdSetter as the callback for the new row
		// id.
		return insertWithCallback(plate, new PlateIdSetter());
	}

	public boolean resetDefaultPlates(WeightUnit weightUnit) {
        // The unit's seed list goes to WeightUnitChange, which runInTransaction executes; the
        // boolean is the transaction's outcome.
        List<Plate> plates = defaultPlatesFor(weightUnit);
		return runInTransaction(new WeightUnitChange(weightUnit, plates));
	}

	/**
	 * Updates the given plate in the database.
	 *
	 * @param plate
	 * @return
	 */
	public OperationResult<Plate> updatePlate(Plate plate) {
		// Rows are matched by _id only, and the mapper supplies every other column.
		String where = "_id=" + plate.getId();
		return updateEntityResult(plate, where);
	}

	@Override
	public RowMapper<Plate> getValuesMapper() {
		return plateValues;
	}

	@Override
	protected Class<Plate> getEntityClass() {
		return Plate.class;
	}
}
