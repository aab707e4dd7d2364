/*
 * Builds an insert-or-replace that stores the given hash in row 42 of room_master_table.
 */
package db;

public class RoomMasterTable {
    public static String createMasterInsert(String hash) {
        return "INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                + " VALUES(" + "42" + ", '" + hash + "')";
    }
}
