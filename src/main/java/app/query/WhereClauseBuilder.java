/*
 * Collects SQL condition strings in insertion order and joins them with AND into a WHERE fragment;
 * the add methods return this so calls chain.
 */
package app.query;

import com.github.talderia.galtavo.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WhereClauseBuilder {

    private final List<String> conditions = new ArrayList<>();

    public WhereClauseBuilder addCondition(String condition) {
        conditions.add(condition);
        return this;
    }

    /**
     * A null bound is skipped; both bounds are inclusive, and each formatted date is inlined as a
     * quoted literal.
     */
    public WhereClauseBuilder addDateRange(String column, Calendar start, Calendar end) {
        if (start != null) {
            addCondition(column + " >= '" + DateUtils.formatIsoDate(start) + "'");
        }
        if (end != null) {
            addCondition(column + " <= '" + DateUtils.formatIsoDate(end) + "'");
        }
        return this;
    }

    public WhereClauseBuilder addConditionIf(boolean flag, String condition) {
        if (flag) {
            addCondition(condition);
        }
        return this;
    }

    public String build() {
        return buildClause(true);
    }

    /**
     * Joins the conditions with AND, optionally prefixed by WHERE.
     */
    public String buildClause(boolean includeWhere) {
        StringBuilder sb = new StringBuilder();
        final int count = conditions.size();
        // Each condition gets a trailing space and later ones a leading " AND ", e.g. ["a = 1", "b
        // = 2"] gives " WHERE a = 1  AND b = 2 "; no conditions give "" even with includeWhere.
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                if (includeWhere) {
                    sb.append(" WHERE ");
                }
            } else {
                sb.append(" AND ");
            }
            sb.append(conditions.get(i));
            sb.append(" ");
        }
        return sb.toString();
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }
}
