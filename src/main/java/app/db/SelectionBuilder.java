package app.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a query from a base SQL text, conditions with their bind arguments (joined with AND under
 * one WHERE) and an optional ORDER BY. The result can run on its own or serve as a subquery.
 */
public class SelectionBuilder {

    private final String baseSql;
    private final List<String> conditions = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    public SelectionBuilder(String baseSql) {
        this.baseSql = baseSql;
    }

    public SelectionBuilder add(String condition, String... conditionArgs) {
        conditions.add(condition);
        for (String arg : conditionArgs) {
            args.add(arg);
        }
        return this;
    }

    public SelectionBuilder orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Result build() {
        StringBuilder sql = new StringBuilder(baseSql);
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i));
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return new Result(sql.toString(), args.toArray(new String[0]));
    }

    /**
     * The built SQL and its bind arguments, in order.
     */
    public static class Result {
        public final String selection;
        public final String[] selectionArgs;

        Result(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }
    }
}
